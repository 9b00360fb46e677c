/*
 * Monthly bill query holding only a date string, sent with the inherited request behavior.
 */
package com.privolin.pplive.model.request;

public class MonthlyBillReqObj extends ReqObj {

    //查询日期
    private String dateQuery;

    public String getDateQuery() {
        return dateQuery;
    }

    public void setDateQuery(String dateQuery) {
        this.dateQuery = dateQuery;
    }
}
