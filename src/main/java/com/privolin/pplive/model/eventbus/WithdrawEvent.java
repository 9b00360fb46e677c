package com.privolin.pplive.model.eventbus;

/**
 * 转账成功EventBus
 */
public class WithdrawEvent extends EventObj {

}
