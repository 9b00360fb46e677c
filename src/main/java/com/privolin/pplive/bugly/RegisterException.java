/*
 * Registration error type that only passes its detail message to PPSJException.
 */
package com.privolin.pplive.bugly;

/**
 * 注册相关异常
 */
public class RegisterException extends PPSJException {

    public RegisterException(String detailMessage) {
        super(detailMessage);
    }
}
