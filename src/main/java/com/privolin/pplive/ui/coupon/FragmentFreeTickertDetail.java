/*
 * Shows one free coupon's detail screen with a rotated expired label, a give button that shows a
 * short toast, and a toolbar menu that opens ActivityCouponMessage. Views are found and wired in
 * onActivityCreated, while the toolbar title, divider and menu are set in onResume each time the
 * fragment comes back.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.util.ToastManager;

public class FragmentFreeTickertDetail extends FragmentBase implements View.OnClickListener {
    private TextView giveView;
    private TextView expiredView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_free_tickert_detail, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        giveView = (TextView) rootView.findViewById(R.id.tvGiveCoupon);
        expiredView = (TextView) rootView.findViewById(R.id.tvCouponExpired);
        startExpiredAnimation();
        bindClick();
    }

    private void bindClick() {
        giveView.setOnClickListener(this);
    }

    private void startExpiredAnimation() {
        Animation anim = AnimationUtils.loadAnimation(hostActivity, R.anim.rotate_right_45dp_no_duration_anim);
        // fillAfter keeps the label at the animation's final rotation instead of snapping back
        // when it ends.
        anim.setFillAfter(true);
        expiredView.setAnimation(anim);
    }

    @Override
    public void onResume() {
        super.onResume();
        hostActivity.setToolbarMiddleTitle("霸王券");
        hostActivity.setToolbarDividerVisibility(false);
        // Runs on every resume, inflating the coupon menu into the inherited toolbar.
        toolbar.inflateMenu(R.menu.menu_fragment_coupon);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any menu item opens the message screen; the item is not checked before the base class
        // handles it.
        Intent intent = new Intent(hostActivity, ActivityCouponMessage.class);
        startActivity(intent);
        return super.onMenuItemClick(item);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvGiveCoupon:
                ToastManager.getInstance().makeText(hostActivity, "赠送", Toast.LENGTH_SHORT);
                break;
        }
    }
}
