/*
 * Runs the purchase on the HMS channel and reports a paid purchase to the server through
 * reportThenSucceed. The game hears success only once the server accepts it.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;

import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.PayResult;

/**
 * Has no content view (id 0). It runs the HUAWEI IAP purchase for the "result" order, reports a
 * paid purchase to the server and the outcome to the game; the layout closes on every result.
 */
public class PayHmsLayout extends PayGoogleLayout {

    public PayHmsLayout(Activity activity) {
        super(activity, ThirdChannel.HMS);
    }

    @Override
    public void onPaySucceed(ThirdChannel channel, PayResult feedback) {
        reportThenSucceed(channel, feedback);
    }
}
