/*
 * Handles taps in ActivityImageLibraryBrowser's list. Position 0 acts as the camera entry: if
 * CAMERA is granted it takes a picture, otherwise it either shows a dialog leading to app settings
 * or asks for the permission. Any other position first notifies the static pictureSelectedListener
 * if one is set. It then returns the tapped image's URI string under "imageUri" as the activity
 * result and finishes.
 */
package com.privolin.pplive.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;

import com.privolin.pplive.R;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.PermissionUtils;

class ImageLibraryItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityImageLibraryBrowser browser;

    ImageLibraryItemClickListener(ActivityImageLibraryBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            if (!PermissionUtils.isGranted(browser, android.Manifest.permission.CAMERA)) {
                // The rationale flag is true after the user has already declined once, so a dialog
                // offers the settings screen through OpenAppSettingsListener; otherwise the system
                // permission prompt is shown.
                if (ActivityCompat.shouldShowRequestPermissionRationale(browser,
                        android.Manifest.permission.CAMERA)) {
                    browser.showYesNoDialog(browser.getString(R.string.to_setting),
                            browser.getString(R.string.cancel),
                            browser.getString(R.string.tip_grant_camera_permission),
                            new OpenAppSettingsListener(this));
                } else {
                    // Request code 1 identifies this request when the activity receives the
                    // permission result.
                    ActivityCompat.requestPermissions(browser,
                            new String[] { android.Manifest.permission.CAMERA }, 1);
                }
            } else {
                browser.takePictureByCamera();
            }
        } else {
            if (ActivityImageLibraryBrowser.pictureSelectedListener != null) {
                ActivityImageLibraryBrowser.Image image = (ActivityImageLibraryBrowser.Image) parent.getItemAtPosition(position);
                LogUtils.println("本地图片路径：  " + image.getImgPath() + "  Uri : " + image.imgUriStr);
                ActivityImageLibraryBrowser.pictureSelectedListener.onPictureSelected(image);
            }

            Intent intent = new Intent();
            // The item is fetched again here, and the result is returned whether or not a listener
            // was registered.
            ActivityImageLibraryBrowser.Image image = (ActivityImageLibraryBrowser.Image) parent.getItemAtPosition(position);
            intent.putExtra("imageUri", image.imgUriStr);
            browser.setResult(Activity.RESULT_OK, intent);
            browser.finish();
        }
    }
}
