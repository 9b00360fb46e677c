/*
 * RongCloud error type that only passes its detail message to PPSJException.
 */
package com.privolin.pplive.bugly;

/**
 * 融云相关异常
 */
public class RongCloudException extends PPSJException {

    public RongCloudException(String detailMessage) {
        super(detailMessage);
    }
}
