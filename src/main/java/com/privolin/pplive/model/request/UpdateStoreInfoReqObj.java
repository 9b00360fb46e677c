/*
 * Store settings update request holding delivery and closed flags, fee and free-threshold amounts,
 * business hours, the responsible person's id and the store type, each carried as a String. Every
 * field starts null. Nothing here enforces which fields must be set before sending.
 */
package com.privolin.pplive.model.request;

public class UpdateStoreInfoReqObj extends ReqObj {

    //是否外卖单
    private String isSend;
    //是否休店
    private String isStop;
    //配送费
    private String sendFee;
    //餐盒费
    private String mealFee;
    //包邮价格
    private String freeSendFee;
    //免餐盒费价格
    private String freeMealFee;
    //起送时刻
    private String cBStartTime;
    //结束营业时刻
    private String cBEndTime;

    //负责人id
    private String dmId;
    //店铺类型 0,普通店铺 4,推广店铺
    private String storeType;

    /**
     * The flag is kept as text, not boolean; no value check happens here, so any string passes
     * through.
     */
    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public String getIsStop() {
        return isStop;
    }

    public void setIsStop(String isStop) {
        this.isStop = isStop;
    }

    public String getSendFee() {
        return sendFee;
    }

    /**
     * Fees travel as strings, so the caller decides number formatting, such as decimal places,
     * before setting them.
     */
    public void setSendFee(String sendFee) {
        this.sendFee = sendFee;
    }

    public String getMealFee() {
        return mealFee;
    }

    public void setMealFee(String mealFee) {
        this.mealFee = mealFee;
    }

    public String getFreeSendFee() {
        return freeSendFee;
    }

    public void setFreeSendFee(String freeSendFee) {
        this.freeSendFee = freeSendFee;
    }

    public String getFreeMealFee() {
        return freeMealFee;
    }

    public void setFreeMealFee(String freeMealFee) {
        this.freeMealFee = freeMealFee;
    }

    public String getcBStartTime() {
        return cBStartTime;
    }

    /**
     * Start and end times are independent strings; nothing here checks that the start falls before
     * the end.
     */
    public void setcBStartTime(String cBStartTime) {
        this.cBStartTime = cBStartTime;
    }

    public String getcBEndTime() {
        return cBEndTime;
    }

    public void setcBEndTime(String cBEndTime) {
        this.cBEndTime = cBEndTime;
    }

    public String getDmId() {
        return dmId;
    }

    public void setDmId(String dmId) {
        this.dmId = dmId;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }
}
