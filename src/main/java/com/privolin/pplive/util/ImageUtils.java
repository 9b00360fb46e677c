/*
 * Image helpers built on BitmapFactory: reading an image's pixel size without decoding its pixels,
 * and writing a downsampled JPEG copy close to a target size.
 */
package com.privolin.pplive.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.privolin.pplive.constants.Paths;
import com.privolin.pplive.thirdparty.crash.CrashReporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {


    /**
     * Returns null for an empty path or a missing file; otherwise the size comes from a
     * bounds-only decode.
     */
    public static ImageSize getImageSize(String imagePath){
        ImageSize imageSize = null;
        if(!StringUtils.isEmpty(imagePath)){
            File imageFile = new File(imagePath);
            if(imageFile != null && imageFile.exists()){
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;//只解析图片边沿
                BitmapFactory.decodeFile(imagePath,opts);
                imageSize = new ImageSize(opts.outWidth,opts.outHeight);
            }

        }

        return imageSize;
    }

    /**
     * Returns null for an empty path, srcPath if anything throws, and otherwise the path of the
     * new JPEG.
     */
    public static String compress(String srcPath, int targetWidth, int targetHeight) {
        if(TextUtils.isEmpty(srcPath)) return null;

        // The file name is the current time in milliseconds under the pic folder of
        // Paths.rootPath.
        String outputPath = Paths.rootPath + "pic/" + System.currentTimeMillis() + ".jpeg";
        FileOutputStream fos = null;
        try{
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;//只解析图片边沿
            BitmapFactory.decodeFile(srcPath,opts);
            opts.inJustDecodeBounds = false;
            int imageWidth = opts.outWidth;
            int imageHeight = opts.outHeight;

            // The larger ratio is used so that both sides shrink to about the target. For example,
            // 4000x3000 with a target of 800x600 gives 5.0 and 5.0, so the scale is 5.
            // BitmapFactory rounds inSampleSize down to a power of two, which gives 4 and a
            // 1000x750 bitmap.
            float scaleWidth = new Float(imageWidth) / new Float(targetWidth);
            float scaleHeight = new Float(imageHeight) / new Float(targetHeight);
            int scale = scaleWidth > scaleHeight ? Math.round(scaleWidth) : Math.round(scaleHeight);
            // Images already smaller than the target give a ratio below 1 and are kept at full
            // size.
            opts.inSampleSize =( scale >= 1 ? scale : 1);
            Bitmap bm = BitmapFactory.decodeFile(srcPath, opts);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if(bm != null){
                // Quality 100 means any size saving comes only from the downsampling.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            FileUtils.createFile(outputPath); //create file first
            File file = new File(outputPath);
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();

        }catch(Throwable e){
            CrashReporter.postCatchedException(new Throwable(e.getMessage() + ""));
            LogUtils.e( (e.getMessage() + ""));
            return srcPath;
        }finally{
            // A failed close is reported but does not change the returned path.
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    CrashReporter.postCatchedException(new Throwable(e.getMessage() + ""));
                }

            }
        }


        return outputPath;
    }
}
