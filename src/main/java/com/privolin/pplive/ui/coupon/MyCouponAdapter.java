/*
 * Backs a pull-to-refresh list of ActivityMyCoupon's user coupon records. Each row is inflated
 * from one layout, bound from the activity's coupons list through the nested Coupon, and given a
 * MyCouponItemClickListener. Paging uses the activity's pageNumber field, which onLoadMore
 * advances and onRefreshing resets to 1 before each call to loadCoupons.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ViewUtils;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.UserCoupon;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.TimeDialogs;

class MyCouponAdapter extends PullToRefreshRecyclerView<UserCoupon> {

    final ActivityMyCoupon activity;

    MyCouponAdapter(ActivityMyCoupon activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every row shares this layout, since getBaseItemViewType returns 0 for every position.
        View couponView = LayoutInflater.from(activity.activityContext).inflate(R.layout.activity_my_coupon_item, parent, false);
        return activity.new CouponViewHolder(couponView);
    }

    @Override
    public int getBaseItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
            ActivityMyCoupon.CouponViewHolder couponViewHolder = (ActivityMyCoupon.CouponViewHolder) holder;
            final UserCoupon userCoupon = activity.coupons.get(position);

            // The listener is attached before the coupon null check, so a record without coupon
            // details still reacts to taps.
            couponViewHolder.itemView.setOnClickListener(new MyCouponItemClickListener(this,userCoupon));

            Coupon coupon = userCoupon.getCoupon();
            // All display fields come from the nested Coupon; when it is null, only the click
            // listener is set for this row.
            if (coupon != null) {
                CouponViewHelper.getInstance().setCouponIcon(coupon.getType(), couponViewHolder.typeView);
                couponViewHolder.nameView.setText(activity.filterInput(coupon.getName()));
                // Dates here use dashes (yyyy-MM-dd HH:mm), unlike the dotted pattern in the
                // coupon package list, and the measure is shown with no unit.
                couponViewHolder.timeView.setText("有效期：" + TimeDialogs.getFormatTime(coupon.getEndTime(),"yyyy-MM-dd HH:mm"));
                couponViewHolder.moneyView.setText(activity.filterInput(coupon.getMeasure()));
                couponViewHolder.sellerView.setText("商\u3000家：" + activity.filterInput(coupon.getUser().getNickname()));
                ViewUtils.setPersonalCouponStatus(activity.activityContext,couponViewHolder.statusView, userCoupon);


                // The address is written only when the user, the region and the region's address
                // are all present.
                if(coupon.getUser() != null && coupon.getUser().getUserRegion() != null && coupon.getUser().getUserRegion().getAddress() != null){
                    couponViewHolder.addressView.setText(activity.filterInput(coupon.getUser().getUserRegion().getRegion())+activity.filterInput(coupon.getUser().getUserRegion().getAddress()));
                }


            }

    }

    @Override
    public void onLoadMore() {
        // The counter is incremented before loading, so a load-more right after a refresh asks for
        // page 2.
        activity.pageNumber++;
        activity.loadCoupons(activity.pageNumber, 3);
    }

    @Override
    public void onRefreshing() {
        // A refresh restarts at page 1 and passes loadCoupons a different second argument from
        // load-more's.
        activity.pageNumber = 1;
        activity.loadCoupons(activity.pageNumber, 2);
    }


}
