/*
 * Carries four long counters for a coupon's creation, employment, result and use totals, each
 * behind a plain getter and setter. Nothing ties the counters to one another or checks them; each
 * stays 0 until set, and toString prints all four.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

public class CouponUse implements Serializable {

    private long createNum;
    private long employNum;
    private long resultNum;
    private long useNum;

    public long getCreateNum() {
        return createNum;
    }

    public void setCreateNum(long createNum) {
        this.createNum = createNum;
    }

    public long getEmployNum() {
        return employNum;
    }

    public void setEmployNum(long employNum) {
        this.employNum = employNum;
    }

    public long getResultNum() {
        return resultNum;
    }

    public void setResultNum(long resultNum) {
        this.resultNum = resultNum;
    }

    public long getUseNum() {
        return useNum;
    }

    public void setUseNum(long useNum) {
        this.useNum = useNum;
    }

    @Override
    public String toString() {
        return "CouponUse{" +
                "createNum=" + createNum +
                ", employNum=" + employNum +
                ", resultNum=" + resultNum +
                ", useNum=" + useNum +
                '}';
    }
}
