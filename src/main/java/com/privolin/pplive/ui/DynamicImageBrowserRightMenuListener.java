/*
 * Handles the right menu button of ActivityDynamicImageBrowser. It returns the selected image list
 * as the activity result, then closes the browser.
 */
package com.privolin.pplive.ui;

import android.app.Activity;
import android.content.Intent;

import com.privolin.pplive.ui.listener.RightMenuClickListener;

class DynamicImageBrowserRightMenuListener implements RightMenuClickListener {

    final ActivityDynamicImageBrowser browser;

    DynamicImageBrowserRightMenuListener(ActivityDynamicImageBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onRightMenuClick() {
        // With zero or one selected image, no result data is set here and the browser simply
        // finishes.
        if (browser.selectedImages.size() > 1) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("com.yw01.lovefree.ui_extra_key_image_uri_list", browser.selectedImages);
            browser.setResult(Activity.RESULT_OK, data);
        }

        browser.finish();
    }
}
