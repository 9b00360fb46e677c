package com.privolin.pplive.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.privolin.pplive.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small text files in the app's private storage, plus the app's folders on disk.
 */
public class FileUtils {

    /** Writes the text (null as "") to the private file, replacing what it held. */
    public static void saveFileToInternalStorage(String fileName, String content) {
        FileOutputStream out = null;
        try {
            out = Application.instance.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write((content == null ? "" : content).getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtils.e("FileUtils", e);
        } finally {
            close(out);
        }
    }

    /** The private file's text, or null when there is no such file. */
    public static String getStringFromInternalStorage(String fileName) {
        FileInputStream in = null;
        try {
            in = Application.instance.openFileInput(fileName);
            return new String(readAll(in), "UTF-8");
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            LogUtils.e("FileUtils", e);
            return null;
        } finally {
            close(in);
        }
    }

    public static void deleteFileFromInternalStorage(String fileName) {
        Application.instance.deleteFile(fileName);
    }

    /** The external storage root. */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The app's cache folder. */
    public static String getTempCacheDir() {
        return Application.instance.getCacheDir().getAbsolutePath();
    }

    /** The folder for cached text data, inside the app's cache folder. */
    public static String getTextCacheDir() {
        return getTempCacheDir() + File.separator + "text";
    }

    /** Creates the file and its missing parent folders; an existing file is kept. */
    public static void createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    /** The file path behind a file:// or content:// URI; null when it cannot be found. */
    public static String getFilePathByUri(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = Application.instance.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Closes c, if any, ignoring a failure to close. */
    public static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
