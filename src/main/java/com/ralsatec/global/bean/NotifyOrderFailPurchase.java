/*
 * Immutable copy of one store purchase whose report to the server failed: the constructor sets all
 * five fields once, and the getters only read them. The values are kept exactly as given, so a
 * later report can send the same order id, purchase state, signature, original JSON and account id
 * that failed before.
 */
package com.ralsatec.global.bean;

/**
 * A store purchase whose report to the server failed; kept in PurchaseTable until it is reported.
 */
public class NotifyOrderFailPurchase {
    private final String orderId;
    private final int purchaseState;
    private final String signature;
    private final String originalJson;
    private final String obfuscatedAccountId;

    public NotifyOrderFailPurchase(String orderId, int purchaseState, String signature,
                                   String originalJson, String obfuscatedAccountId) {
        this.orderId = orderId;
        this.purchaseState = purchaseState;
        this.signature = signature;
        this.originalJson = originalJson;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getSignature() {
        return signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }
}
