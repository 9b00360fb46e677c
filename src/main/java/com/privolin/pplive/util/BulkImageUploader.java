/*
 * Uploads a list of images one after another, where each next upload is started from the
 * completion callback of the one before rather than from a loop. There are two entry points.
 * upload() walks the list through uploadAt with a SequentialUploadListener. upload(index, width,
 * height) first compresses each file and uses a CompressedUploadListener. Both listener classes
 * read and change the images, failedImages, cancelled and listener fields directly. Cancelling
 * clears the listener and sets the flag, which is checked before each next file is started.
 */
package com.privolin.pplive.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.privolin.pplive.ui.ActivityBase;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class BulkImageUploader  {

    /**
     * Indexed by position; the listeners compare their index with size() - 1 to decide when to
     * report onFinished.
     */
    List<UploadImage> images;
    /**
     * Gathers images whose uploader could not be created or whose upload reported failure; handed
     * to onFinished.
     */
    List<UploadImage> failedImages = new ArrayList<UploadImage>();
    /**
     * Set only by cancelUploading and never cleared here, so a cancelled uploader cannot be
     * restarted.
     */
    boolean cancelled;
    private ActivityBase activity;

    public interface BulkUploadListener {

        void onImageUploadProgress(UploadImage image, int byteCount, int totalSize);

        void onImageUploadSucceed(UploadImage image);

        void onImageUploadFailed(UploadImage image);

        void onFinished(List<UploadImage> failedImages);
    }

    BulkUploadListener listener;

    public BulkImageUploader(ActivityBase activity, List<UploadImage> images) {
        this.images = images;
        this.activity = activity;
    }

    public BulkImageUploader(ActivityBase activity, List<UploadImage> images, BulkUploadListener listener) {
        this.images = images;
        this.activity = activity;
        this.setOnBulkImagesUploadListener(listener);
    }



    public void setOnBulkImagesUploadListener(BulkUploadListener listener) {
        this.listener = listener;
    }

    /**
     * Dropping the listener first means no further progress or result callbacks reach the caller,
     * even from an upload already in flight.
     */
    public void cancelUploading(){
        setOnBulkImagesUploadListener(null);
        cancelled = true;
    }

    public void stop() {
        cancelUploading();
    }

    public static class UploadImage implements Comparable<UploadImage> {

        public int imageID;

        public ImageView imageView;

        public String localPath;

        public String cloudKey; //as key

        public String bucketName;

        public String imgUri;

        /**
         * The instanceof test has no effect, so equality falls through to Object.equals, which is
         * reference identity.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof UploadImage) ;
            return super.equals(o);
        }

        @Override
        public String toString() {
            return "Image{" +
                    "imageID=" + imageID +
                    ", imageView=" + imageView +
                    ", localPath='" + localPath + '\'' +
                    ", cloudKey='" + cloudKey + '\'' +
                    ", bucketName='" + bucketName + '\'' +
                    ", imgUri='" + imgUri + '\'' +
                    '}';
        }

        @Override
        public int compareTo(UploadImage another) {
            // Orders by imageID ascending; for example, ids 3 and 7 give -4, so 3 sorts first. A
            // null argument compares as equal.
            if (another == null || !(another instanceof UploadImage)) return 0;
            return this.imageID - another.imageID;
        }
    }

    /**
     * Starts the uncompressed chain at the first image.
     */
    public void upload() {
        uploadAt(0);
    }

    /**
     * Each call uploads one image. CompressedUploadListener calls back with index + 1 and the same
     * target size, so every image is compressed in turn.
     */
    public void upload(final int index, final int targetWidth, final int targetHeight) {
        if (cancelled)
            return;
        // An index past the end ends the chain silently. This is the normal stop, because the
        // listeners always ask for index + 1.
        if (images == null || index >= images.size())
            return;
        final UploadImage image = images.get(index);

        // The compressed path replaces localPath on the caller's own UploadImage object; an empty
        // result keeps the original file.
        if(image != null && !TextUtils.isEmpty(image.localPath)) {
            String compressedPath = ImageUtils.compress(image.localPath, targetWidth, targetHeight);
            if(!TextUtils.isEmpty(compressedPath))
                image.localPath = compressedPath;
        }
        try {
            FileUploader uploader = new FileUploader(image.localPath, image.cloudKey, image.bucketName, activity , new CompressedUploadListener(this, image,index,targetWidth,targetHeight));
            // Checked again so that a cancel arriving while the uploader is being built keeps the
            // transfer from starting.
            if (cancelled) return;
            uploader.upload();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            failedImages.add(image);
            if (listener != null) listener.onImageUploadFailed(image);
            if (index + 1 < images.size()) upload(index + 1, targetWidth, targetHeight);
            else if (listener != null) listener.onFinished(failedImages);
        }
    }

    /**
     * Same flow as the compressing upload, but the file at localPath is sent unchanged.
     */
    final void uploadAt(final int index) {
        if (cancelled)
            return;
        if (images == null || index >= images.size())
            return;
        final UploadImage image = images.get(index);

        try {
            FileUploader uploader = new FileUploader(image.localPath, image.cloudKey, image.bucketName, activity , new SequentialUploadListener(this, image,index));
            if (cancelled) return;
            uploader.upload();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            failedImages.add(image);
            if (listener != null) listener.onImageUploadFailed(image);
            if (index + 1 < images.size()) uploadAt(index + 1);
            else if (listener != null) listener.onFinished(failedImages);
        }
    }





}
