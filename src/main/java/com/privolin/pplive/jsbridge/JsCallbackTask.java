/*
 * Runnable that calls a named JavaScript function in the host's WebView, with the payload inserted
 * as its argument text; name "f" and payload 42 run "f(42)".
 */
package com.privolin.pplive.jsbridge;

class JsCallbackTask implements Runnable {

	final JsBridge host;
	final String callbackName;

	final String payload;

	JsCallbackTask(JsBridge host, String callbackName, String payload) {
		this.host = host;
		this.callbackName = callbackName;
		this.payload = payload;
	}

	@Override
	public void run() {
		host.webView.loadUrl("javascript:" + callbackName + "(" + payload + ")");
	}

}
