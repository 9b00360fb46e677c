/*
 * Shows the details of one coupon, taken from the host activity's intent extra "coupon", and
 * routes taps to a usage page, the seller's account page or a message list. onActivityCreated runs
 * view lookup, intent reading, binding and listener registration in that order, because binding
 * and listeners use the view fields and the coupon. The coupon owner's id goes into the static
 * FragmentPersonAccountDetail.userId before any navigation to that page. Network results with id 1
 * rebind the views, and id 2 switches to an in-use state. Non-zero codes show a message from
 * Constants.errorMessages.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.User;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.ui.ActivityDaDongmen;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.FragmentPersonAccountDetail;
import com.privolin.pplive.util.CouponBackgroundHelper;
import com.privolin.pplive.util.CouponUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentMyCouponDetail extends FragmentBase {

    /**
     * Both header fields are looked up by the same id, freeTicketHeaderContainer.
     */
    private View ticketHeader, freeTicketHeader;

    private ImageView headImageView;

    private View couponUsageView;

    private TextView timeView, expiredView, nameView, giveCouponView, shopNameView, addressView;

    private View useCouponView;

    /**
     * Null when the intent has no "coupon" extra. In that case binding does nothing, and a usage
     * tap shows a toast instead of navigating.
     */
    private Coupon coupon;
    /**
     * The coupon's owner. It gates the seller fields and both seller navigation taps.
     */
    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_coupon_detail, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views must be found first, because every later step dereferences these fields.
        findViews();

        readCouponFromIntent();

        bindCouponData();

        setClickListeners();
    }

    private void findViews() {
        giveCouponView = (TextView) rootView.findViewById(R.id.tvGiveCoupon);
        freeTicketHeader = rootView.findViewById(R.id.freeTicketHeaderContainer);
        timeView = (TextView) rootView.findViewById(R.id.tvCouponTime);
        headImageView = (ImageView) rootView.findViewById(R.id.headImageView);
        expiredView = (TextView) rootView.findViewById(R.id.tvCouponExpired);
        shopNameView = (TextView) rootView.findViewById(R.id.tvShopName);
        nameView = (TextView) rootView.findViewById(R.id.tvCouponName);
        addressView = (TextView) rootView.findViewById(R.id.tvCouponAddress);
        couponUsageView = rootView.findViewById(R.id.couponUsage);
        ticketHeader = rootView.findViewById(R.id.freeTicketHeaderContainer);
        useCouponView = rootView.findViewById(R.id.settingViewUseCoupon);
        rootView.findViewById(R.id.headImageView);
    }

    private void readCouponFromIntent() {
        // getSerializableExtra returns null when the key is absent, so the cast yields null rather
        // than failing.
        coupon = (Coupon) getActivity().getIntent().getSerializableExtra("coupon");
        if (coupon != null) {
            user = coupon.getUser();
            if (user != null) {
                // The id is written to a static field so that the person-account page, opened
                // later from onClick, knows which user to show.
                FragmentPersonAccountDetail.userId = user.getDmId();
            }
        }
    }

    private void bindCouponData() {
        if (coupon != null) {
            // endTime is compared with System.currentTimeMillis, so it is treated as epoch
            // milliseconds.
            long endTime = coupon.getEndTime();
            long now = System.currentTimeMillis();
            timeView.setText(TimeDialogs.getFormatTime(endTime, "yyyy.MM.dd"));
            nameView.setText(coupon.getName());
            // The header and expired label get a background chosen by coupon type.
            CouponUtils.setCouponBackground(hostActivity, ticketHeader, expiredView, null, coupon.getType());
            // Runs for both expired and active coupons, so the label is always shown rotated.
            startRotateAnimation();
            // A coupon counts as expired from the exact millisecond of endTime onward. For
            // example, endTime equal to now takes this branch, which shows the label and hides the
            // give and use entries.
            if (now >= endTime) {
                expiredView.setVisibility(View.VISIBLE);
                giveCouponView.setVisibility(View.GONE);
                expiredView.setText("已过期");
                useCouponView.setVisibility(View.GONE);

            } else {
                giveCouponView.setVisibility(View.GONE);
                CouponBackgroundHelper.setCouponBackground(hostActivity, giveCouponView, coupon.getType());
            }
            if (user != null) {
                shopNameView.setText(user.getName());
                addressView.setText(user.getAddress());
                // The image URL is read through coupon.getUser(), the same object already held in
                // user.
                ImageLoader.getInstance().displayImage(coupon.getUser().getHeadimg(), headImageView);
            }
        }
    }

    private void setClickListeners() {
        giveCouponView.setOnClickListener(this);
        couponUsageView.setOnClickListener(this);
        // The see-seller view is looked up here instead of being kept in a field.
        rootView.findViewById(R.id.settingViewSeeSeller).setOnClickListener(this);
        useCouponView.setOnClickListener(this);
        headImageView.setOnClickListener(this);
    }

    private void startRotateAnimation() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(hostActivity, R.anim.rotate_right_45dp_no_duration_anim);
        // setFillAfter keeps the rotated end pose after the animation finishes, so the label does
        // not snap back upright.
        rotateAnimation.setFillAfter(true);
        expiredView.setAnimation(rotateAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
        hostActivity.setToolbarMiddleTitle("优惠券");
        hostActivity.setToolbarDividerVisibility(false);
        toolbar.inflateMenu(R.menu.menu_fragment_coupon);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any menu item opens the coupon message activity; the item itself is not checked.
        Intent msgIntent = new Intent(hostActivity, ActivityCouponMessage.class);
        startActivity(msgIntent);
        return super.onMenuItemClick(item);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvGiveCoupon:
                ToastManager.getInstance().makeText(hostActivity, "赠送", Toast.LENGTH_SHORT);

                break;
            case R.id.couponUsage:
                if (coupon != null) {
                    Intent intent = new Intent(hostActivity, ActivityMyCouponDetail.class);
                    intent.putExtra("coupon", coupon);
                    // Sends the coupon under the same "coupon" key this fragment reads, with the
                    // COUPON_DETAIL_TWO fragment id.
                    hostActivity.startActivity(Constants.FRAGMENT_IDS.COUPON_DETAIL_TWO, intent);
                } else {
                    ToastManager.getInstance().makeToast(hostActivity, "Coupon object is null");
                }
                break;
            case R.id.settingViewSeeSeller:
            // Both seller entries navigate the same way. The target relies on the userId stored in
            // readCouponFromIntent, so nothing happens when the coupon has no user.
            case R.id.headImageView:
                if (user != null) {
                    hostActivity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
                }
                break;
        }
    }

    @Override
    public void onNetworkResponse(int id, NetworkResult result) {
        super.onNetworkResponse(id, result);
        // Code 0 means success. Any other code is looked up in Constants.errorMessages for the
        // toast.
        if (result.getCode() == 0) {
            switch (id) {
                case 1:
                    Coupon updatedCoupon = result.getObject(Coupon.class);
                    // Rebinds every view from the coupon field held by this fragment.
                    bindCouponData();
                    break;
                case 2:
                    ToastManager.getInstance().makeToast(hostActivity, getString(R.string.toast_coupon_use_success));
                    // After use succeeds, the use entry is hidden. The expired label then shows
                    // the applying-use string and is rotated again.
                    useCouponView.setVisibility(View.GONE);
                    expiredView.setText(getString(R.string.coupon_apply_using));
                    startRotateAnimation();
                    break;
            }
        } else {
            ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.get(result.getCode()),
                    Toast.LENGTH_LONG);

        }
    }
}
