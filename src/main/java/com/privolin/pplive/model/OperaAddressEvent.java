/*
 * Pairs an OperaAddressAction with the RecieverAddress it applies to. Both fields are mutable and
 * neither is checked, so either may be null; a receiver reads the action to decide which of the
 * six cases it is handling.
 */
package com.privolin.pplive.model;

/**
 * 关于地址的跨页面管理
 */

public class OperaAddressEvent {

    public enum OperaAddressAction {
        /**
         * 更新交易详情中的地址(地址存在)
         */
        UPDATE_DEAL_DETAIL_ADDRESS_EXIT,
        /**
         * 更新交易详情中的地址(地址不存在)
         */
        UPDATE_DEAL_DETAIL_ADDRESS_NOEXIST,
        /**
         * 默认地址被删除
         */
        DELETE_SHIPPING_ADDRESS,
        /**
         * 地址被删除，如果关联到交易详情，则需要清除(触发事件 : 地址管理删除)
         */
        DELETE_ADDRESS_LINKED_UPDATE_DEAL_DETAIL,
        /**
         * 添加收货地址
         */
        ADD_SHIPPING_ADDRESS,
        /**
         * 收货地址有更新
         */
        UPDATE_SHIPPING_ADDRESS;
    }

    private OperaAddressAction action;
    private RecieverAddress recieverAddress;

    /**
     * The constructor stores both arguments as given; the setters can later replace either one.
     */
    public OperaAddressEvent(OperaAddressAction action, RecieverAddress recieverAddress) {
        this.action = action;
        this.recieverAddress = recieverAddress;
    }

    public OperaAddressAction getAction() {
        return action;
    }

    public void setAction(OperaAddressAction action) {
        this.action = action;
    }

    public RecieverAddress getRecieverAddress() {
        return recieverAddress;
    }

    public void setRecieverAddress(RecieverAddress recieverAddress) {
        this.recieverAddress = recieverAddress;
    }

}
