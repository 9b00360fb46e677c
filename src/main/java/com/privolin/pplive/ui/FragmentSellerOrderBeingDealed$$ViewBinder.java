/*
 * Looks up the view with id orderListContainer in the source and stores it in the target's
 * mOrderListContainer field, failing when the view is absent; unbind clears that field again.
 */
package com.privolin.pplive.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class FragmentSellerOrderBeingDealed$$ViewBinder<T extends FragmentSellerOrderBeingDealed>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.orderListContainer, "field 'mOrderListContainer'");
        target.mOrderListContainer = finder.castView(view, R.id.orderListContainer, "field 'mOrderListContainer'");
    }

    @Override public void unbind(T target) {
        // Clearing the field drops the fragment's reference to the container view.
        target.mOrderListContainer = null;
    }
}
