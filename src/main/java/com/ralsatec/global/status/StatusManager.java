/*
 * Tracks which SDK states are active in one map, from state to the time it began. start and finish
 * also log how long a request took. add and remove only mark a state, and contains checks either
 * kind. All methods lock the singleton.
 */
package com.ralsatec.global.status;

import com.ralsatec.global.utils.Logger;

import java.util.EnumMap;
import java.util.Map;

/**
 * The states in progress. start/finish time a running request, add/remove mark a state.
 */
public class StatusManager {
    private static final StatusManager instance = new StatusManager();

    private final Map<StatusType, Long> states = new EnumMap<StatusType, Long>(StatusType.class);

    public static StatusManager getInstance() {
        return instance;
    }

    public synchronized void start(StatusType type) {
        // A second start of the same type restarts its timer.
        states.put(type, System.currentTimeMillis());
        Logger.d("hgsdk.StatusManager", "start " + type);
    }

    public synchronized void finish(StatusType type) {
        Long startTime = states.remove(type);
        // A finish without an earlier start, or a second finish, logs nothing.
        if (startTime != null) {
            Logger.d("hgsdk.StatusManager", "finish " + type + " after " + (System.currentTimeMillis() - startTime) + " ms");
        }
    }

    public synchronized void add(StatusType type) {
        // Uses the same map as start, so a state added here can be ended by finish, which then
        // logs its duration.
        states.put(type, System.currentTimeMillis());
    }

    public synchronized void remove(StatusType type) {
        states.remove(type);
    }

    public synchronized boolean contains(StatusType type) {
        return states.containsKey(type);
    }
}
