// Stand-in for the Baidu auto-update SDK: told when an update check with UI has ended.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
