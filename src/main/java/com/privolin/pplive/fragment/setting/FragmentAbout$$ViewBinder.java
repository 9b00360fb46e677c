/*
 * Binds FragmentAbout's version and about-us TextViews from the inflated view into the fragment's
 * fields by resource id. unbind clears them, so the fragment no longer references those views.
 * findRequiredView fails with the given field description when a view is missing.
 */
package com.privolin.pplive.fragment.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class FragmentAbout$$ViewBinder<T extends FragmentAbout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_version_name, "field 'txtVersionName'");
        target.txtVersionName = finder.castView(view, R.id.txt_version_name, "field 'txtVersionName'");
        view = finder.findRequiredView(source, R.id.txt_about_us, "field 'txtAboutUs'");
        target.txtAboutUs = finder.castView(view, R.id.txt_about_us, "field 'txtAboutUs'");
    }

    @Override
    public void unbind(T target) {
        target.txtVersionName = null;
        target.txtAboutUs = null;
    }
}
