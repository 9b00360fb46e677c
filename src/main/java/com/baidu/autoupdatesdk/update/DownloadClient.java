/*
 * Streams an HTTP response body into a target file on a new thread and reports start, progress,
 * finish or error to one Callback, each report posted to the main looper. download posts
 * onDownloadStart first. fetch then copies the body in 16 KB chunks, posting progress only when
 * the whole percent changes. After fetch returns, onDownloadFinished gets the target path; an
 * IOException instead deletes the target and posts onDownloadError.
 */
package com.baidu.autoupdatesdk.update;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on a background thread. The callbacks run on the main looper.
 */
public class DownloadClient {
    public interface Callback {
        void onDownloadStart();

        /**
         * bytesLast is the number of bytes still to come.
         */
        void onDownloadProgress(int percent, long total, long bytesLast);

        void onDownloadFinished(String filePath);

        void onDownloadError(Throwable e, String errorMsg);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void download(final String url, final File target, final Callback callback) {
        // Posted from the calling thread before the worker starts, so onDownloadStart is queued
        // ahead of every later report on the same handler.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, target, callback);
                } catch (final IOException e) {
                    // Removes a partly written file so a failed download does not leave a
                    // truncated file behind.
                    target.delete();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadError(e, e.toString());
                        }
                    });
                    // Returning here keeps onDownloadFinished from also being posted after an
                    // error.
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadFinished(target.getPath());
                    }
                });
            }
        }, "bdp-update-download").start();
    }

    private static void fetch(String url, File target, final Callback callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status outside 200–299, such as 404, is raised as an IOException and so reaches
            // onDownloadError.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // getContentLength gives -1 when the length is unknown; in that case no progress is
            // posted at all.
            final long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[16 * 1024];
                long done = 0;
                int lastPercent = -1;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: with total 1,000,000 and done 163,840 after ten full chunks,
                    // percent is 16 and left is 836,160. Multiplying before dividing keeps the
                    // fraction, and a percent is posted only when it differs from the last one
                    // sent.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (total > 0 && percent != lastPercent) {
                        lastPercent = percent;
                        final long left = total - done;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDownloadProgress(percent, total, left);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
