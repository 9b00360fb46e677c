package com.privolin.pplive.model.eventbus;

/**
 * 用户无操作超时退出到登录界面
 */
public class TimeOutExitEvent extends EventObj {

}
