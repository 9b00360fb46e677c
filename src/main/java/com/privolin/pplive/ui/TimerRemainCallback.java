/*
 * Passes each remaining-time update from the timer service to the find-password screen's UI
 * thread, wrapped in a CountdownTick.
 */
package com.privolin.pplive.ui;

import com.privolin.pplive.services.TimerService;

    class TimerRemainCallback implements TimerService.OnRemainTimeChangeListener{

        final FragmentFindPwd fragment;

        TimerRemainCallback(FragmentFindPwd fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRemainTimeChanged(final int remainTime) {

            // Ticks that arrive while the fragment has no host activity are dropped.
            if(fragment.hostActivity != null)
                fragment.hostActivity.runOnUiThread(new CountdownTick(this, remainTime));
        }
    }
