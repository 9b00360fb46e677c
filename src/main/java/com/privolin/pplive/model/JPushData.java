package com.privolin.pplive.model;

/**
 * 极光推送消息里 data 字段的内容
 */
public class JPushData {

}
