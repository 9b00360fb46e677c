/*
 * Gives the voice-record button on the custom-message fragment a pressed look while a finger is
 * down on it.
 */
package com.privolin.pplive.ui;

import android.view.MotionEvent;
import android.view.View;

import com.privolin.pplive.R;

    class RecordTouchListener implements View.OnTouchListener{
        final FragmentCustomeMessage message;

        RecordTouchListener(FragmentCustomeMessage message) {
            this.message = message;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only the background changes: pressed on down, normal on up or cancel. Other actions
            // leave it alone.
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN://按下语音录制按钮时
                    message.audioRecordButton.setBackgroundResource(R.drawable.audio_record_pressed);
                    break;

                case MotionEvent.ACTION_UP:
                // Cancel is handled like up, so the button does not stay pressed when the gesture
                // is taken away, for example by a parent that starts scrolling.
                case MotionEvent.ACTION_CANCEL:
                    message.audioRecordButton.setBackgroundResource(R.drawable.audio_record_normal);
                    break;

                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the button's own touch and click
            // handling still run after the background change.
            return false;
        }
    }
