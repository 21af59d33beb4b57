/*
 * Owns at most one progress dialog that cannot be cancelled. showLoading first dismisses any
 * dialog still showing, then creates and shows a new one on the given activity. hideLoading
 * dismisses it and drops the reference, so calling it twice is harmless.
 */
package com.ralsatec.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The loading indicator shown while a log upload runs.
 */
public class LogUploader {
    private static final LogUploader instance = new LogUploader();
    private ProgressDialog loading;

    private LogUploader() {
    }

    public static LogUploader getInstance() {
        return instance;
    }

    public void showLoading(Activity activity) {
        hideLoading();
        loading = new ProgressDialog(activity);
        loading.setMessage("上传中...");
        loading.setCancelable(false);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
