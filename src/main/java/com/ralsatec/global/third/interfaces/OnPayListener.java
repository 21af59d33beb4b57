/*
 * Receives the end of a store payment from a plug-in, with the channel passed back so one listener
 * can serve several stores.
 */
package com.ralsatec.global.third.interfaces;

import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.PayResult;

/**
 * Callbacks for one store payment, each naming the channel that handled it.
 */
public interface OnPayListener {

    void onPayCancel(ThirdChannel channel);

    void onPayFailed(ThirdChannel channel, String err);

    void onPaySucceed(ThirdChannel channel, PayResult result);
}
