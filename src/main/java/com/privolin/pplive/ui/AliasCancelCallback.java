/*
 * Push-service alias callback that only logs that the alias binding was cancelled, using the
 * setting fragment's class name as the tag.
 */
package com.privolin.pplive.ui;

import cn.jpush.android.api.TagAliasCallback;

import com.privolin.pplive.util.LogUtils;

import java.util.Set;

/**
 * 别名取消的回调事件
 */
class AliasCancelCallback implements TagAliasCallback {

    /**
     * 主体对象{@code FragmentSetting}
     */
    final FragmentSetting fragment;

    /**
     * 构造函数
     */
    AliasCancelCallback(FragmentSetting fragment) {
        this.fragment = fragment;
    }

    /**
     * 接受回调
     */
    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        // The response code, alias and tags are not read, so success and failure log the same
        // line.
        LogUtils.d(fragment.simpleClassName, "别名绑定取消");
    }
}
