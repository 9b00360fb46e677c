/*
 * Posts a TimeOutExitEvent on the default EventBus each time it runs, leaving the reaction to that
 * event's subscribers.
 */
package com.privolin.pplive.fragment.me;

import com.privolin.pplive.model.eventbus.TimeOutExitEvent;

import de.greenrobot.event.EventBus;

class WalletTimeOutListener implements Runnable {

    final FragmentWallet wallet;

    WalletTimeOutListener(FragmentWallet wallet) {
        this.wallet = wallet;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new TimeOutExitEvent());
    }

}
