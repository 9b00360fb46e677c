/*
 * Opens or closes the praise-and-comment popup for a list row. It records the row's praise icon as
 * the activity's anchor view, logs the click, and asks animatePraiseComment to hide the popup if
 * it is visible or show it otherwise.
 */
package com.privolin.pplive.ui.dynamic;

import android.view.View;

import com.privolin.pplive.util.LogUtils;

class DynamicToggleClickListener implements View.OnClickListener {
    
    final DynamicAdapter adapter;
    final ActivityDynamic.DynamicViewHolder item;
    
    DynamicToggleClickListener(DynamicAdapter adapter, ActivityDynamic.DynamicViewHolder item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        adapter.activity.anchorView = item.praiseIcon;
        LogUtils.i(adapter.activity.logTag, "点击事件……");
        // 这时候的visible指的是点击前的可见性
        if (item.praiseOrCommentView.getVisibility() == View.VISIBLE) {
            adapter.activity.animatePraiseComment(false, item.praiseOrCommentView);
        } else {
            adapter.activity.animatePraiseComment(true, item.praiseOrCommentView);
        }
    }

}
