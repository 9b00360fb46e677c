/*
 * Speaks text through the iFlytek synthesizer, reusing the existing instance and creating one with
 * the application context only when none exists yet.
 */
package com.privolin.pplive.util;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.privolin.pplive.Application;

/**
 * Reads texts aloud with the iFlytek synthesizer, created on first use.
 */
public class SpeechUtil {
    public static void startSpeak(String text, SynthesizerListener listener) {
        SpeechSynthesizer synthesizer = SpeechSynthesizer.getSynthesizer();
        if (synthesizer == null) {
            synthesizer = SpeechSynthesizer.createSynthesizer(Application.instance, null);
        }
        // The listener receives this utterance's callbacks.
        synthesizer.startSpeaking(text, listener);
    }
}
