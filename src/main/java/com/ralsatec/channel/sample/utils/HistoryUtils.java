/*
 * Keeps, in static memory for the life of the process, what the game called and which lifecycle
 * callbacks passed through. It checks them against a fixed list of required calls and listeners.
 * Recording and reading both lock the class and readers get copies, so a report can be built while
 * calls are still being recorded. checkCallHistory combines the recorded calls with the listeners
 * currently set on RalsaTec.
 */
package com.ralsatec.channel.sample.utils;

import android.app.Activity;

import com.ralsatec.RalsaTec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 接口调用记录: what the game called through the sample channel, and the lifecycle callbacks it
 * forwarded. The float menu's test log and the uploaded report are built from it.
 */
public class HistoryUtils {
    /** The fusion calls every game must make. */
    private static final String[] REQUIRED_CALLS = {"init", "login", "enterGame", "createNewRole", "roleLevelUp", "pay"};
    /**
     * Keyed by method name in first-call order; each list holds that method's records oldest
     * first, with no limit on size.
     */
    private static final Map<String, List<Record>> history = new LinkedHashMap<>();
    /**
     * A set, so a callback that repeats is counted once.
     */
    private static final Set<String> lifeCycles = new LinkedHashSet<>();

    /**
     * One recorded call: the method name it is filed under, a time stamp and its params as text.
     */
    public static class Record {
        public final String method;
        public final long time;
        public final String params;

        public Record(String method, long time, String params) {
            this.method = method;
            this.time = time;
            this.params = params;
        }
    }

    /**
     * Records of one method are kept in call order, the first call first.
     */
    public static synchronized void put(Record record) {
        List<Record> records = history.get(record.method);
        if (records == null) {
            records = new ArrayList<>();
            history.put(record.method, records);
        }
        records.add(record);
    }

    /**
     * Copy in first-call order of the methods.
     */
    public static synchronized Map<String, List<Record>> getAll() {
        Map<String, List<Record>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<Record>> e : history.entrySet()) {
            // The lists are copied too, so callers can read them while put keeps adding.
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }

    /**
     * Each callback name once, in the order first seen.
     */
    public static synchronized void putToLifeCycleHistory(String name) {
        lifeCycles.add(name);
    }

    public static synchronized List<String> getCalledLifeCycle() {
        return new ArrayList<>(lifeCycles);
    }

    /**
     * The listeners the game has set on RalsaTec.
     */
    public static List<String> getCalledListener() {
        RalsaTec ralsaTec = RalsaTec.getInstance();
        List<String> listeners = new ArrayList<>();
        // The init and logout getters are non-null only while the game has set its own listener,
        // so each name added here means the game set one.
        addIfSet(listeners, "init", ralsaTec.getInitListener());
        addIfSet(listeners, "login", ralsaTec.getLoginListener());
        addIfSet(listeners, "logout", ralsaTec.getLogoutListener());
        addIfSet(listeners, "switchAccount", ralsaTec.getSwitchAccountListener());
        addIfSet(listeners, "pay", ralsaTec.getPayListener());
        addIfSet(listeners, "exit", ralsaTec.getExitListener());
        return listeners;
    }

    private static void addIfSet(List<String> names, String name, Object listener) {
        if (listener != null) {
            names.add(name);
        }
    }

    /**
     * 接入问题: one line per fusion call never made and per listener never set, the name in
     * square brackets; "" when there is none.
     */
    public static String checkCallHistory(Activity activity) {
        StringBuilder sb = new StringBuilder();
        Map<String, List<Record>> all = getAll();
        // Example: if the game called only init and login, four lines come out, for enterGame,
        // createNewRole, roleLevelUp and pay, in that order.
        for (String method : REQUIRED_CALLS) {
            if (!all.containsKey(method)) {
                sb.append("未调用[").append(method).append("]接口\n");
            }
        }
        List<String> listeners = getCalledListener();
        // Only these six are checked; the extend, kick, protocol, pre-token and account listeners
        // are not.
        for (String name : new String[]{"init", "login", "logout", "switchAccount", "pay", "exit"}) {
            if (!listeners.contains(name)) {
                sb.append("未设置[").append(name).append("]监听\n");
            }
        }
        // trim drops the last newline, so when nothing is missing the result is an empty string.
        return sb.toString().trim();
    }
}
