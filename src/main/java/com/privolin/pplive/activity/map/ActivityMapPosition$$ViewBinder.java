/*
 * Fills ActivityMapPosition's mapView and txtAddress from its layout by id, casting each to the
 * field's type and failing if either id is missing; unbind nulls both fields.
 */
package com.privolin.pplive.activity.map;

import android.view.View;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class ActivityMapPosition$$ViewBinder<T extends com.privolin.pplive.activity.map.ActivityMapPosition> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.txt_address, "field 'txtAddress'");
        target.txtAddress = finder.castView(view, R.id.txt_address, "field 'txtAddress'");
    }

    @Override
    public void unbind(T target) {
        target.mapView = null;
        target.txtAddress = null;
    }
}
