/*
 * Groups six private fields of an application: name, address, trade, phone, introduction and
 * invite number.
 */
package com.privolin.pplive.model;

//公众号申请提交
public class RegistList {
    private String Name;
    private String address;
    private String trade;
    private int phoneNuml;  //联系方式
    private String introduceText;
    private int inviteNum;   //激活码

}
