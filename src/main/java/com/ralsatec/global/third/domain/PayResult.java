/*
 * Holds the outcome of one store payment for OnPayListener.onPaySucceed: the store's purchase
 * state, order id, signed data and signature, plus the SDK order's number, amount and currency. It
 * is a plain mutable holder with no checks, and every setter returns this, so a plug-in fills it
 * in one chain.
 */
package com.ralsatec.global.third.domain;

/**
 * Outcome of a store payment: the store's purchase data and signature plus the SDK order it
 * paid. Setters return this object so they can be chained.
 */
public class PayResult {

    /**
     * The store's own purchase state; ThirdGoogle puts Purchase.getPurchaseState here, which is
     * PURCHASED by the time it reports success.
     */
    private int status;
    private String orderId;
    private String signature;
    private String data;
    /**
     * Copied from the SDK order, not read from the store; as a double, an amount such as 0.99 is
     * held only approximately.
     */
    private double amount;
    private String hgOrderNum;
    private String currency;

    public int getStatus() {
        return status;
    }

    public PayResult setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public PayResult setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public PayResult setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public String getData() {
        return data;
    }

    public PayResult setData(String data) {
        this.data = data;
        return this;
    }

    public double getAmount() {
        return amount;
    }

    public PayResult setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public String getHgOrderNum() {
        return hgOrderNum;
    }

    public PayResult setHgOrderNum(String hgOrderNum) {
        this.hgOrderNum = hgOrderNum;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public PayResult setCurrency(String currency) {
        this.currency = currency;
        return this;
    }
}
