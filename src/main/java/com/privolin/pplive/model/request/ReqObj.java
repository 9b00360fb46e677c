/*
 * Serializable request base whose needAuth returns true unless a subclass overrides it.
 */
package com.privolin.pplive.model.request;

import java.io.Serializable;

public class ReqObj implements Serializable {

    /**
     * 发起http请求时是否需要鉴权参数
     */
    public boolean needAuth() {
        return true;
    }

}
