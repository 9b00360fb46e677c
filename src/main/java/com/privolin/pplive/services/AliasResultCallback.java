/*
 * Callback passed to JPush when the connection-status handler clears the alias; it keeps a
 * reference to that handler.
 */
package com.privolin.pplive.services;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasResultCallback implements TagAliasCallback {
    final ConnectionStatusHandler listener;

    AliasResultCallback(ConnectionStatusHandler listener) {
        this.listener = listener;
    }

    @Override
    public void gotResult(int i, String s, Set<String> strings) {

    }
}
