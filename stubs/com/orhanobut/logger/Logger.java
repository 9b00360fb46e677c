// Stand-in for the Logger 1.x library (com.orhanobut.logger): formats a message and hands it to the LogTool.
package com.orhanobut.logger;

public final class Logger {
	private static final Settings settings = new Settings();

	private Logger() {
	}

	public static Settings init(String tag) {
		settings.tag = tag;
		return settings;
	}

	public static void e(String message, Object... args) {
		settings.logTool.e(settings.tag, args == null || args.length == 0 ? message : String.format(message, args));
	}
}
