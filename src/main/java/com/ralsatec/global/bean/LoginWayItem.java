/*
 * Immutable pair of a resource id and a label, both set once by the constructor and only read
 * afterwards.
 */
package com.ralsatec.global.bean;

/**
 * A login way shown in the login dialog: icon and label.
 */
public class LoginWayItem {
    private final int iconResId;
    private final String label;

    public LoginWayItem(int iconResId, String label) {
        this.iconResId = iconResId;
        this.label = label;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getLabel() {
        return label;
    }
}
