/*
 * Serializable withdrawal quote: target card name and tail number, source type, fee rate, two
 * arrival amounts, payment date, working days to arrival and a link explaining the rate. The class
 * only stores these values. It does not compute actualArrival from arrivalAmount and
 * taxDeductionRate, so the three agree only if whoever fills them keeps them in step.
 */
package com.privolin.pplive.model.response;

import java.io.Serializable;

public class WithdrawCalcResult implements Serializable {

    //银行卡名
    private String bankName;
    //银行卡尾号
    private String tailNumber;
    //提现来源类型
    private int sourceType;
    //实际到账金额
    private double actualArrival;
    //手续费率
    private double taxDeductionRate;
    //到账金额
    private double arrivalAmount;
    //汇款日期
    private long paymentDate;
    //几个工作日后到账
    private int arrivalDays;
    //手续费率说明链接
    private String taxRateUrl;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getTailNumber() {
        return tailNumber;
    }

    public void setTailNumber(String tailNumber) {
        this.tailNumber = tailNumber;
    }

    /**
     * sourceType is an int here, unlike the String in WithdrawInfoReqObj, so the same type codes
     * appear as numbers in this result.
     */
    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public double getActualArrival() {
        return actualArrival;
    }

    public void setActualArrival(double actualArrival) {
        this.actualArrival = actualArrival;
    }

    public double getTaxDeductionRate() {
        return taxDeductionRate;
    }

    public void setTaxDeductionRate(double taxDeductionRate) {
        this.taxDeductionRate = taxDeductionRate;
    }

    public double getArrivalAmount() {
        return arrivalAmount;
    }

    public void setArrivalAmount(double arrivalAmount) {
        this.arrivalAmount = arrivalAmount;
    }

    /**
     * paymentDate is a raw long with no conversion here; arrivalDays counts working days and is
     * not added to it by this class.
     */
    public long getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(long paymentDate) {
        this.paymentDate = paymentDate;
    }

    public int getArrivalDays() {
        return arrivalDays;
    }

    public void setArrivalDays(int arrivalDays) {
        this.arrivalDays = arrivalDays;
    }

    public String getTaxRateUrl() {
        return taxRateUrl;
    }

    public void setTaxRateUrl(String taxRateUrl) {
        this.taxRateUrl = taxRateUrl;
    }
}
