/*
 * One day of wallet activity: the day label and entry count as strings, and the day's money total
 * as a double.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 按天汇总的钱包流水
 */
public class WalletLogDay implements Serializable {

    private String time;
    /**
     * Kept as a string, so callers parse it before doing arithmetic.
     */
    private String count;
    private double money;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
