/*
 * Builds the string "hgsdk.plugin.PluginLogTag" in a static initializer when the class loads.
 */
package com.ralsatec.global.third.plugin;

public class PluginLogTag {
    static {
        String tag = "hgsdk.plugin." + PluginLogTag.class.getSimpleName();
    }
}
