/*
 * Request body carrying the SMS code the user typed, as a string, for checking by the server.
 */
package com.privolin.pplive.model.request;

/**
 * 校验短信验证码
 */
public class CheckAuthCodeReqObj extends ReqObj {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
