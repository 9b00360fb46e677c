/*
 * Event carrying one bank-card-bound flag, which stays false until setBindCard changes it.
 */
package com.privolin.pplive.model.eventbus;

/**
 * 绑定银行卡EventBus
 */
public class BindCardEvent extends EventObj {

    private boolean isBindCard = false;

    public boolean isBindCard() {
        return isBindCard;
    }

    public void setBindCard(boolean bindCard) {
        isBindCard = bindCard;
    }
}
