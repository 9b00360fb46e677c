package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 列表接口返回的分页信息
 */
public class Page implements Serializable {

}
