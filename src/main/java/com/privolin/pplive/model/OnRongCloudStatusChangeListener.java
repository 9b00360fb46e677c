/*
 * Callback that receives each new RongIMClient connection status value.
 */
package com.privolin.pplive.model;

import io.rong.imlib.RongIMClient;

public interface OnRongCloudStatusChangeListener {

    void onRongCloudStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status);
}
