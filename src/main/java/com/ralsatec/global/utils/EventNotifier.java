/*
 * A log-only event sink: posting writes the event's name at debug level under one tag.
 */
package com.ralsatec.global.utils;

/**
 * SDK events. Nothing in the SDK subscribes to them, so a posted event is recorded in the SDK log.
 */
public class EventNotifier {

    public enum Event {
        LOGIN_SUCCESS
    }

    public static void post(Event event) {
        Logger.d("hgsdk.event", event.name());
    }
}
