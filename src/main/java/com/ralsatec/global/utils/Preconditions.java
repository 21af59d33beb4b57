/*
 * One guard helper; the caller builds the message even when the check passes.
 */
package com.ralsatec.global.utils;

public class Preconditions {

    /**
     * Throws IllegalArgumentException with the message when the condition is false.
     */
    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
