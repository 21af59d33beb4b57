/*
 * One callback type shared by login, bind, cancellation and pay in SDKManager; each call delivers
 * one Intent.
 */
package com.ralsatec.global;

import android.content.Intent;

/**
 * Result of an SDK request. The Intent carries "state" (0 ok, -1 cancel, -2 fail) and "msg", plus
 * the extras of the request ("uid", "token", "userType", "pwdStatus", "bindState", ...).
 */
public interface OnResultListener {
    void onResult(Intent result);
}
