package com.ralsatec.global.display.layout;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Layout values of the pay screens that depend on the activity.
 */
public class LayoutUtils {

    /** Title of the pay screen: the game's name (the activity's application label). */
    public static String getTitle(Activity activity) {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    /** Pay channels per grid row: 4 in landscape, 2 in portrait. */
    public static int getColumnCount(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 2;
    }
}
