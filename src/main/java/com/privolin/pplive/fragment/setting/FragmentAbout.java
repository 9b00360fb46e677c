/*
 * Settings screen that shows the app name with its version and a link to a FragmentAboutApp.
 * onCreateView inflates the layout and binds the views before using them, and onResume sets up the
 * toolbar only while the fragment is shown. The first tap on the about-us text adds the child
 * fragment to the account container; later taps only show it again.
 */
package com.privolin.pplive.fragment.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.R;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.ui.FragmentAboutApp;
import com.privolin.pplive.ui.FragmentBase;

public class FragmentAbout extends FragmentBase {

    @Bind(R.id.txt_version_name)
    TextView txtVersionName;
    @Bind(R.id.txt_about_us)
    TextView txtAboutUs;

    /**
     * Created on the first tap and then reused, so repeated taps do not stack new fragments.
     */
    private FragmentAboutApp aboutAppFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Must run before the setup below, because binding is what fills txtVersionName and
        // txtAboutUs.
        ButterKnife.bind(this, view);

        // The app name, a tab, then the version name from AppPreferences.
        txtVersionName.setText(getString(R.string.app_name) + "\t" + AppPreferences.getVersionName());
        // The fragment itself handles this click in onClick.
        txtAboutUs.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment with a toolbar config changes the toolbar; a hidden one leaves
        // it alone.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.navigationVisible = false;
            toolbarConfig.menuEnabled = false;
            toolbarConfig.toolbarVisibility = View.VISIBLE;
            toolbarConfig.title = getString(R.string.aboutApp);
            setToolbar();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_about_us:
                if (aboutAppFragment == null) {
                    aboutAppFragment = new FragmentAboutApp();
                    setFragmentNext(aboutAppFragment);
                    addFragment(R.id.activityMyAccountContainer, aboutAppFragment);
                } else {
                    showFragment(aboutAppFragment, false);
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e(hidden+"");
    }
}
