package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class RecieverAddress implements Serializable {

}
