/*
 * Event carrying one password-set flag; as a primitive boolean it defaults to false.
 */
package com.privolin.pplive.model.eventbus;

/**
 * 设置密码EventBus
 */
public class SetPwdEvent extends EventObj {

    private boolean isSetPwd;

    public boolean isSetPwd() {
        return isSetPwd;
    }

    public void setSetPwd(boolean setPwd) {
        isSetPwd = setPwd;
    }
}
