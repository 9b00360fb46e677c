/*
 * Encodes text as a QR code with ZXing and shows it as a bitmap in an ImageView.
 */
package com.privolin.pplive.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.privolin.pplive.thirdparty.crash.CrashReporter;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes drawn into image views.
 */
public class QRCodeUtils {

    /** Shows the content as a black-on-white QR code of size x size pixels in the view. */
    public static void generateQRCodeImage(String content, ImageView imageView, int size) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Margin 1 leaves a one-module quiet border around the code inside the requested size.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The requested size is used for both width and height, so the matrix is square.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row at index y * width + x. With size 200 the array
                    // holds 40,000 colors.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            imageView.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        } catch (WriterException | IllegalArgumentException e) {
            // On an encoding failure or invalid arguments the exception goes to the crash reporter
            // and the view keeps its previous image.
            CrashReporter.postCatchedException(e);
        }
    }
}
