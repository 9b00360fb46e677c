/*
 * Rebuilds a new apk from the installed apk plus a downloaded patch on a background thread and
 * hands the outcome back on the main thread. onPreExecute and onPostExecute keep a static count of
 * merges in flight for isRunning. doInBackground reads both files whole, runs bspatch in memory
 * and writes the result, deleting it on failure. The callback receives the success flag and the
 * patch path, from which callers derive the merged apk path.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.autoupdatesdk.AppUpdateInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Applies a patch to the installed apk, writing ApkInstaller.getPatchedApkPath(patch). The patch
 * has the BSDIFF40 layout (32-byte header "BSDIFF40", control length, diff length, new size; then
 * the control, diff and extra blocks), each block gzip-compressed.
 */
class PatchMergeTask extends AsyncTask<Void, Void, Boolean> {
    interface MergeResultCallback {
        void onMergeResult(boolean isSuccess, String filePath);
    }

    /**
     * Merges started and not finished; only touched on the main thread.
     */
    private static int running;

    private final Context context;
    private final String origApk;
    private final String patch;
    private final MergeResultCallback callback;

    PatchMergeTask(Context context, String origApk, String patch, AppUpdateInfo info, MergeResultCallback callback) {
        this.context = context;
        this.origApk = origApk;
        this.patch = patch;
        this.callback = callback;
    }

    /**
     * True while any started merge has not yet reached onPostExecute.
     */
    static boolean isRunning() {
        return running > 0;
    }

    @Override
    protected void onPreExecute() {
        running++;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Derived from the patch name, so callers can recompute it from the patch path passed to
        // onMergeResult.
        File out = new File(ApkInstaller.getPatchedApkPath(context, patch));
        try {
            byte[] merged = bspatch(readAll(new File(origApk)), readAll(new File(patch)));
            FileOutputStream stream = new FileOutputStream(out);
            try {
                stream.write(merged);
            } finally {
                stream.close();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            UpdateLog.log("BDAutoUpdateSDK", "merge patch failed: " + e);
            out.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        running--;
        // Passes the patch path, not the output path.
        callback.onMergeResult(success, patch);
    }

    static byte[] bspatch(byte[] old, byte[] patch) throws IOException {
        // Needs at least the 32-byte header and the magic in its first 8 bytes.
        if (patch.length < 32 || !new String(patch, 0, 8, "US-ASCII").equals("BSDIFF40")) {
            throw new IOException("not a BSDIFF40 patch");
        }
        int ctrlLen = (int) offtin(patch, 8);
        int diffLen = (int) offtin(patch, 16);
        // The output is sized from the header's new size up front, and the loop runs until it is
        // filled.
        byte[] out = new byte[(int) offtin(patch, 24)];
        DataInputStream ctrl = block(patch, 32, ctrlLen);
        DataInputStream diff = block(patch, 32 + ctrlLen, diffLen);
        // The extra block takes whatever follows the diff block, up to the end of the patch.
        DataInputStream extra = block(patch, 32 + ctrlLen + diffLen, patch.length - 32 - ctrlLen - diffLen);
        byte[] triple = new byte[24];
        int oldPos = 0;
        int newPos = 0;
        // Each control triple is (add length, copy length, old seek). Example: (3, 2, -1) from
        // oldPos 0 adds three diff bytes to old[0..2] into out[0..2] and copies two extra bytes
        // into out[3..4]. oldPos becomes 3, then 2 after the seek, and newPos becomes 5.
        while (newPos < out.length) {
            ctrl.readFully(triple);
            int add = (int) offtin(triple, 0);
            int copy = (int) offtin(triple, 8);
            diff.readFully(out, newPos, add);
            for (int i = 0; i < add; i++) {
                // Positions outside the old file are skipped, leaving the diff byte as it is. The
                // byte addition wraps modulo 256, so 0xF0 plus 0x20 gives 0x10.
                if (oldPos + i >= 0 && oldPos + i < old.length) {
                    out[newPos + i] += old[oldPos + i];
                }
            }
            newPos += add;
            oldPos += add;
            extra.readFully(out, newPos, copy);
            newPos += copy;
            oldPos += (int) offtin(triple, 16);
        }
        return out;
    }

    private static DataInputStream block(byte[] patch, int offset, int length) throws IOException {
        return new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(patch, offset, length)));
    }

    /**
     * 8-byte little-endian sign-magnitude integer.
     */
    private static long offtin(byte[] b, int offset) {
        // Accumulates from index 7 with the sign bit masked, down to index 0. Example: bytes 05 00
        // 00 00 00 00 00 00 give 5; the same bytes with the last one set to 0x80 give -5.
        long value = b[offset + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            value = value * 256 + (b[offset + i] & 0xFF);
        }
        return (b[offset + 7] & 0x80) != 0 ? -value : value;
    }

    private static byte[] readAll(File file) throws IOException {
        // The whole file goes into one int-sized array; readFully throws EOFException if fewer
        // bytes arrive than the length said.
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return data;
    }
}
