/*
 * Rotates a TextSwitcher through three fixed broadcast strings, one every two seconds, with
 * slide-in and slide-out animations. onActivityCreated starts the cycle with a delayed message.
 * Each handleMessage advances the index, shows the text and schedules the next message.
 * onDestroyView removes pending messages, so the loop stops with the view.
 */
package com.privolin.pplive.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.FragmentBase;

public class FragmentTextSwitcher extends FragmentBase {

    private TextSwitcher textSwitcher;
    private Handler handler;

    String[] broadcasts = {
            "Broadcast 1",
            "Broadcast 2",
            "Broadcast 3"
    };
    /**
     * Index of the shown broadcast. It starts at 0, matching the text TextViewFactory puts in new
     * views, so the first message shows entry 1.
     */
    private int currentIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_text_switcher, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment is passed as the Handler's callback, so messages reach handleMessage on the
        // thread that created the handler.
        handler = new Handler(this);

        textSwitcher = (TextSwitcher) rootView.findViewById(R.id.textSwitcher);
        Animation inAnimation = AnimationUtils.loadAnimation(hostActivity, R.anim.slide_in_bottom);
        Animation outAnimation = AnimationUtils.loadAnimation(hostActivity, R.anim.slide_out_top);

        textSwitcher.setFactory(new TextViewFactory(this));
        textSwitcher.setInAnimation(inAnimation);
        textSwitcher.setOutAnimation(outAnimation);

        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public boolean handleMessage(Message msg) {
        currentIndex++;
        // Wraps back to the first entry: with three entries the index runs 1, 2, 0, 1 and so on.
        if (currentIndex >= broadcasts.length) {
            currentIndex = 0;
        }
        textSwitcher.setText(broadcasts[currentIndex]);
        handler.sendEmptyMessageDelayed(0, 2000);
        return true;
    }
}
