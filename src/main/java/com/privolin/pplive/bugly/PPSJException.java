/*
 * Base app exception extending Throwable, so catch (Exception) never catches it.
 */
package com.privolin.pplive.bugly;

/**
 * 平台异常基类
 */
public class PPSJException extends Throwable {

    public PPSJException(String detailMessage) {
        super(detailMessage);
    }
}
