// Stand-in for Umeng update (com.umeng.update): progress of an update download (end result 0 = failed, 1 = done).
package com.umeng.update;

public interface UmengDownloadListener {
	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
