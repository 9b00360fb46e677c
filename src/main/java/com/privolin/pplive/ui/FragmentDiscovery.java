/*
 * Discovery tab with three entries: friends' dynamics, an all-free list and nearby people.
 * onActivityCreated registers the click listeners and the back listener, and hides the nearby
 * entry with its two divider lines for a logged-in user whose type is 2. onResume reapplies the
 * toolbar settings whenever the fragment is visible. A friends-dynamics click opens
 * ActivityDynamic for a logged-in user and a login dialog otherwise. The other two entries open
 * ActivityDiscovery with a fragment id. Back always goes home.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.ui.dynamic.ActivityDynamic;

/**
 * 发现
 */
public class FragmentDiscovery extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View dynamicView = rootView.findViewById(R.id.friendsDynamicView);
        View personalView = rootView.findViewById(R.id.newActivityView);
        dynamicView.setOnClickListener(this);
        personalView.setOnClickListener(this);
        // The nearby entry gets a click listener even when it is hidden later in this method.
        rootView.findViewById(R.id.nearPersonalView).setOnClickListener(this);

        // The back listener is set here only when the context is an ActivityBase, and set again on
        // hostActivity in each visible onResume.
        if (getContext() instanceof ActivityBase) {
            ((ActivityBase) getContext()).setOnBackPressedListener(this);
        }

        // 用户类型为2时隐藏附近的人入口
        if (getCachedLoginUser() != null && getCachedLoginUser().getUser() != null && ActivityMain.isUserLogin()
                && getCachedLoginUser().getUser().getUserType() == 2) {

            // The null checks run first, so the type is read only when a cached user object exists
            // and the user is logged in.
            View nearPersonalView = rootView.findViewById(R.id.nearPersonalView);
            nearPersonalView.setVisibility(View.GONE);

            rootView.findViewById(R.id.fragment_discovery_nearby_top_line).setVisibility(View.GONE);
            rootView.findViewById(R.id.fragment_discovery_nearby_bottom_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar fields are set after super.onResume() and then applied by calling setToolbar
        // explicitly.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.navigationVisible = false;
            toolbarConfig.menuEnabled = false;
            toolbarConfig.middleTitleVisible = false;
            toolbarConfig.dividerVisible = false;
            toolbarConfig.toolbarVisibility = View.VISIBLE;
            toolbarConfig.title = getString(R.string.server);
            setToolbar();
            // Registered again on each visible resume, so this fragment keeps receiving back
            // presses whenever it is showing.
            hostActivity.setOnBackPressedListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.friendsDynamicView:
                // Only the dynamics entry requires login; the other two entries open without that
                // check.
                if (ActivityMain.isUserLogin()) {
                    startActivity(new Intent(hostActivity, ActivityDynamic.class));
                } else {
                    ActivityMain.showLoginDialog(hostActivity, "");
                }
                break;
            case R.id.newActivityView:
                //全部免费
                if (hostActivity != null) {
                    // The fragment id tells ActivityDiscovery which screen to open; the null check
                    // skips the click when no host activity is set.
                    hostActivity.startActivity(Constants.FRAGMENT_IDS.ALL_FREE, ActivityDiscovery.class);
                }
                break;
            case R.id.nearPersonalView:
                if (hostActivity != null) {
                    hostActivity.startActivity(Constants.FRAGMENT_IDS.NEARBY_PERSON, ActivityDiscovery.class);
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Goes home and returns true in every case.
        goHome();
        return true;
    }
}
