/*
 * Opens the image picker through ActivityPostPhotoTest.initMainHandler when the last grid cell,
 * the add placeholder, is tapped; taps on other cells do nothing.
 */
package com.privolin.pplive.test;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityPostPhotoTest activity;

    PhotoItemClickListener(ActivityPostPhotoTest activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /** 如果是加号图片 */
        if ((position == (activity.urlList.size() - 1))) {
            activity.initMainHandler();
        }
    }
}
