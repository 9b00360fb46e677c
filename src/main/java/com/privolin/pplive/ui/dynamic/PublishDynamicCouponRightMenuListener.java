/*
 * Forwards each right-menu tap on ActivityPublishDynamicCoupon straight to its publishDynamic,
 * with no checks of its own.
 */
package com.privolin.pplive.ui.dynamic;

import com.privolin.pplive.ui.listener.RightMenuClickListener;

class PublishDynamicCouponRightMenuListener implements RightMenuClickListener {
    
    final ActivityPublishDynamicCoupon activity;
    
    PublishDynamicCouponRightMenuListener(ActivityPublishDynamicCoupon activity) {
        this.activity = activity;
    }

    @Override
    public void onRightMenuClick() {
        activity.publishDynamic();
    }
}
