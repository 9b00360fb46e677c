// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): progress of one spoken text.
package com.iflytek.cloud;

public interface SynthesizerListener {
	void onSpeakBegin();

	/** error is null when the text was spoken. */
	void onCompleted(SpeechError error);
}
