/*
 * Keeps the last 500 log lines in memory, in the order they came in, and copies them out for an
 * upload.
 */
package com.ralsatec.global.oversea;

import android.content.Context;

import com.ralsatec.global.bean.LogEntry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the most recent SDK log lines (written by Logger) so that they can be uploaded with an
 * issue report.
 */
public class LogcatManager {
    private static final int MAX_ENTRIES = 500;
    private static final LogcatManager instance = new LogcatManager();

    private final LinkedList<LogEntry> entries = new LinkedList<LogEntry>();

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static LogcatManager getInstance(Context context) {
        return instance;
    }

    public synchronized void add(int level, String tag, String message) {
        entries.add(new LogEntry(System.currentTimeMillis(), level, tag, message));
        // Drops the oldest line once the count passes 500, so the 501st add leaves 500 entries,
        // the first one gone.
        if (entries.size() > MAX_ENTRIES) {
            entries.removeFirst();
        }
    }

    public synchronized List<LogEntry> getLogs() {
        // A copy, so the caller can iterate it while other threads go on logging.
        return new ArrayList<LogEntry>(entries);
    }
}
