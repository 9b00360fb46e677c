/*
 * Serializable withdrawal record: merchant id, amount, withdrawal id, creation time, source type,
 * status, type text and predicted arrival time.
 */
package com.privolin.pplive.model.response;

import java.io.Serializable;

public class WithdrawMonthlyBill implements Serializable {

    //商家id
    private String dmId;
    //金额
    private double amount;
    //提现id
    private String saleOrdersId;
    //时间
    private long createOn;
    //来源类型
    private int sourceType;
    //0--提现中,1--已到账,2--打回
    private int status;
    //提现类型
    private String type;
    //预计到账时间
    private long predictDate;

    /**
     * These constants give the status codes; 4 goes beyond the 0 to 2 range in the field note, and
     * 3 has no constant.
     */
    public static final int WITHDRAW_TYPE_ING = 0;
    public static final int WITHDRAW_TYPE_FINISH = 1;
    public static final int WITHDRAW_TYPE_BACK = 2;
    public static final int WITHDRAW_TYPE_RETURN = 4;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getCreateOn() {
        return createOn;
    }

    public void setCreateOn(long createOn) {
        this.createOn = createOn;
    }

    public String getDmId() {
        return dmId;
    }

    public void setDmId(String dmId) {
        this.dmId = dmId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * type is text while sourceType is an int; the class keeps them separate and does not relate
     * them.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * predictDate and createOn are raw longs; no date conversion happens here.
     */
    public long getPredictDate() {
        return predictDate;
    }

    public void setPredictDate(long predictDate) {
        this.predictDate = predictDate;
    }


    public String getSaleOrdersId() {
        return saleOrdersId;
    }

    public void setSaleOrdersId(String saleOrdersId) {
        this.saleOrdersId = saleOrdersId;
    }

    /**
     * status is a plain int with no range check, so an unknown code passes through unchanged and
     * callers must handle values outside the constants.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
