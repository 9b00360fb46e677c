/*
 * Withdrawal request naming the bank card id, the amount as text and the income source type.
 */
package com.privolin.pplive.model.request;

public class WithdrawInfoReqObj extends ReqObj {

    //提现
    private String bankId;
    private String price;
    private String sourceType;
    /**
     * sourceType is a String, so this int constant must be converted to text before setSourceType;
     * only 0 and 3 are defined.
     */
    public static final int WITHDRAW_TYPE_SALE_INCOME = 0; //销售收入提现——请求参数为0
    public static final int WITHDRAW_TYPE_SHARE = 3; //分享收入提现——请求参数为3

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
