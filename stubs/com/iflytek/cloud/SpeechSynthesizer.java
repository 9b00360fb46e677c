// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): a silent synthesizer that logs and records what it speaks.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SpeechSynthesizer {
	private static SpeechSynthesizer synthesizer;
	private String lastText;

	public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		if (synthesizer == null) {
			synthesizer = new SpeechSynthesizer();
		}
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onInit(0));
		}
		return synthesizer;
	}

	public static synchronized SpeechSynthesizer getSynthesizer() {
		return synthesizer;
	}

	/** Returns 0 (success); the listener, if any, hears the begin and the completion on the main thread. */
	public int startSpeaking(String text, final SynthesizerListener listener) {
		lastText = text;
		Log.i("SpeechSynthesizer", "speaking: " + text);
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> {
				listener.onSpeakBegin();
				listener.onCompleted(null);
			});
		}
		return 0;
	}

	/** Stand-in hook for tests and tries: the text last spoken. */
	public String getLastText() {
		return lastText;
	}
}
