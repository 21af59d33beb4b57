/*
 * Callback contract through which a share action reports, per channel, a cancel, a failure message
 * or a successful result.
 */
package com.ralsatec.global.third.interfaces;

import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.misc.ShareResult;

public interface OnShareListener {

    void onShareCancel(ThirdChannel channel);

    void onShareFailed(ThirdChannel channel, String err);

    void onShareSucceed(ThirdChannel channel, ShareResult data);
}
