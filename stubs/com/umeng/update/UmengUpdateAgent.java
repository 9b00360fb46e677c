// Stand-in for Umeng update (com.umeng.update): there is no update server; a check finds the update given to offerUpdate,
// if any, and a download fetches the apk from the address it names.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {
	private static UmengUpdateListener updateListener;
	private static UmengDownloadListener downloadListener;
	private static UmengDialogButtonListener dialogListener;
	private static UpdateResponse offered;

	/** Stand-in hook for tests and tries: the update that the next checks find (null: none). */
	public static void offerUpdate(UpdateResponse response) {
		offered = response;
	}

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	/** Each check answers with its own copy of the offered update, as a fresh server answer would. */
	public static void forceUpdate(Context context) {
		final UpdateResponse response = offered == null ? null : new UpdateResponse();
		if (response != null) {
			response.updateLog = offered.updateLog;
			response.path = offered.path;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (updateListener != null) {
				updateListener.onUpdateReturned(response != null ? 0 : 1, response);
			}
		});
	}

	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(response.updateLog)
				.setPositiveButton("立即更新", (d, w) -> clicked(context, response, 5))
				.setNeutralButton("忽略该版", (d, w) -> clicked(context, response, 6))
				.setNegativeButton("以后再说", (d, w) -> clicked(context, response, 7)).show();
	}

	private static void clicked(Context context, UpdateResponse response, int status) {
		if (dialogListener != null) {
			dialogListener.onClick(status);
		} else if (status == 5) {
			startDownload(context, response);
		}
	}

	/** The apk of this update if an earlier download finished, else null. */
	public static File downloadedFile(Context context, UpdateResponse response) {
		File file = apkFile(context, response);
		return file.isFile() ? file : null;
	}

	private static File apkFile(Context context, UpdateResponse response) {
		String path = response.path == null ? "" : response.path;
		return new File(context.getCacheDir(), "umeng-" + Integer.toHexString(path.hashCode()) + ".apk");
	}

	/** Downloads the apk from response.path, reporting progress; the end result is 1 with the file, or 0. */
	public static void startDownload(final Context context, final UpdateResponse response) {
		final Handler main = new Handler(Looper.getMainLooper());
		final UmengDownloadListener listener = downloadListener;
		main.post(() -> {
			if (listener != null) {
				listener.OnDownloadStart();
			}
		});
		new Thread(() -> {
			File file = apkFile(context, response);
			File part = new File(file.getPath() + ".part");
			boolean done = false;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(response.path).openConnection();
				if (connection.getResponseCode() / 100 == 2) {
					long total = connection.getContentLength();
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
						byte[] buffer = new byte[16 * 1024];
						long read = 0;
						for (int n; (n = in.read(buffer)) > 0; ) {
							out.write(buffer, 0, n);
							read += n;
							final int progress = total > 0 ? (int) (read * 100 / total) : 0;
							main.post(() -> {
								if (listener != null) {
									listener.OnDownloadUpdate(progress);
								}
							});
						}
					}
					done = part.renameTo(file);
				}
				connection.disconnect();
			} catch (IOException e) {
				part.delete();
			}
			final boolean ok = done;
			main.post(() -> {
				if (listener != null) {
					listener.OnDownloadEnd(ok ? 1 : 0, ok ? file.getPath() : null);
				}
			});
		}, "umeng-update-download").start();
	}

	public static void startInstall(Context context, File file) {
		context.startActivity(new Intent(Intent.ACTION_VIEW)
				.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
