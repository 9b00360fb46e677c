/*
 * Implements every LogTool level as an empty method, so a logger set up with it drops every tag
 * and message without output.
 */
package com.privolin.pplive.logging;

import com.orhanobut.logger.LogTool;

/**
 * 用于禁用打印日志的标准工具,什么都不做
 */
public class NoOpLogTool implements LogTool {

	@Override
	public void d(String tag, String msg) {

	}

	@Override
	public void e(String tag, String msg) {

	}

	@Override
	public void w(String tag, String msg) {

	}

	@Override
	public void i(String tag, String msg) {

	}

	@Override
	public void v(String tag, String msg) {

	}

	@Override
	public void wtf(String tag, String msg) {

	}

}
