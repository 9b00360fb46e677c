/*
 * Connects the address selector's annotated view fields to the views in its inflated layout and
 * clears them again. bind looks up each view by resource id and casts it to the field's declared
 * type. unbind nulls the same eight fields so the activity no longer holds the views.
 */
package com.privolin.pplive.activity.map;

import android.view.View;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class ActivityMapAddrSelector$$ViewBinder<T extends com.privolin.pplive.activity.map.ActivityMapAddrSelector> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.mySearchView, "field 'mySearchView'");
        target.mySearchView = finder.castView(view, R.id.mySearchView, "field 'mySearchView'");
        // The field names differ from their ids here and on the next pair: currentSelectView fills
        // currAddress and choosedImageView fills imgCurrSelected.
        view = finder.findRequiredView(source, R.id.currentSelectView, "field 'currAddress'");
        target.currAddress = finder.castView(view, R.id.currentSelectView, "field 'currAddress'");
        view = finder.findRequiredView(source, R.id.choosedImageView, "field 'imgCurrSelected'");
        target.imgCurrSelected = finder.castView(view, R.id.choosedImageView, "field 'imgCurrSelected'");
        view = finder.findRequiredView(source, R.id.locationDisableView, "field 'locationDisableView'");
        target.locationDisableView = finder.castView(view, R.id.locationDisableView, "field 'locationDisableView'");
        view = finder.findRequiredView(source, R.id.mapViewContainer, "field 'mapViewContainer'");
        target.mapViewContainer = finder.castView(view, R.id.mapViewContainer, "field 'mapViewContainer'");
        view = finder.findRequiredView(source, R.id.mapSearchNearbyContainer, "field 'nearPoiLayout'");
        target.nearPoiLayout = finder.castView(view, R.id.mapSearchNearbyContainer, "field 'nearPoiLayout'");
        view = finder.findRequiredView(source, R.id.curSelectedContainer, "field 'currPositionLayout'");
        target.currPositionLayout = finder.castView(view, R.id.curSelectedContainer, "field 'currPositionLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mapView = null;
        target.mySearchView = null;
        target.currAddress = null;
        target.imgCurrSelected = null;
        target.locationDisableView = null;
        target.mapViewContainer = null;
        target.nearPoiLayout = null;
        target.currPositionLayout = null;
    }
}
