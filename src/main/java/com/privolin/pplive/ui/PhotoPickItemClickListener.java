package com.privolin.pplive.ui;

import android.view.View;
import android.widget.AdapterView;

import com.privolin.pplive.model.ChoosableImage;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.wigdet.ListDialog;

/**
 * A tap on the add cell (the placeholder without a local path) offers gallery or camera. The
 * sheet's positions match ActivityPostPhotoAndText.onPositionClick: 0 gallery, 1 camera.
 */
class PhotoPickItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityPostPhotoAndText activity;

    PhotoPickItemClickListener(ActivityPostPhotoAndText activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChoosableImage image = (ChoosableImage) parent.getItemAtPosition(position);
        if (StringUtils.isEmpty(image.localPath)) {
            if (activity.actionSheet == null) {
                activity.actionSheet = new ListDialog(activity, new String[]{"从相册中选择", "拍照"}, activity);
            }
            activity.actionSheet.show();
        }
    }
}
