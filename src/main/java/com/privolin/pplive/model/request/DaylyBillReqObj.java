/*
 * Query parameters for daily bill listings: a date, a page index and a bill type, all sent as
 * strings. The int constants come in three groups, one per bill kind, and their values overlap, so
 * a type value only has meaning together with the bill being queried. Callers must turn the chosen
 * constant into text before passing it to setType.
 */
package com.privolin.pplive.model.request;

/**
 * 日账单相关接口
 */
public class DaylyBillReqObj extends ReqObj {

    //日期
    private String dateQuery;
    //页码
    private String pageIndex;
    //查询收入or提现or退款
    private String type;

    //销售流水
    public static final int TYPE_SELL_ALL = 0; //查询全部
    public static final int TYPE_SELL_INCOME = 1; //收入流水
    public static final int TYPE_SELL_REFUND = 2; //退款流水
    public static final int TYPE_SELL_WITHDRAW = 3; //提现流水
    //转账账单
    public static final int TYPE_SHARE_ALL = 0; //收入提现
    public static final int TYPE_SHARE_INCOME = 1; //收入流水
    public static final int TYPE_SHARE_WITHDRAW = 2; //提现退单
    public static final int TYPE_SHARE_CONSUMER = 3; //消耗金额
    public static final int TYPE_SHARE_REFUND = 4; //扣除推广金额
    //流水对账单(与推广流水账单合并)
    public static final int TYPE_ACC_CHECKING_ALL = 0; //全部
    public static final int TYPE_ACC_CHECKING_INCOME = 1; //转账金
    /**
     * This group skips 2 and 3, and its 4 has the same value as TYPE_SHARE_REFUND.
     */
    public static final int TYPE_ACC_CHECKING_SHARE = 4; //售卖金

    public String getDateQuery() {
        return dateQuery;
    }

    public void setDateQuery(String dateQuery) {
        this.dateQuery = dateQuery;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }
}
