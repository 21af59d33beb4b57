/*
 * Wraps Firebase app setup and Cloud Messaging token retrieval in static methods and exposes them
 * through one lazily built Firebase.Holder. The current token, the last error text and a single
 * listener are shared static state. LOCK guards the listener and setToken's update of the token
 * and error, and every listener callback runs after the lock is released. refreshToken needs an
 * initialised FirebaseApp, and its result arrives later through setToken, which notifies the
 * listener only when the token or error changes.
 */
package com.ralsatec.global.firebase;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralsatec.global.protocol.Firebase;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

public class FirebaseUtil {
    public static final String TAG = "hgsdk.firebase";
    /**
     * Latest error text. A failing init, refreshToken or setAutoInitEnabled sets it, and setToken
     * replaces it, possibly with null, whenever it stores a change.
     */
    public static String error = null;
    public static volatile Firebase.Holder holder = null;
    public static volatile Firebase.Listener listener = null;
    public static final Object LOCK = new Object();
    public static String token = null;

    public static void event(Context context) {
    }

    /**
     * The null check and the creation both run inside LOCK, so concurrent first calls get the same
     * Holder. Its methods only forward to this class's static methods.
     */
    public static Firebase.Holder getHolder() {
        synchronized (LOCK) {
            if (holder == null) {
                holder = new Firebase.Holder() {
                    @Override // com.ralsatec.global.protocol.Firebase.Holder
                    public boolean init(Context context) {
                        return FirebaseUtil.init(context);
                    }

                    @Override // com.ralsatec.global.protocol.Firebase.Holder
                    public void setListener(Firebase.Listener newListener) {
                        FirebaseUtil.setListener(newListener);
                    }

                    @Override // com.ralsatec.global.protocol.Firebase.Holder
                    public boolean setAutoInitEnabled(boolean enabled) {
                        return FirebaseUtil.setAutoInitEnabled(enabled);
                    }

                    @Override // com.ralsatec.global.protocol.Firebase.Holder
                    public boolean refreshToken() {
                        return FirebaseUtil.refreshToken();
                    }

                    @Override // com.ralsatec.global.protocol.Firebase.Holder
                    public String getToken() {
                        return FirebaseUtil.getToken();
                    }

                    @Override // com.ralsatec.global.protocol.Firebase.Holder
                    public String lastError() {
                        return FirebaseUtil.lastError();
                    }
                };
            }
        }
        return holder;
    }

    public static String getToken() {
        return token;
    }

    public static boolean init(Context ctx) {
        try {
            // initializeApp returns null when no default Firebase options can be loaded. That case
            // is reported as false without setting error.
            FirebaseApp app = FirebaseApp.initializeApp(ctx);
            return app != null;
        } catch (Throwable t) {
            Logger.w(TAG, "init failed:" + t.getMessage());
            error = t.getMessage();
            return false;
        }
    }

    public static boolean isValid() {
        try {
            FirebaseApp.getInstance();
            return true;
        } catch (NoClassDefFoundError e) {
            Logger.w(TAG, "check class:" + e.getMessage());
            return false;
        } catch (ClassCastException e) {
            Logger.w(TAG, "check class:" + e.getMessage());
            return false;
        }
    }

    public static String lastError() {
        return error;
    }

    /**
     * The listener is copied under LOCK and called outside it, so listener code never runs while
     * holding LOCK. With no listener set, the message is dropped.
     */
    public static void onMessageReceived(String sender, Map<String, String> custom, Object obj) {
        Firebase.Listener lis;
        synchronized (LOCK) {
            lis = listener;
        }
        if (lis != null) {
            lis.onMessageReceived(sender, custom, obj);
        }
    }

    /**
     * Returns true once the token request has started, not when a token exists; the outcome
     * arrives asynchronously through setToken. A failure to reach the FirebaseApp is caught and
     * returns false with error set.
     */
    public static boolean refreshToken() {
        try {
            FirebaseApp app = FirebaseApp.getInstance();
            FirebaseOptions options = app.getOptions();
            if (options != null) {
                Logger.d(TAG, "options appId=" + options.getApplicationId() + " projectId=" + options.getProjectId());
            }
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public void onComplete(Task<String> result) {
                    if (result.isSuccessful()) {
                        FirebaseUtil.setToken(result.getResult(), null);
                    } else {
                        // A failed task stores a null token together with its message, or a fixed
                        // text when the task carries no exception.
                        Exception e = result.getException();
                        FirebaseUtil.setToken(null, e == null ? "get token failed." : e.getMessage());
                    }
                }
            });
            return true;
        } catch (Throwable t) {
            Logger.w(TAG, "refreshToken failed:" + t.getMessage());
            error = t.getMessage();
            return false;
        }
    }

    public static boolean setAutoInitEnabled(boolean enabled) {
        Logger.d(TAG, "setAutoInitEnabled:" + enabled);
        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(enabled);
            return true;
        } catch (Throwable t) {
            Logger.w(TAG, "setAutoInitEnabled failed:" + t.getMessage());
            error = t.getMessage();
            return false;
        }
    }

    /**
     * Setting the same listener again does nothing. Otherwise the token and error are read at the
     * moment of the swap, and after LOCK is released a non-null new listener gets onToken at once
     * if a token already exists. Passing null simply removes the listener.
     */
    public static void setListener(Firebase.Listener newListener) {
        String oldErr;
        String oldToken;
        synchronized (LOCK) {
            if (newListener != listener) {
                oldToken = getToken();
                oldErr = lastError();
                listener = newListener;
            } else {
                return;
            }
        }
        if (oldToken != null && newListener != null) {
            newListener.onToken(oldToken, oldErr);
        }
    }

    /**
     * Example: with ("t1", null) stored, the call ("t1", null) returns early. The call (null,
     * "timeout") changes the token, so both values are stored and the listener hears (null,
     * "timeout"). Repeating that same call is then ignored.
     */
    public static void setToken(String newToken, String err) {
        Firebase.Listener lis;
        Logger.d(TAG, "setToken: token=" + newToken + ", error=" + err);
        // Only store and notify when the token or the error has changed.
        synchronized (LOCK) {
            String oldToken = token;
            String oldErr = error;
            // The first test is true when exactly one token is null, or when both are set and
            // differ. The second test applies the same rule to the errors.
            if ((newToken != null || oldToken != null) && (newToken == null || !newToken.equals(oldToken))) {
                lis = listener;
                token = newToken;
                error = err;
            } else if ((err != null || oldErr != null) && (err == null || !err.equals(oldErr))) {
                lis = listener;
                token = newToken;
                error = err;
            } else {
                return;
            }
        }
        // Notified outside LOCK with the values just stored.
        if (lis != null) {
            lis.onToken(newToken, err);
        }
    }
}
