/*
 * Shows the opening page of the business sign-up flow: an image and a next button that pushes
 * FragmentChooseTrade into the login container. Back leaves the flow by starting ActivityLogin
 * before deferring to the base handling.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;

public class FragmentRegisterSplashBusiness extends FragmentBase {
    /**
     * Holds the inflated layout so onActivityCreated can find the button after onCreateView.
     */
    private View rootView2;
    private Button nextStepButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.fragment_register_splash_business, container, false);
        ImageView imageView = (ImageView)  rootView2.findViewById(R.id.imageView);
        ImageLoader.getInstance().displayImage("drawable://2130837854", imageView);
        return rootView2;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        nextStepButton = (Button) rootView2.findViewById(R.id.nextStepBtn);
        nextStepButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.nextStepBtn:
                FragmentChooseTrade fragmentChooseTrade = new FragmentChooseTrade();
                // The new fragment is recorded as next before being added to the shared login
                // container.
                setFragmentNext(fragmentChooseTrade);
                addFragment(R.id.activityLoginContainer, fragmentChooseTrade);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Toolbar setup is skipped while hidden or with no config; otherwise navigation and menus
        // end up hidden and the title is set.
        if (isHidden() || toolbarConfig == null) {
            return;
        }
        toolbarConfig.navigationVisible = true;
        toolbarConfig.menuEnabled = false;

        toolbarConfig.rightMenuVisible = false;
        toolbarConfig.navigationVisible = false;

        toolbarConfig.title = "开店流程";
        setToolbar();
    }

    @Override
    public boolean onBackPressed() {
        // Starts ActivityLogin, then lets the base class decide whether the press was consumed.
        startActivity(new Intent(hostActivity, ActivityLogin.class));
        return super.onBackPressed();
    }
}
