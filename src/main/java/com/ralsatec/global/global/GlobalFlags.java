/*
 * Records which one-time SDK events have happened, as a flag set that is shared across threads;
 * the class offers no way to clear a flag once it is set.
 */
package com.ralsatec.global.global;

import java.util.EnumSet;

/**
 * What the SDK has received so far. Config is set once the init answer has been applied.
 */
public class GlobalFlags {

    public enum Type {
        Config
    }

    /**
     * Static and guarded by the class lock, which the two synchronized methods share.
     */
    private static final EnumSet<Type> flags = EnumSet.noneOf(Type.class);

    public static synchronized void set(Type type) {
        flags.add(type);
    }

    public static synchronized boolean isSet(Type type) {
        return flags.contains(type);
    }
}
