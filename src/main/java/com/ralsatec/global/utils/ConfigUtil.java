/*
 * Stores small per-game values in one private SharedPreferences file. Each kind of value has a key
 * prefix to which the game id is appended (the account, for display names), so several games on
 * one device keep separate entries. Writes use apply(), which updates the in-memory values at once
 * and writes the file in the background.
 */
package com.ralsatec.global.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences. Values written as int are read back with the int overload, values
 * written as String with the String overload.
 */
public class ConfigUtil {
    private static final String PREFS_NAME = "hg_sdk_config";
    /** The tourist account played on this device, per game: offered for binding later. */
    private static final String KEY_TOURIST_SUID = "hg.tourist.suid.";
    private static final String KEY_LOGIN_SUID = "hg.login.suid.";
    private static final String KEY_LINE_TOKEN = "hg.line.token.";
    private static final String KEY_DISPLAY_NAME = "hg.display.name.";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void writeConfig2SharedPreferences(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void writeConfig2SharedPreferences(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * null when the key was never written.
     */
    public static String readConfigFromSharedPreferences(Context context, String key) {
        // SharedPreferences throws ClassCastException when a key stored as another type is read,
        // which is why the reader must match the writer's overload.
        return prefs(context).getString(key, null);
    }

    public static int readConfigFromSharedPreferences(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    /**
     * Keeps the suid of the tourist account that logged in for this game.
     */
    public static void saveConfigInfo(Context context, String gameId, String suid) {
        // For example, game id "101" stores the value under "hg.tourist.suid.101".
        writeConfig2SharedPreferences(context, KEY_TOURIST_SUID + gameId, suid);
    }

    /**
     * The tourist suid saved by saveConfigInfo, or null.
     */
    public static String getSuid(Context context, String gameId) {
        return readConfigFromSharedPreferences(context, KEY_TOURIST_SUID + gameId);
    }

    /**
     * Forgets the tourist account of this game (after it was bound, or when tourists are hidden).
     */
    public static void clear(Context context, String gameId) {
        // Removes only the tourist suid; the game's login suid and line token stay.
        prefs(context).edit().remove(KEY_TOURIST_SUID + gameId).apply();
    }

    public static void saveLoginSuid(Context context, String gameId, String suid) {
        // Kept under its own prefix, apart from the tourist suid, so clear() does not touch it.
        writeConfig2SharedPreferences(context, KEY_LOGIN_SUID + gameId, suid);
    }

    public static void saveLineToken(Context context, String gameId, String token) {
        writeConfig2SharedPreferences(context, KEY_LINE_TOKEN + gameId, token);
    }

    public static String getLineToken(Context context, String gameId) {
        return readConfigFromSharedPreferences(context, KEY_LINE_TOKEN + gameId);
    }

    public static void clearLineToken(Context context, String gameId) {
        prefs(context).edit().remove(KEY_LINE_TOKEN + gameId).apply();
    }

    /**
     * The display name kept for a third-party account, or null.
     */
    public static String getThirdDisplayName(Context context, String account) {
        // Keyed by account rather than by game id, so one account's name is shared by every game
        // on the device.
        return readConfigFromSharedPreferences(context, KEY_DISPLAY_NAME + account);
    }
}
