/*
 * Scans the device's external image store on a background thread and builds the list that
 * ActivityImageLibraryBrowser shows. A row is kept only if its path is non-empty, is not a .gif,
 * exists on disk, lies outside the app's cache directory and measures at least 300 by 300 pixels.
 * Kept images are sorted and prefixed with a fixed drawable entry at index 0. The list is cached
 * in CacheManager2 under "library_image" and posted to the UI only while the browser's imagesShown
 * flag is false.
 */
package com.privolin.pplive.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.util.FileUtils;
import com.privolin.pplive.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class ImageLoadThread extends Thread {

    final ActivityImageLibraryBrowser browser;

    ImageLoadThread(ActivityImageLibraryBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void run() {
        super.run();

        ArrayList<ActivityImageLibraryBrowser.Image> images = new ArrayList<ActivityImageLibraryBrowser.Image>();

        ContentResolver resolver = browser.getContentResolver();
        String[] projections = new String[] {Media.DATA, Media.DATE_TAKEN};
        Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, projections, null, null, null);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels, and the
        // same options object is reused for every file.
        options.inJustDecodeBounds = true;

        try {
        while (null != cursor && cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));

            // 过滤掉gif图片
            if (StringUtils.isEmpty(path) || path.endsWith(".gif")) continue;

            File file = new File(path);
            if (null == file || !file.exists()) continue;

            // dateTaken comes from the file's last-modified time.
            long dateTaken = file.lastModified();

            if (path.startsWith(browser.getCacheDir().getAbsolutePath())
                    || StringUtils.isEmpty(path)) continue;

            BitmapFactory.decodeFile(path, options);
            // Example: a 1080 by 200 image is skipped because its height is under 300; a file that
            // cannot be decoded reports -1 and is skipped too.
            if (options.outWidth < 300 || options.outHeight < 300) continue;

            ActivityImageLibraryBrowser.Image image = new ActivityImageLibraryBrowser.Image();
            image.dateTaken = dateTaken;

            Uri uri = Uri.parse("file://" + path);
            image.imgUriStr = uri.toString();
            image.setImgPath(FileUtils.getFilePathByUri(uri));
            images.add(image);
        }
        } finally {
            // The cursor is closed even when a row throws, for example when getColumnIndexOrThrow
            // fails.
            if (null != cursor) cursor.close();
        }

        try {
            // A sort failure is reported to CrashReporter, and the list is still used as it
            // stands.
            Collections.sort(images);
        } catch (Exception e) {
            CrashReporter.postCatchedException(new Throwable("" + e.getMessage()));
        }

        // Index 0 holds a fixed drawable entry rather than a photo; ImageLibraryItemClickListener
        // handles position 0 as the camera action.
        ActivityImageLibraryBrowser.Image image = new ActivityImageLibraryBrowser.Image();
        image.imgUriStr = "drawable://2130838207";
        images.add(0, image);
        CacheManager2.sharedInstance().put("library_image", images);

        // When the browser already shows images, the fresh list is only cached and not posted
        // again.
        if (browser.imagesShown) return;

        browser.runOnUiThread(new ImageLibraryUpdateRunnable(this, images));
        browser.imagesShown = true;
    }
}
