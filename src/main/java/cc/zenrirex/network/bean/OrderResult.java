/*
 * Serializable result describing a created order: order number, creation time, status, price,
 * product id, name, icon and type, and the receiver's name, phone and address. Getters cover the
 * order number, time, status and the product icon, id, name and type; orderStat and productType
 * are boxed Integer values, so they may be null and need checks before unboxing.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class OrderResult implements Serializable {
    private String orderCreateTime;
    private String orderNumber;
    private Integer orderStat;
    private String price;
    private String productIconUrl;
    private String productId;
    private String productName;
    private Integer productType;
    private String receiveAddress;
    private String receiveUserName;
    private String receiveUserPhoneNumber;

    public final String getOrderCreateTime() {
        return this.orderCreateTime;
    }

    public final String getOrderNumber() {
        return this.orderNumber;
    }

    public final Integer getOrderStat() {
        return this.orderStat;
    }

    public final String getProductIconUrl() {
        return this.productIconUrl;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final String getProductName() {
        return this.productName;
    }

    public final Integer getProductType() {
        return this.productType;
    }
}
