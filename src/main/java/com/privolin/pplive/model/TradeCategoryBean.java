package com.privolin.pplive.model;

/**
 * 行业列表里的二级分类
 */
public class TradeCategoryBean extends CatergoryTag {
}
