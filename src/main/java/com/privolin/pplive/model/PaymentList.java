/*
 * Pairs an int Code with a list of PaymentBean items in Data; both fields are package-private with
 * capitalised names, and setData keeps the given list reference.
 */
package com.privolin.pplive.model;

import java.io.Serializable;
import java.util.List;

public class PaymentList implements Serializable {

    int Code;

    List<PaymentBean> Data;

    public List<PaymentBean> getData() {
        return Data;
    }

    public void setData(List<PaymentBean> data) {
        Data = data;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
