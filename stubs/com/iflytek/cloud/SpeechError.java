// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): a speech failure (the stand-in reports none).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
