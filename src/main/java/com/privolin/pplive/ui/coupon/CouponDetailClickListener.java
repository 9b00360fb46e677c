/*
 * Opens the seller detail screen for one coupon row. A click builds an Intent that carries the
 * Coupon under the "coupon" extra. It starts that Intent through the adapter's fragment host
 * activity with the GET_COUPON_DETAIL fragment id.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Intent;
import android.view.View;

import com.privolin.pplive.Constants;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.ui.customeview.ActivitySellerDetail;

class CouponDetailClickListener implements View.OnClickListener {

    final CouponPackageAdapter2 adapter;
    final Coupon coupon;

    CouponDetailClickListener(CouponPackageAdapter2 adapter, Coupon coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        //跳转到详情页
        if(coupon != null) {
            // This runs only when the row has a coupon, so a null coupon leaves the click with no
            // effect.
            Intent intent = new Intent(adapter.fragment.hostActivity, ActivitySellerDetail.class);
            intent.putExtra("coupon", coupon);
            // The host activity's startActivity overload takes a fragment id along with the
            // Intent.
            adapter.fragment.hostActivity.startActivity(Constants.FRAGMENT_IDS.GET_COUPON_DETAIL, intent);
        }
    }
}
