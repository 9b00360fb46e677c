/*
 * One month of the statement: a long date value, the amount as a double and a message from the
 * server.
 */
package com.privolin.pplive.model.response;

import java.io.Serializable;

/**
 * 按月汇总的对账单
 */
public class MonthlyCheckBill implements Serializable {

    private long dateTime;
    /**
     * A double, so sums such as 0.1 + 0.2 may not come out exact; round before showing it.
     */
    private double amount;
    private String message;

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
