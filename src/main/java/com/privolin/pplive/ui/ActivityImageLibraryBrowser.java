/*
 * Shows the gallery images in a three-column grid. It takes a cached list first when one exists,
 * then starts ImageLoadThread to query the gallery again. A camera photo is turned into an Image,
 * handed to the static listener and returned as a result extra before the screen closes. The
 * listener is a static field, so it stays set across openings until replaced, and it must be set
 * before this screen starts.
 */
package com.privolin.pplive.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.cache.CacheManager2;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the gallery's images with a camera entry at position 0. The picked image goes to the
 * static pictureSelectedListener and back as the "imageUri" result extra.
 */
public class ActivityImageLibraryBrowser extends ActivityBase {

    /**
     * 选择图片后的回调, 由调用方在打开本页之前设置
     */
    static OnPictureSelectedListener pictureSelectedListener;

    /**
     * Set once the first image list has reached the grid; later loads only refresh the cache.
     */
    boolean imagesShown;

    /**
     * onActivityResult checks this same value; it differs from the permission request code 1.
     */
    private final int cameraRequestCode = 2;
    /**
     * Starts empty so the adapter can report zero items before any list arrives;
     * setImageLibraryDate replaces the whole list rather than adding to it.
     */
    private ArrayList<Image> images = new ArrayList<>();
    private ImageGridAdapter gridAdapter;
    /**
     * Kept between starting the camera and its result, since the capture only writes to this file
     * and the path is not read back from the result intent.
     */
    private File cameraFile;

    public interface OnPictureSelectedListener {
        void onPictureSelected(Image image);
    }

    public static void setOnPictureSelectedListener(OnPictureSelectedListener listener) {
        pictureSelectedListener = listener;
    }

    public static void chooseImageFromLibrary(Activity activity) {
        // Uses startActivity, not startActivityForResult, so a caller that opens the screen this
        // way gets the image only through the listener.
        activity.startActivity(new Intent(activity, ActivityImageLibraryBrowser.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarMiddleTitle(R.string.selecte_image);

        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        // The adapter must exist before setImageLibraryDate below, which notifies it.
        gridAdapter = new ImageGridAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new ImageLibraryItemClickListener(this));
        addContentView(gridView);

        // A list cached by an earlier visit is shown at once; the gallery is queried again either
        // way.
        ArrayList<Image> cached = (ArrayList<Image>) CacheManager2.sharedInstance().get("library_image");
        // Whatever is stored under library_image must be an ArrayList of Image, or the cast above
        // throws.
        if (cached != null) {
            setImageLibraryDate(cached);
            imagesShown = true;
        } else {
            // Without a cached list the grid starts empty, so the loading view is shown instead.
            showLoadingView(true);
        }
        new ImageLoadThread(this).start();
    }

    final void setImageLibraryDate(ArrayList<Image> images) {
        this.images = images;
        // The adapter reads the images field on each call, so it must be notified after the field
        // changes.
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * The photo is written to a new file in the public DCIM directory and returned from
     * onActivityResult.
     */
    final void takePictureByCamera() {
        cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                System.currentTimeMillis() + ".jpeg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, cameraRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file must exist, so a capture that wrote nothing is ignored even with RESULT_OK; a
        // cancelled capture also leaves the screen open.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            Image image = new Image();
            // Uses the file's modification time as the date taken, so the new photo sorts ahead of
            // older images.
            image.dateTaken = cameraFile.lastModified();
            image.imgUriStr = Uri.fromFile(cameraFile).toString();
            image.setImgPath(cameraFile.getAbsolutePath());
            // The listener runs before the result is set and the screen finishes, and is skipped
            // when none was set.
            if (pictureSelectedListener != null) {
                pictureSelectedListener.onPictureSelected(image);
            }
            Intent intent = new Intent();
            intent.putExtra("imageUri", image.imgUriStr);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the camera request made by ImageLibraryItemClickListener.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePictureByCamera();
        }
    }

    /**
     * 图库中的一张图片
     */
    public static class Image implements Comparable<Image> {
        public String imgUriStr;
        public long dateTaken;
        private String imgPath;

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        /**
         * Newest first.
         */
        @Override
        public int compareTo(Image another) {
            // Example: with this.dateTaken 200 and another's 100, Long.compare(100, 200) is
            // negative, so this image sorts first.
            return Long.compare(another.dateTaken, dateTaken);
        }
    }

    class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is the image count alone, so position n shows images.get(n).
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an item's id changes when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as they are; the cast works because this adapter only ever
            // returns ImageViews.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                // Square cells, three to a row.
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                // Example: a screen 1080 pixels wide gives cells 360 pixels high, with the width
                // filling the column.
                imageView = new ImageView(ActivityImageLibraryBrowser.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Runs for new and recycled cells alike, so a reused cell loads the image of its new
            // position.
            ImageLoader.getInstance().displayImage(images.get(position).imgUriStr, imageView);
            return imageView;
        }
    }
}
