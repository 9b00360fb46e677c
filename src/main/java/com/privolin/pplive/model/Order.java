/*
 * Serializable order record filled from outside through setters. It holds the buyer and seller,
 * the line items, five float amounts, the receiving details, two notes and four long time values.
 * Identity rests on dmId alone: equals and hashCode ignore every other field, so two instances
 * with different status or prices are still equal when their ids match. Nothing here links the
 * amounts to each other; the class stores what it is given.
 */
package com.privolin.pplive.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单: user 为下单用户, seller 为商家; orderType 1 外送 2 到店; 时间均为毫秒
 */
public class Order implements Serializable {

    private long dmId;
    /**
     * An int code; the class comment names 1 and 2, but nothing here rejects other values.
     */
    private int orderType;
    /**
     * Raw int status code; this class enforces no states or transitions.
     */
    private int orderStatus;
    /**
     * Raw int code, not checked here.
     */
    private int payType;
    private User user;
    private User seller;
    /**
     * Held by reference and null until set; the list may also be empty.
     */
    private List<OrderGoods> orderGoods;
    /**
     * Money values are floats, so sums of them can pick up rounding error, and no relation between
     * the order price, the fees, the coupon and the payment is checked here.
     */
    private float orderPrice;
    private float mealFee;
    private float sendFee;
    private float couponPrice;
    private float paymentPrice;
    private String receivingName;
    private String receivingPhone;
    private String receivingAddress;
    private String houseNumber;
    private String note;
    private String refundNote;
    /**
     * Each of the four time values stays 0 until set.
     */
    private long crtime;
    private long chargeTime;
    private long makeTime;
    private long successTime;

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getSeller() {
        return seller;
    }

    public void setSeller(User seller) {
        this.seller = seller;
    }

    public List<OrderGoods> getOrderGoods() {
        return orderGoods;
    }

    public void setOrderGoods(List<OrderGoods> orderGoods) {
        this.orderGoods = orderGoods;
    }

    public float getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
    }

    public float getMealFee() {
        return mealFee;
    }

    public void setMealFee(float mealFee) {
        this.mealFee = mealFee;
    }

    public float getSendFee() {
        return sendFee;
    }

    public void setSendFee(float sendFee) {
        this.sendFee = sendFee;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public float getPaymentPrice() {
        return paymentPrice;
    }

    public void setPaymentPrice(float paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    public String getReceivingName() {
        return receivingName;
    }

    public void setReceivingName(String receivingName) {
        this.receivingName = receivingName;
    }

    public String getReceivingPhone() {
        return receivingPhone;
    }

    public void setReceivingPhone(String receivingPhone) {
        this.receivingPhone = receivingPhone;
    }

    public String getReceivingAddress() {
        return receivingAddress;
    }

    public void setReceivingAddress(String receivingAddress) {
        this.receivingAddress = receivingAddress;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRefundNote() {
        return refundNote;
    }

    public void setRefundNote(String refundNote) {
        this.refundNote = refundNote;
    }

    public long getCrtime() {
        return crtime;
    }

    public void setCrtime(long crtime) {
        this.crtime = crtime;
    }

    public long getChargeTime() {
        return chargeTime;
    }

    public void setChargeTime(long chargeTime) {
        this.chargeTime = chargeTime;
    }

    public long getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(long makeTime) {
        this.makeTime = makeTime;
    }

    public long getSuccessTime() {
        return successTime;
    }

    public void setSuccessTime(long successTime) {
        this.successTime = successTime;
    }

    /** Orders are the same order when their ids match (copies come back from intents and the event bus). */
    @Override
    public boolean equals(Object o) {
        // Because only the id is compared, changing dmId after an order has gone into a HashSet or
        // HashMap loses it there; a null argument fails the instanceof test and yields false, and
        // subclasses also pass that test.
        return o instanceof Order && ((Order) o).dmId == dmId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xoring its high and low halves, the same mix
        // Long.hashCode uses; for example, id 5 gives hash 5.
        return (int) (dmId ^ (dmId >>> 32));
    }
}
