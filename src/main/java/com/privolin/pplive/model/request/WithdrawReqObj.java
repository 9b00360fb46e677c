/*
 * Withdrawal request: the WithdrawInfoReqObj fields plus the hashed payment password as a string.
 */
package com.privolin.pplive.model.request;

/**
 * 提交提现申请, pwd 为 SHA-256 后的支付密码
 */
public class WithdrawReqObj extends WithdrawInfoReqObj {

    private String pwd;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
