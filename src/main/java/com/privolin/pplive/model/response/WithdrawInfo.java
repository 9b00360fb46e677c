/*
 * Withdrawal screen data pairing a list of bank cards with a nested WalletResObj; both references
 * stay null until their setters run.
 */
package com.privolin.pplive.model.response;

import com.privolin.pplive.model.CreditCard;

import java.util.List;

public class WithdrawInfo extends ResObj {

    //银行卡列表
    private List<CreditCard> bankList;
    //钱包信息
    private WalletResObj wallet;

    public List<CreditCard> getBankList() {
        return bankList;
    }

    /**
     * Keeps the passed list itself, not a copy.
     */
    public void setBankList(List<CreditCard> bankList) {
        this.bankList = bankList;
    }

    public WalletResObj getWallet() {
        return wallet;
    }

    public void setWallet(WalletResObj wallet) {
        this.wallet = wallet;
    }
}
