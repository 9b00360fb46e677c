package com.privolin.pplive.model;

/**
 * 商家认证申请(申请状态等, 同 UserSeller)
 */
public class UserSellerAuthInfo extends UserSeller {

}
