/*
 * Simulates a channel payment. pay refuses to run until the enterGame flag in SampleUtils is set,
 * then records the order and role details in the history. It then opens a dialog whose three
 * buttons report success, failure or cancel to the pay listener obtained from
 * RalsaTec.getInstance(). The order is kept in a field so the click handlers can read its ids
 * after pay has returned.
 */
package com.ralsatec.channel.sample;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.ralsatec.RalsaTec;
import com.ralsatec.base.IPayBase;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.channel.sample.utils.HistoryUtils;
import com.ralsatec.channel.sample.utils.HistoryUtils.Record;
import com.ralsatec.channel.sample.utils.SampleUtils;
import com.ralsatec.channel.sample.view.SimplePayDialog;

public class Pay implements IPayBase {
    private static final String TAG = "ralsatec.sample.pay";
    // 调用支付接口时的订单信息
    private OrderInfo order = null;

    @Override
    public void pay(final Activity activity, OrderInfo order, RoleInfo roleInfo) {
        Log.d(TAG, "pay");

        // 模拟没有调用enterGame接口时，call pay被拦截
        if (!SampleUtils.isEnterGame) {
            // Reached while SampleUtils.isEnterGame is false. User.submitRoleInfo sets that flag
            // for type 1, so paying before then shows a tip and returns without recording anything
            // or opening the dialog.
            Log.d(TAG, "pay failed, not call enterGame");
            SampleUtils.showTip(activity, "支付失败：enterGame接口未调用");
            return;
        }

        this.order = order;
        // The role details go on a new line after the order details. That same text is both stored
        // in the history record and shown in the dialog.
        String content = SampleUtils.getOrderInfoContent(order) + "\n" + SampleUtils.getPayRoleInfo(roleInfo);
        HistoryUtils.put(new Record("pay", System.currentTimeMillis(), content));
        showPayDialog(activity, content);
    }

    @Override
    public String getChannelPayParams() {
        return null;
    }

    /**
     * 支付演示页面
     */
    private void showPayDialog(Activity activity, final String orderInfo) {
        Log.d(TAG, "showPayDialog");
        final SimplePayDialog dialog = new SimplePayDialog(activity, orderInfo);
        dialog.setOnSuccessListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handlers read the order field at click time, so they report the ids of the
                // latest order passed to pay on this instance. Only the success path passes the
                // SDK order id; failure and cancel pass just the CP order id.
                RalsaTec.getInstance().getPayListener().onSuccess(order.getSdkOrderId(), order.getCpOrderId(), "支付成功");
            }
        });

        dialog.setOnFailListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RalsaTec.getInstance().getPayListener().onFailed(order.getCpOrderId(), "支付失败");
            }
        });

        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RalsaTec.getInstance().getPayListener().onCancel(order.getCpOrderId());
            }
        });

        dialog.show();
    }
}
