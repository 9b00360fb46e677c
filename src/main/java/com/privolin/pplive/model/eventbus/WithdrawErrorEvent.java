package com.privolin.pplive.model.eventbus;

/**
 * 转账失败EventBus
 */
public class WithdrawErrorEvent extends EventObj {

}
