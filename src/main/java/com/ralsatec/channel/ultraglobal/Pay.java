/*
 * Connects the fusion pay call to the overseas SDK: pay copies the fusion order and a role into
 * the SDK's own OrderInfo, starts SDKManager.pay, and maps the Intent that comes back onto the
 * fusion pay listener. The role comes from RoleInfoUtil, which the game's role reports fill, and
 * falls back to the one passed with the pay. paySuccess, payCancel and payFailed each look up the
 * listener on RalsaTec at call time, and do nothing when none is registered.
 */
package com.ralsatec.channel.ultraglobal;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.base.IPayBase;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.SDKManager;

public class Pay implements IPayBase {
    public String TAG = Sdk.TAG_PRE + "pay";

    /**
     * 渠道支付
     * The overseas order carries the fusion order id (sdkOrderId) as its cp order, the game's
     * extra params as its custom message, and the role kept by RoleInfoUtil; the role passed with
     * the pay is used only when the game never reported one.
     *
     * @param activity 调用渠道接口必须传入该参数
     */
    @Override
    public void pay(final Activity activity, final OrderInfo order, RoleInfo roleInfo) {
        Log.d(TAG, "pay");
        try {
            // Example: the game reported role A on entering and the pay passes role B, so A is
            // sent; with no report B is sent; with neither, every role and server field of the
            // order stays null.
            RoleInfo role = RoleInfoUtil.getRoleInfo() != null ? RoleInfoUtil.getRoleInfo() : roleInfo;
            com.ralsatec.global.OrderInfo orderInfo = new com.ralsatec.global.OrderInfo();
            orderInfo.setCpOrder(order.getSdkOrderId());
            orderInfo.setCustomMsg(order.getExtraParams());
            orderInfo.setGoodsId(order.getGoodsId());
            if (role != null) {
                orderInfo.setRoleId(role.getRoleId());
                orderInfo.setRoleName(role.getRoleName());
                orderInfo.setServerId(role.getServerId());
                orderInfo.setServerName(role.getServerName());
                orderInfo.setGameUserId(role.getRoleId());
            }
            SDKManager.pay(activity, orderInfo, new OnResultListener() {
                @Override
                public void onResult(Intent result) {
                    if (result == null) {
                        payFailed(order, "null intent");
                        return;
                    }
                    // State 1 only says the store took the money; the success (0) follows.
                    int state = result.getIntExtra("state", -1);
                    if (state == 0) { //成功
                        paySuccess(order);
                    } else if (state == -2) { //失败
                        payFailed(order, result.getStringExtra("msg"));
                    } else if (state == -1) { //取消
                        payCancel(order);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building or starting the order is only logged; the game's pay
            // listener gets no answer for it.
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * 获取渠道支付信息
     *
     * @return 渠道支付信息
     */
    @Override
    public String getChannelPayParams() {
        return null;
    }

    /**
     * 渠道支付成功回调
     */
    public void paySuccess(OrderInfo order) {
        Log.d(TAG, "paySuccess");
        if (RalsaTec.getInstance().getPayListener() != null) {
            // Success hands back the fusion order id, the game's cp order id and its extra params;
            // cancel and failure below pass only the cp order id.
            RalsaTec.getInstance().getPayListener().onSuccess(order.getSdkOrderId(), order.getCpOrderId(), order.getExtraParams());
        }
    }

    /**
     * 渠道支付取消回调
     */
    public void payCancel(OrderInfo order) {
        Log.d(TAG, "payCancel");
        if (RalsaTec.getInstance().getPayListener() != null) {
            RalsaTec.getInstance().getPayListener().onCancel(order.getCpOrderId());
        }
    }

    /**
     * 渠道支付失败回调
     *
     * @param msg 失败原因
     */
    public void payFailed(OrderInfo order, String msg) {
        Log.e(TAG, "payFailed" + " msg:" + msg);
        if (RalsaTec.getInstance().getPayListener() != null) {
            RalsaTec.getInstance().getPayListener().onFailed(order.getCpOrderId(), msg);
        }
    }
}
