/*
 * Serializable line item of an order: a name, a quantity, a unit price and a total.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 订单里的商品
 */
public class OrderGoods implements Serializable {

    private String goodsName;
    private int goodsNum;
    private float goodsPrice;
    /**
     * Stored as given and not computed from goodsPrice times goodsNum, so the two can disagree;
     * being floats, both values may also carry rounding error.
     */
    private float goodsTotalPrice;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public float getGoodsTotalPrice() {
        return goodsTotalPrice;
    }

    public void setGoodsTotalPrice(float goodsTotalPrice) {
        this.goodsTotalPrice = goodsTotalPrice;
    }
}
