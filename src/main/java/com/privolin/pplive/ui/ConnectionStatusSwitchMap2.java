/*
 * Holds a table indexed by RongIMClient connection-status ordinal, in which CONNECTED reads 1 and
 * every other status reads 0.
 */
package com.privolin.pplive.ui;

import io.rong.imlib.RongIMClient;

class ConnectionStatusSwitchMap2 {
    static final int[] $SwitchMap$io$rong$imlib$RongIMClient$ConnectionStatusListener$ConnectionStatus = new int[RongIMClient.ConnectionStatusListener.ConnectionStatus.values().length];

    static {
        try {
            // Swallowing NoSuchFieldError leaves the slot at 0 rather than failing class
            // initialization.
            $SwitchMap$io$rong$imlib$RongIMClient$ConnectionStatusListener$ConnectionStatus[RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
