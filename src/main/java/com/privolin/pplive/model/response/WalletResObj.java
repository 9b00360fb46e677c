/*
 * Wallet balance payload: several totals for sales income, rebates, reconciliation, cash-back
 * withdrawal and goods money as doubles, a gold coin count as an int, plus whether a payment
 * password exists and a question link. All fields are plain values written by their setters. No
 * total is derived or summed inside this class, so any figure the screen shows comes straight from
 * what was set.
 */
package com.privolin.pplive.model.response;

/**
 * 我的钱包余额对象
 */
public class WalletResObj extends ResObj {

    //分销可提现余额
    private double runSubTotalAmount;

    //商家实时推广返佣
    private double reimburseTotalAmount;
    //商家后台对账返佣
    private double reconciliationTotalAmount;

    //返佣提现
    private double cashBackTotalAmount;
    //夺宝金币
    private int goldTotalAmount;
    //优惠券
    private double totalAmount;

    //我的售卖收入
    private double extractTotalAmount;

    //我的夺宝货款
    private double goodsTotalAmount;

    //是否设支付密码&支付密码问题
    private boolean hasPayPwd;
    private String questionurl;

    public double getRunSubTotalAmount() {
        return runSubTotalAmount;
    }

    public void setRunSubTotalAmount(double runSubTotalAmount) {
        this.runSubTotalAmount = runSubTotalAmount;
    }

    public double getReimburseTotalAmount() {
        return reimburseTotalAmount;
    }

    public void setReimburseTotalAmount(double reimburseTotalAmount) {
        this.reimburseTotalAmount = reimburseTotalAmount;
    }

    public double getReconciliationTotalAmount() {
        return reconciliationTotalAmount;
    }

    public void setReconciliationTotalAmount(double reconciliationTotalAmount) {
        this.reconciliationTotalAmount = reconciliationTotalAmount;
    }

    public double getCashBackTotalAmount() {
        return cashBackTotalAmount;
    }

    public void setCashBackTotalAmount(double cashBackTotalAmount) {
        this.cashBackTotalAmount = cashBackTotalAmount;
    }

    /**
     * Gold is the only int total; the rest are doubles, so mixing them in sums widens to double.
     */
    public int getGoldTotalAmount() {
        return goldTotalAmount;
    }

    public void setGoldTotalAmount(int goldTotalAmount) {
        this.goldTotalAmount = goldTotalAmount;
    }

    /**
     * totalAmount belongs to coupons per its field note and is not a sum of the other totals;
     * nothing here computes a grand total.
     */
    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getExtractTotalAmount() {
        return extractTotalAmount;
    }

    public void setExtractTotalAmount(double extractTotalAmount) {
        this.extractTotalAmount = extractTotalAmount;
    }


    public double getGoodsTotalAmount() {
        return goodsTotalAmount;
    }


    public void setGoodsTotalAmount(double goodsTotalAmount) {
        this.goodsTotalAmount = goodsTotalAmount;
    }

    /**
     * The boolean getter puts the is prefix before the field name, giving isHasPayPwd rather than
     * hasPayPwd.
     */
    public boolean isHasPayPwd() {
        return hasPayPwd;
    }

    public void setHasPayPwd(boolean hasPayPwd) {
        this.hasPayPwd = hasPayPwd;
    }

    /**
     * questionurl is all lowercase, so the accessors read getQuestionurl and setQuestionurl; keep
     * that spelling if property names are mapped from them.
     */
    public String getQuestionurl() {
        return questionurl;
    }

    public void setQuestionurl(String questionurl) {
        this.questionurl = questionurl;
    }
}
