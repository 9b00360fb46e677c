/*
 * Fragment whose text view shows any String posted on the default EventBus, delivered on the main
 * thread. Tapping the text opens FragmentEventBusTest2, which posts a String back when tapped. The
 * fragment stays registered from onActivityCreated until onDestroy.
 */
package com.privolin.pplive.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.FragmentBase;

public class FragmentEventBusTest extends FragmentBase {
    private TextView messageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_event_bus_test, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().register(this);
        messageView = (TextView) rootView.findViewById(R.id.FragmentEventBusTest);
        messageView.setOnClickListener(this);
    }

    /**
     * Receives every String posted on the default bus, including the one FragmentEventBusTest2
     * posts, and runs on the main thread so it can update the view.
     */
    public void onEventMainThread(String message) {
        messageView.setText(message);
    }

    @Override
    public void onClick(View view) {
        FragmentEventBusTest2 fragment = new FragmentEventBusTest2();
        setFragmentNext(fragment);
        addFragment(R.id.activityMainContainer, fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }


}
