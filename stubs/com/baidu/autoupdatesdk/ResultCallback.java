// Stand-in for the Baidu auto-update SDK: result of a request (statusCode 0 is success).
package com.baidu.autoupdatesdk;

public interface ResultCallback<T> {
    void onCallback(int statusCode, String msg, T data);
}
