/*
 * Serializable record of one order: numbers and ids, prices held as text, shipping company and
 * tracking number, receiver details, timestamps, a nested Product and turn-table fields. Only some
 * fields have getters, and orderStat is the only field with a setter, so the status can be changed
 * in place while every other field keeps its value.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

/**
 * 订单信息
 */
public final class OrderInfo implements Serializable {
    /**
     * Prices are stored as strings and never converted here, so any arithmetic must parse them
     * first.
     */
    private String costPrice;
    private String createTime;
    private String deliveredTime;
    private String expressCompany;
    private String expressOrder;
    private String id;
    private String orderNumber;
    /**
     * Boxed Integer, so a missing status is null rather than 0.
     */
    private Integer orderStat;
    private String price;
    private String productCode;
    private String productId;
    private String productNumber;
    private Product productVO;
    private String receivedGoodsTime;
    private String receivingAddress;
    private String receivingPhoneNumber;
    private String receivingUserName;
    private String reissueOrderNumber;
    private String remarks;
    private String totalPrice;
    private String turnTableId;
    private Integer turnTableType;
    private String undeliveredTime;
    private String userId;

    public final String getCreateTime() {
        return this.createTime;
    }

    public final String getExpressCompany() {
        return this.expressCompany;
    }

    public final String getExpressOrder() {
        return this.expressOrder;
    }

    public final String getId() {
        return this.id;
    }

    public final String getOrderNumber() {
        return this.orderNumber;
    }

    public final Integer getOrderStat() {
        return this.orderStat;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getProductCode() {
        return this.productCode;
    }

    public final String getProductNumber() {
        return this.productNumber;
    }

    public final Product getProductVO() {
        return this.productVO;
    }

    public final Integer getTurnTableType() {
        return this.turnTableType;
    }

    public final void setOrderStat(Integer num) {
        this.orderStat = num;
    }
}
