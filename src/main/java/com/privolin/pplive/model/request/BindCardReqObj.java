/*
 * Request body for binding a bank card: card number, bank name and account type, all strings, on
 * top of whatever ReqObj carries.
 */
package com.privolin.pplive.model.request;

/**
 * 绑定银行卡
 */
public class BindCardReqObj extends ReqObj {

    /**
     * A string keeps leading zeros and long card numbers intact.
     */
    private String cardNum;
    private String bankName;
    private String accountType;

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

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
