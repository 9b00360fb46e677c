/*
 * Holds one reply's status code, message and still-untyped payload; callers compare the code with
 * the constants here to tell success from the two login failures.
 */
package com.privolin.pplive.model.response;

import java.io.Serializable;

/**
 * 接口返回的统一结构: {"code":0,"msg":"...","data":...}。
 * data 先按通用 JSON 解析, ResponseParser 再按接口路径换成对应的模型类。
 */
public class ResObj implements Serializable {

    public static final int CODE_SUCCESS = 0;
    /**
     * 用户未登录(token 无效)
     */
    public static final int CODE_INVALID_TOKEN = 1;
    /**
     * 登录凭证过期
     */
    public static final int CODE_TOKEN_EXPIRED = 11;

    private int code;
    private String msg;
    /**
     * Declared as Object because its shape depends on the endpoint; it must be cast or converted
     * before use.
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
