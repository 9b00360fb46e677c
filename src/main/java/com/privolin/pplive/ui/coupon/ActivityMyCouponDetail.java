/*
 * Hosts one fragment in activityMyCouponDetailContainer. The FRAGMENT_IDS value in the
 * "beingOpenedFragmentID" extra chooses it, and COUPON_DETAIL_ONE is used when the extra is
 * missing.
 */
package com.privolin.pplive.ui.coupon;

import android.os.Bundle;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.ui.ActivityBase;

/**
 * 自己的优惠券的详情页面
 */

public class ActivityMyCouponDetail extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_my_coupon_detail);
        Constants.FRAGMENT_IDS id = (Constants.FRAGMENT_IDS) getIntent().getSerializableExtra("beingOpenedFragmentID");
        if(id == null){
            id = Constants.FRAGMENT_IDS.COUPON_DETAIL_ONE;
        }
        // The two false flags are passed unchanged to switchFragment.
        switchFragment(getBeingOpendFragment(id), R.id.activityMyCouponDetailContainer, false,false);
    }
}
