package com.privolin.pplive.model;

/**
 * 更新资料后返回的用户信息(新的头像地址等)
 */
public class UserInfo extends MyUser {

}
