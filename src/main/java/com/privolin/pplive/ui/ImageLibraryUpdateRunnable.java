/*
 * Posted by ImageLoadThread to the UI thread; it hands the scanned image list to
 * ActivityImageLibraryBrowser and then hides the loading view.
 */
package com.privolin.pplive.ui;

import java.util.ArrayList;

class ImageLibraryUpdateRunnable implements Runnable {

    final ArrayList<ActivityImageLibraryBrowser.Image> images;
    final ImageLoadThread loader;

    ImageLibraryUpdateRunnable(ImageLoadThread loader, ArrayList<ActivityImageLibraryBrowser.Image> images) {
        this.loader = loader;
        this.images = images;
    }

    @Override
    public void run() {
        loader.browser.setImageLibraryDate(images);
        loader.browser.showLoadingView(false);
    }
}
