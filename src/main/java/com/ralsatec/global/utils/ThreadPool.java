/*
 * One process-wide cached pool is created with the class. execute reuses an idle thread or starts
 * a new one when none is free, so the thread count has no upper bound.
 */
package com.ralsatec.global.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background threads (network calls, blocking look-ups). Idle threads end after a
 * minute.
 */
public class ThreadPool {
    private static final ThreadPool instance = new ThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
