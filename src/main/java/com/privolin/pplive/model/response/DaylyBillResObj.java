/*
 * Response body of one day's bill: its entries as an ArrayList of BillInfo, null until set.
 */
package com.privolin.pplive.model.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 日账单
 */
public class DaylyBillResObj implements Serializable {

    private ArrayList<BillInfo> list;

    public ArrayList<BillInfo> getList() {
        return list;
    }

    public void setList(ArrayList<BillInfo> list) {
        this.list = list;
    }
}
