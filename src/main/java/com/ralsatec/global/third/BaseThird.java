/*
 * Base class of third-party plug-ins that work for one activity. Each subclass names its channel,
 * reads its settings in init, and handles login and the session check. Paying and reading activity
 * results have defaults that do nothing useful, so a subclass overrides only what its channel
 * supports. onDestroy drops the activity, so a destroyed plug-in can no longer reach it.
 */
package com.ralsatec.global.third;

import android.app.Activity;
import android.content.Intent;

import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.third.interfaces.OnPayListener;

import java.util.Map;

/**
 * A third-party plug-in bound to one activity. ThirdController creates it, passes it the third
 * extras of the config through init, and forwards logins, payments and activity results to it.
 */
public abstract class BaseThird {

    /**
     * Public and set to null by onDestroy, so code that runs later must check for null.
     */
    public Activity mActivity;

    public BaseThird(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public abstract ThirdChannel getChannel();

    public abstract void init(Map<String, Object> params);

    public abstract boolean isSessionValid();

    public abstract void login(OnLoginListener listener);

    /**
     * Plug-ins that sell through their store override this; the others report that they cannot.
     */
    public void pay(OrderResult orderResult, OnPayListener listener) {
        // A null listener is allowed, and then the call does nothing. Otherwise it fails at once
        // with the channel's tag in the message.
        if (listener != null) {
            listener.onPayFailed(getChannel(), getChannel().getTag() + " does not support pay");
        }
    }

    /**
     * Plug-ins that start a screen for a result override this; the others have none to read.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Called when ThirdController drops the plug-in; it lets go of the activity.
     */
    public void onDestroy() {
        // The plug-in gives up its link to the activity, so the activity can be collected.
        mActivity = null;
    }
}
