package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.privolin.pplive.Application;
import com.privolin.pplive.model.ChoosableImage;
import com.privolin.pplive.model.ImageBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Image helpers: sized image URLs, image loader options, the camera / gallery / square-crop flow of
 * head images, and the device's image list.
 */
public class ImageUrlUtils {

    /** Longest side of a cropped head image, in pixels. */
    private static final int CROP_SIZE = 640;

    /**
     * Told when cropImage or galleryResultCropImage has written the crop file (getCropFile), or
     * could not.
     */
    public interface ImagePickerCallback {
        void onSelectDone();

        void onSelectFail();
    }

    public static String getSpecifiedSizeImageUrl(String url, int size) {
        return getSpecifiedSizeImageUrl(url, size, size, 100);
    }

    /**
     * Asks the image service for a copy of width x height (filled and cropped) at the given JPEG
     * quality. Local or empty URLs are returned unchanged.
     */
    public static String getSpecifiedSizeImageUrl(String url, int width, int height, int quality) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || width <= 0 || height <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,m_fill,w_" + width
                + ",h_" + height + "/quality,q_" + quality;
    }

    public static DisplayImageOptions initImageLoader(int loadingImage, int failImage, boolean cacheInMemory, boolean cacheOnDisk) {
        return initImageLoader(loadingImage, failImage, cacheInMemory, cacheOnDisk, 0);
    }

    /**
     * Options with the given placeholder images (0 for none) and caches; a positive fadeInMillis
     * fades loaded images in.
     */
    public static DisplayImageOptions initImageLoader(int loadingImage, int failImage, boolean cacheInMemory,
                                                      boolean cacheOnDisk, int fadeInMillis) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageForEmptyUri(failImage)
                .showImageOnFail(failImage)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (fadeInMillis > 0) {
            builder.displayer(new FadeInBitmapDisplayer(fadeInMillis));
        }
        return builder.build();
    }

    public static ImageSize setImageSize(int width, int height) {
        return new ImageSize(width, height);
    }

    /**
     * The dynamics header image spans the screen width at two thirds of it in height.
     */
    public static void setDynamicHeaderImage(ImageView imageView) {
        int width = imageView.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, width * 2 / 3);
        } else {
            params.width = width;
            params.height = width * 2 / 3;
        }
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private static File getImageDir() {
        File dir = Application.instance.getExternalCacheDir();
        if (dir == null) dir = Application.instance.getCacheDir();
        File images = new File(dir, "images");
        images.mkdirs();
        return images;
    }

    private static File getCaptureFile() {
        return new File(getImageDir(), "capture.jpg");
    }

    public static File getCropFile() {
        return new File(getImageDir(), "crop.jpg");
    }

    /**
     * Opens the camera; the photo is written to the capture file that cropImage reads.
     */
    public static void captureForResult(Fragment fragment, int requestCode) {
        File file = getCaptureFile();
        file.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openGalleryForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops the camera photo to a centred square in the crop file and tells the fragment.
     */
    public static <F extends Fragment & ImagePickerCallback> void cropImage(F fragment) {
        Bitmap bitmap = decode(getCaptureFile().getPath(), null, null);
        finishCrop(bitmap, fragment);
    }

    /**
     * Crops the image chosen in the gallery to a centred square in the crop file and tells the
     * callback.
     */
    public static void galleryResultCropImage(Fragment fragment, Uri uri, ImagePickerCallback callback) {
        Bitmap bitmap = uri == null || fragment.getContext() == null ? null
                : decode(null, fragment.getContext(), uri);
        finishCrop(bitmap, callback);
    }

    private static void finishCrop(Bitmap bitmap, ImagePickerCallback callback) {
        if (bitmap == null) {
            callback.onSelectFail();
            return;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        if (side > CROP_SIZE) {
            square = Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true);
        }
        try (FileOutputStream out = new FileOutputStream(getCropFile())) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            callback.onSelectFail();
            return;
        }
        callback.onSelectDone();
    }

    /**
     * Decodes a file path, or else a content URI, sub-sampled so neither side is far above
     * CROP_SIZE. Returns null when the image cannot be read.
     */
    private static Bitmap decode(String path, Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decodeStream(path, context, uri, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) return null;
            int sample = 1;
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= CROP_SIZE) sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return decodeStream(path, context, uri, options);
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }

    private static Bitmap decodeStream(String path, Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        if (path != null) return BitmapFactory.decodeFile(path, options);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * The device's images, newest first; those whose path is in selectedPaths are checked.
     */
    public static List<ImageBean> getImagePaths(Context context, List<String> selectedPaths) {
        List<ImageBean> beans = new ArrayList<>();
        for (String path : queryImagePaths(context)) {
            beans.add(newImageBean(path, selectedPaths != null && selectedPaths.contains(path)));
        }
        return beans;
    }

    /**
     * The device's images, newest first; those chosen before (same local path) are checked.
     */
    public static List<ImageBean> getLocalImages(Context context, ArrayList<ChoosableImage> selectedImages) {
        List<ImageBean> beans = new ArrayList<>();
        for (String path : queryImagePaths(context)) {
            boolean checked = false;
            if (selectedImages != null) {
                for (ChoosableImage image : selectedImages) {
                    if (path.equals(image.localPath)) {
                        checked = true;
                        break;
                    }
                }
            }
            beans.add(newImageBean(path, checked));
        }
        return beans;
    }

    private static ImageBean newImageBean(String path, boolean checked) {
        ImageBean bean = new ImageBean();
        bean.setUrl(path);
        bean.setThumbnailPath(path);
        bean.setChecked(checked);
        return bean;
    }

    private static List<String> queryImagePaths(Context context) {
        List<String> paths = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) return paths;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) paths.add(path);
            }
        } finally {
            cursor.close();
        }
        return paths;
    }
}
