/*
 * Stores a saved bank card for a user: the card number, bank, holder name, company name and
 * creation time, each behind a plain getter and setter. The two constants give the integer codes
 * for a company card and a personal card.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * Descr : 信用卡实体类
 */

public class CreditCard implements Serializable {

    public static final int CARD_TYPE_COMPANY = 1;
    public static final int CARD_TYPE_PERSONAL = 2;

    private long dmId;
    private long userId;
    /**
     * cardNum is kept as a String, so leading zeros and any separators survive exactly as set.
     */
    private String cardNum;
    private String bankName;   // 银行名称
    private long crtime;
    private String cardholderName; // 持卡人姓名
    private String businessLicenseName; // 企业名称

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public String getBusinessLicenseName() {
        return businessLicenseName;
    }

    public void setBusinessLicenseName(String businessLicenseName) {
        this.businessLicenseName = businessLicenseName;
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public long getCrtime() {
        return crtime;
    }

    public void setCrtime(long crtime) {
        this.crtime = crtime;
    }

    /**
     * Returns Object's default class name and hash, so the card number and names never appear in
     * this text.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
