// Stand-in for the Logger 1.x library (com.orhanobut.logger): the tag and the LogTool in use.
package com.orhanobut.logger;

import android.util.Log;

public final class Settings {
	String tag = "LOGGER";
	LogTool logTool = new LogTool() {
		public void d(String tag, String message) { Log.d(tag, message); }
		public void e(String tag, String message) { Log.e(tag, message); }
		public void w(String tag, String message) { Log.w(tag, message); }
		public void i(String tag, String message) { Log.i(tag, message); }
		public void v(String tag, String message) { Log.v(tag, message); }
		public void wtf(String tag, String message) { Log.wtf(tag, message); }
	};

	public Settings logTool(LogTool logTool) {
		this.logTool = logTool;
		return this;
	}
}
