/*
 * Tells at runtime whether a class is present on the classpath.
 */
package com.ralsatec.channel.sample.utils;

public class ReflectUtils {

    /**
     * True when the class can be loaded, i.e. the game packed that SDK.
     */
    public static boolean hasSpecifiedClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
