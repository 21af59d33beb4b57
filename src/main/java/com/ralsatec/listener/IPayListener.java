/*
 * Pay outcomes, each naming the game's order id; success also brings an order id and extra params.
 */
package com.ralsatec.listener;

/**
 * 支付回调
 */
public interface IPayListener {
    void onCancel(String cpOrderId);

    void onFailed(String cpOrderId, String msg);

    void onSuccess(String orderId, String cpOrderId, String extraParams);
}
