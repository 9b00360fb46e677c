// Stand-in for the Logger 1.x library (com.orhanobut.logger): the output the messages go to.
package com.orhanobut.logger;

public interface LogTool {
	void d(String tag, String message);

	void e(String tag, String message);

	void w(String tag, String message);

	void i(String tag, String message);

	void v(String tag, String message);

	void wtf(String tag, String message);
}
