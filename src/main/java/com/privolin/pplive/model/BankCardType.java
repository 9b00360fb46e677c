/*
 * Serializable pair of a numeric id and a key value string describing one bank card type, with
 * plain accessors.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 银行卡类型
 */
public class BankCardType implements Serializable {

	private long dmId;

    private String keyValue;

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getKeyValue() {
        return keyValue;
    }
    
    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }
}
