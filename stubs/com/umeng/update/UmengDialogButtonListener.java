// Stand-in for Umeng update (com.umeng.update): the update dialog's buttons (5 = update, 6 = ignore, 7 = later).
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
