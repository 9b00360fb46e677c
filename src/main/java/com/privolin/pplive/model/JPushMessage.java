/*
 * Push message extras with a string code, a string message and an untyped data payload.
 */
package com.privolin.pplive.model;

/**
 * 极光推送附加字段
 */
public class JPushMessage {

    private String code;
    private String message;
    /**
     * Typed as Object, so callers must check the type and cast before use.
     */
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
