/*
 * Declares only three int constants, written in hex as 1, 2 and 3, and no methods.
 */
package com.privolin.pplive.model;

/**
 * 获取融云token状态监听器
 */

public interface RongCloudStatusListener {

    public final static int GET_RONG_TOKEN = 0x0000001;
    public final static int GET_RONG_TOKEN_FAILED = 0x0000002;
    public final static int GET_RONG_TOKEN_SUCCEED = 0x0000003;

}
