// Stand-in for the afinal library: file download over HttpURLConnection; callbacks on the main looper.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into the file target on a background thread. onLoading(total, done) is reported
     * when the percentage changes (only when the length is known); errorNo is the HTTP status, or 0
     * for an I/O error.
     */
    public void download(final String url, final String target, final AjaxCallBack<File> callback) {
        // download returns nothing here. The library returns a handler that the caller can use to
        // stop the download.
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                int status = 0;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        status = connection.getResponseCode();
                        if (status / 100 != 2) {
                            throw new IOException("HTTP " + status + " for " + url);
                        }
                        copy(connection.getInputStream(), file, connection.getContentLength(), callback);
                    } finally {
                        connection.disconnect();
                    }
                } catch (final IOException e) {
                    file.delete();
                    final int errorNo = status / 100 == 2 ? 0 : status;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, errorNo, e.toString());
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(file);
                    }
                });
            }
        }, "afinal-download").start();
    }

    private void copy(InputStream in, File file, final long total, final AjaxCallBack<File> callback) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[16 * 1024];
            long done = 0;
            long lastPercent = -1;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // The library paces onLoading by a time interval set on the callback. Here,
                // onLoading is paced by whole-percent changes: a 1000-byte file read in 16 KiB
                // chunks reports once, at 100.
                if (total > 0 && done * 100 / total != lastPercent) {
                    lastPercent = done * 100 / total;
                    final long current = done;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoading(total, current);
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
