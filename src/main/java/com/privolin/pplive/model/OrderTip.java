/*
 * Serializable pair of an order type code and a count, both plain ints with no range check.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 某类订单的未处理数量
 */
public class OrderTip implements Serializable {

    private int orderType;
    /**
     * Stays 0 until set.
     */
    private int count;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
