/*
 * A serializable bean for a store's settings: fee rate, delivery flag and fees, start and end
 * times, status, validity text, owner id and user list, stop flag, reward amounts and an activity
 * window. Every accessor stores or returns its value as given, with no range or null checks. The
 * SUPPORT_ constants give the codes used for delivery and pickup, 0 for supported and 1 for not
 * supported.
 */
package com.privolin.pplive.model;

import java.io.Serializable;
import java.util.List;

public class StoreInfo implements Serializable {

    /**
     * Delivery codes match the comment on isSend: 0 supports delivery, 1 does not. A new object's
     * isSend starts at 0, so it reads as deliverable until set.
     */
    public static int SUPPORT_SEND = 0;
    public static int NOT_SUPPORT_SEND = 1;
    /**
     * Pickup codes follow the same pattern, 0 for supported and 1 for not supported.
     */
    public static int SUPPORT_ZIQU = 0;
    public static int NOT_SUPPORT_ZIQU = 1;
    /** 商家费率 */
    private String scale;
    /** dmId */
    private long dmId;
    /** 到期时间 */
    private long endTime;
    /** 是否可配送 0：可配送 */
    private int isSend;
    /** 费率*/
    private double sendFee;
    /** 超出范围价格 */
    private double sendOutUpFee;
    /** 注册时间 */
    private long startTime;
    /** -2 拉黑-1 冻结 0 冻结申请 1 正常*/
    private int status;
    /** 有效期 */
    private String validityTime;
    /** 用户ID */
    private long userId;
    /**
     * Kept as the exact list reference passed to setUser, so changes made through the list
     * returned by getUser show up in this object.
     */
    private List<User> user;
    /**是否停用 0 不停用*/
    private int isStop;
    /** 满多少获得商家通证余额*/
    private double freeMealFee;
    /** 多少商家通证余额*/
    private double freeSendFee;
    /**积分比例*/
    private double mealFee;
    /** 商家开始活动时间*/
    private long cBStartTime;
    /** 商家结束活动时间*/
    private long cBEndTime;

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public double getSendFee() {
        return sendFee;
    }

    public void setSendFee(double sendFee) {
        this.sendFee = sendFee;
    }

    public double getSendOutUpFee() {
        return sendOutUpFee;
    }

    public void setSendOutUpFee(double sendOutUpFee) {
        this.sendOutUpFee = sendOutUpFee;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(String validityTime) {
        this.validityTime = validityTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public List<User> getUser() {
        return user;
    }

    public void setUser(List<User> user) {
        this.user = user;
    }

    public int getIsStop() {
        return isStop;
    }

    public void setIsStop(int isStop) {
        this.isStop = isStop;
    }

    /**
     * Accessor names keep the field's lower-case c right after get and set, so they read
     * getcBStartTime rather than getCBStartTime; code that looks these up by name must use that
     * spelling.
     */
    public long getcBStartTime() {
        return cBStartTime;
    }

    public void setcBStartTime(long cBStartTime) {
        this.cBStartTime = cBStartTime;
    }

    public long getcBEndTime() {
        return cBEndTime;
    }

    public void setcBEndTime(long cBEndTime) {
        this.cBEndTime = cBEndTime;
    }

    public double getFreeSendFee() {
        return freeSendFee;
    }

    public void setFreeSendFee(double freeSendFee) {
        this.freeSendFee = freeSendFee;
    }

    public double getFreeMealFee() {
        return freeMealFee;
    }

    public void setFreeMealFee(double freeMealFee) {
        this.freeMealFee = freeMealFee;
    }

    public double getMealFee() {
        return mealFee;
    }

    public void setMealFee(double mealFee) {
        this.mealFee = mealFee;
    }

    /**
     * Returns Object's default form, the class name and a hash code, so none of the store settings
     * appear in printed output.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
