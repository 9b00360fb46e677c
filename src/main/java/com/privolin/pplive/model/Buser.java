package com.privolin.pplive.model;

/**
 * 评论里回复的用户
 */
public class Buser extends BaseUser {
}
