/*
 * Serializable plan record with an id, a name and two prices kept as strings.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 店铺年费套餐, 价格为文本
 */
public class PaymentBean implements Serializable {

    private long dmId;
    private String name;
    /**
     * Both prices are text, so comparing or adding them needs parsing first, and a badly formed
     * value only shows up at that point; nothing here checks their format.
     */
    private String originalPrice;
    private String presentPrice;

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(String presentPrice) {
        this.presentPrice = presentPrice;
    }
}
