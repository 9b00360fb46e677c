package com.privolin.pplive.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privolin.pplive.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks an image file to fit a maximum size, keeping its proportions, and saves it as JPEG:
 * over the source when overwrite is set, else as "compressed_<name>" beside it. The callbacks run
 * on the calling thread before compressBitmap returns.
 */
public class ImageCompressor {

    public interface BitmapCompressCallback {
        void onCompressBitmapDone();

        void onCompressBitmapFail();
    }

    /** Hears the path of the compressed file; a failed compression is not reported. */
    public interface CompressedPathListener {
        void onCompressed(String imagePath);
    }

    public static void compressBitmap(String path, int maxWidth, int maxHeight, boolean overwrite, BitmapCompressCallback callback) {
        if (compress(path, maxWidth, maxHeight, overwrite) != null) {
            callback.onCompressBitmapDone();
        } else {
            callback.onCompressBitmapFail();
        }
    }

    public static void compressBitmap(String path, int maxWidth, int maxHeight, boolean overwrite, CompressedPathListener listener) {
        String output = compress(path, maxWidth, maxHeight, overwrite);
        if (output != null) {
            listener.onCompressed(output);
        }
    }

    /** The path of the compressed file, or null when the image cannot be read or written. */
    static String compress(String path, int maxWidth, int maxHeight, boolean overwrite) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= maxWidth && opts.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        File source = new File(path);
        File output = overwrite ? source : new File(source.getParentFile(), "compressed_" + source.getName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(output);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return output.getPath();
        } catch (IOException e) {
            LogUtils.e("ImageCompressor", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
