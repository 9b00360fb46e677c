package com.privolin.pplive.model;

/**
 * 评论里被回复的用户
 */
public class Puser extends BaseUser {
}
