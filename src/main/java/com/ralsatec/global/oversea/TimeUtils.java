/*
 * Turns a past time in milliseconds into a localized "time ago" text.
 */
package com.ralsatec.global.oversea;

import android.content.Context;

import com.ralsatec.global.R;
import com.ralsatec.global.utils.ResUtils;

/**
 * Texts for "time ago".
 */
public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * "n minutes/hours/days ago" for a time in milliseconds; "" when no time was recorded.
     */
    public static String formatTime(Context context, long time) {
        if (time <= 0) {
            return "";
        }
        // A time in the future is clamped to 0 elapsed.
        long elapsed = Math.max(0, System.currentTimeMillis() - time);
        // Only the largest unit is shown, rounded down: 90 minutes gives 5400000 / 3600000 = 1, so
        // the text reads 1 hour ago.
        if (elapsed >= DAY) {
            return context.getString(ResUtils.id(context, R.string.hg_str_n_days_ago), elapsed / DAY);
        }
        if (elapsed >= HOUR) {
            return context.getString(ResUtils.id(context, R.string.hg_str_n_hours_ago), elapsed / HOUR);
        }
        // Never below 1, so a time 30 seconds ago or in the future shows as 1 minute ago.
        return context.getString(ResUtils.id(context, R.string.hg_str_n_minutes_ago), Math.max(1, elapsed / MINUTE));
    }
}
