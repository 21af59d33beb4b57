/*
 * Runs the purchase on the BAZAAR channel. Unlike PayGoogleLayout, it reports a paid purchase to
 * the server through reportThenSucceed, and the game hears success only after the server accepts
 * it.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;

import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.PayResult;

/**
 * Has no content view (id 0). It runs the Cafe Bazaar purchase for the "result" order, reports a
 * paid purchase to the server and the outcome to the game; the layout closes on every result.
 */
public class PayBazaarLayout extends PayGoogleLayout {

    public PayBazaarLayout(Activity activity) {
        super(activity, ThirdChannel.BAZAAR);
    }

    @Override
    public void onPaySucceed(ThirdChannel channel, PayResult feedback) {
        reportThenSucceed(channel, feedback);
    }
}
