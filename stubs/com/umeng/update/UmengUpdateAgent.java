// Stand-in for Umeng update (com.umeng.update): there is no update server; a check finds the update given to offerUpdate,
// if any, and a download fetches the apk from the address it names.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.autoupdatesdk.update.DownloadClient;

import java.io.File;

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

	/**
	 * Downloads the apk from response.path (through the Baidu update SDK's download client), reporting progress;
	 * the end result is 1 with the file, or 0.
	 */
	public static void startDownload(final Context context, final UpdateResponse response) {
		final UmengDownloadListener listener = downloadListener;
		final File file = apkFile(context, response);
		DownloadClient.download(response.path, new File(file.getPath() + ".part"), new DownloadClient.Callback() {
			@Override
			public void onDownloadStart() {
				if (listener != null) {
					listener.OnDownloadStart();
				}
			}

			@Override
			public void onDownloadProgress(int percent, long total, long bytesLast) {
				if (listener != null) {
					listener.OnDownloadUpdate(percent);
				}
			}

			@Override
			public void onDownloadFinished(String part) {
				boolean done = new File(part).renameTo(file);
				if (listener != null) {
					listener.OnDownloadEnd(done ? 1 : 0, done ? file.getPath() : null);
				}
			}

			@Override
			public void onDownloadError(Throwable e, String errorMsg) {
				if (listener != null) {
					listener.OnDownloadEnd(0, null);
				}
			}
		});
	}

	public static void startInstall(Context context, File file) {
		context.startActivity(new Intent(Intent.ACTION_VIEW)
				.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
