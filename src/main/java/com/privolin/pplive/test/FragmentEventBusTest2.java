/*
 * Second half of the EventBus demo: tapping its text posts "Hello EventBus!" on the default bus,
 * shows the previous fragment, and removes this one without animation. It also registers for
 * String events, but its handler is empty.
 */
package com.privolin.pplive.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.FragmentBase;

public class FragmentEventBusTest2 extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_event_bus_test2, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().register(this);
        View textView = rootView.findViewById(R.id.FragmentEventBusTest2);
        textView.setOnClickListener(this);
    }

    public void onEventMainThread(String message) { /** eventBus回调函数*/}

    @Override
    public void onClick(View view) {
        // The post happens before this fragment is removed. The earlier fragment is still
        // registered until its own onDestroy, so it receives the message, and this fragment's
        // empty handler receives it too.
        de.greenrobot.event.EventBus.getDefault().post("Hello EventBus!");
        showFragment(previousFragment, true);
        removeFragmentWithNoAnim(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }



}
