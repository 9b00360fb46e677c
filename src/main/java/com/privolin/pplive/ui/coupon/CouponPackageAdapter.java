/*
 * Fills a pull-to-refresh list from ActivityCouponPackage's coupons list, inflating every row from
 * one layout and attaching a CouponItemClickListener to each bound row. Paging state lives in the
 * activity's page field: onLoadMore advances it and onRefreshing resets it to 1, then each asks
 * the activity to load that page.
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
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.wigdet.ConfirmDialog2;

class CouponPackageAdapter extends PullToRefreshRecyclerView<Coupon> {

    /**
     * Owning screen, which supplies the context, the coupons list, the page counter, filterInput
     * and loadCoupons that the adapter relies on.
     */
    final ActivityCouponPackage activity;

    CouponPackageAdapter(ActivityCouponPackage activity, Context context) {
        super(context);
        this.activity = activity;
    }

    ConfirmDialog2 footerView2;

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {

            // Every row uses the same layout because getBaseItemViewType always returns 0, so
            // viewType is never consulted. The holder is an inner class of the activity, hence the
            // activity.new form.
            View couponView = LayoutInflater.from(activity.context9)
                    .inflate(R.layout.activity_seller_coupon_item_v2_1, parent, false);


        return activity.new CouponViewHolder(couponView);
    }

    @Override
    public int getBaseItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {


            ActivityCouponPackage.CouponViewHolder couponViewHolder = (ActivityCouponPackage.CouponViewHolder)holder;
            // A position past the end of the activity's list is skipped, and so is a null entry;
            // such a row gets no text and no click listener from this bind.
            if (position < activity.coupons.size()) {
                final Coupon coupon = activity.coupons.get(position);
                if (coupon != null) {

                    // A new listener is made on each bind with this row's coupon and position, so
                    // a recycled view points at its current row.
                    couponViewHolder.itemView.setOnClickListener(new CouponItemClickListener(this,coupon,position));

                    couponViewHolder.nameText.setText(activity.filterInput(coupon.getName()));
                    // A coupon with publish status 2 and a recorded undo time shows its revocation
                    // time. Any other coupon, including status 2 with undo time 0, shows its end
                    // time as the validity date. Both use the pattern yyyy.MM.dd HH:mm.
                    if(coupon.getPublishStatus() == 2 && coupon.getUndoTime() != 0) {
                        couponViewHolder.timeText.setText("撤销时间: " + TimeDialogs.getFormatTime(coupon.getUndoTime(),"yyyy.MM.dd HH:mm"));
                    }else {
                        couponViewHolder.timeText.setText("有效期：" + TimeDialogs.getFormatTime(coupon.getEndTime(), "yyyy.MM.dd HH:mm"));
                    }
                        // Only the DISCOUNT type, matched by its enum ordinal, gets the 折 suffix;
                        // every other type shows the measure followed by 元.
                        if(coupon.getType() != CouponType.DISCOUNT.ordinal()){
                            couponViewHolder.moneyText.setText(activity.filterInput(coupon.getMeasure()) + "元");
                        }else{
                            couponViewHolder.moneyText.setText(activity.filterInput(coupon.getMeasure()) + "折");
                        }


                    ViewUtils.setYCouponStatus(activity.context9, couponViewHolder.statusText, coupon);
                    // The address is written only when the coupon has a user with a region; the
                    // region text and the address text are joined with nothing between them.
                    if(coupon.getUser() != null && coupon.getUser().getUserRegion() != null) {
                        couponViewHolder.addressText.setText(activity.filterInput(coupon.getUser().getUserRegion().getRegion()) + activity.filterInput(coupon.getUser().getUserRegion().getAddress()));
                    }

                    CouponViewHelper.getInstance().setCouponIcon(coupon.getType(), couponViewHolder.typeView);
                }
            }

    }

    @Override
    public void onLoadMore() {
        // The shared counter is advanced before loading, so the first load-more after a refresh
        // requests page 2.
        activity.page++;
        activity.loadCoupons(activity.page, 3);
    }

    @Override
    public void onRefreshing() {
        // A refresh always restarts at page 1 and passes loadCoupons a different second argument
        // from load-more's, as it stands.
        activity.page = 1;
        activity.loadCoupons(activity.page, 2);
    }


}
