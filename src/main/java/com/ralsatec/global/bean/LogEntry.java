/*
 * Immutable record of one log line: all four fields are final and set once by the constructor, and
 * Java's final-field rule makes them visible to other threads once the constructor returns.
 */
package com.ralsatec.global.bean;

/**
 * One log line kept by LogcatManager.
 */
public class LogEntry {
    private final long timestamp;
    private final int level;
    private final String tag;
    private final String message;

    public LogEntry(long timestamp, int level, String tag, String message) {
        this.timestamp = timestamp;
        this.level = level;
        this.tag = tag;
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }
}
