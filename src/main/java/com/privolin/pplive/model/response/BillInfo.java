package com.privolin.pplive.model.response;

/**
 * 日账单里的一条流水
 */
public class BillInfo extends WithdrawMonthlyBill {
}
