// Stand-in for Umeng update (com.umeng.update): there is no update server; a check finds the update given to offerUpdate, if any.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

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

	/** Nothing was ever downloaded. */
	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	/** There is no server to download from, so the download fails. */
	public static void startDownload(Context context, UpdateResponse response) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (downloadListener != null) {
				downloadListener.OnDownloadStart();
				downloadListener.OnDownloadEnd(0, null);
			}
		});
	}

	public static void startInstall(Context context, File file) {
		context.startActivity(new Intent(Intent.ACTION_VIEW)
				.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
