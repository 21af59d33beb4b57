/*
 * Shared holder of two values that setProduct sets together. The getters return null until
 * setProduct has been called, and a later call replaces both values.
 */
package com.ralsatec.utils;

/**
 * The product id and key the game passed to RalsaTec.init.
 */
public class ProductInfo {
    private static final ProductInfo instance = new ProductInfo();
    private String productId;
    private String productKey;

    private ProductInfo() {
    }

    public static ProductInfo getInstance() {
        return instance;
    }

    public void setProduct(String productId, String productKey) {
        this.productId = productId;
        this.productKey = productKey;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductKey() {
        return productKey;
    }
}
