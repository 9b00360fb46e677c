/*
 * Serializable per-period income summary: a count date as a long, income, withdrawal, consumption
 * and cash-back amounts as doubles, and the withdrawable balance as a String.
 */
package com.privolin.pplive.model.response;

import java.io.Serializable;

public class IncomeMonthlyBill implements Serializable {

    /**
     * 日期
     */
    private long countDate;

    /**
     * 收入
     */
    private double incomeAmount;

    /**
     * 提现
     */
    private double withdrawAmount;

    /**
     * 消耗
     */
    private double consumeAmount;

    /**
     * 可提现余额
     */
    private String balanceAmount;

    /**
     * 返佣金额
     */
    private double cashBackAmount;

    /**
     * Balance is the only amount kept as a String, so callers show or parse it differently from
     * the double amounts.
     */
    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public double getCashBackAmount() {
        return cashBackAmount;
    }

    public void setCashBackAmount(double cashBackAmount) {
        this.cashBackAmount = cashBackAmount;
    }

    /**
     * countDate is a raw long; this class applies no date conversion, so callers must format it.
     */
    public long getCountDate() {
        return countDate;
    }

    public void setCountDate(long countDate) {
        this.countDate = countDate;
    }

    /**
     * Double amounts can carry binary rounding error, e.g. 0.1 + 0.2 gives 0.30000000000000004, so
     * round before display.
     */
    public double getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(double incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public double getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(double withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public double getConsumeAmount() {
        return consumeAmount;
    }

    public void setConsumeAmount(double consumeAmount) {
        this.consumeAmount = consumeAmount;
    }
}
