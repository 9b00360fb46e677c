/*
 * Binds the coupon package list of FragmentCouponPackage. Each row shows a coupon from the
 * fragment's coupons list with the owner's head image, name, address, nickname, end date and a
 * card background chosen by type. Row clicks go to CouponDetailClickListener and head image clicks
 * go to CouponOwnerClickListener. Pull-to-refresh resets the fragment's page field and load-more
 * advances it, and both then call the fragment's loadCoupons.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.CouponBackgroundHelper;
import com.privolin.pplive.util.TimeDialogs;

class CouponPackageAdapter2 extends PullToRefreshRecyclerView<Coupon> {

    /**
     * Owning fragment; it supplies the coupons list, the page counter, the host activity and the
     * view holder class.
     */
    final FragmentCouponPackage fragment;

    CouponPackageAdapter2(FragmentCouponPackage fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        FragmentCouponPackage.CouponViewHolder viewHolder = (FragmentCouponPackage.CouponViewHolder) holder;
        Coupon coupon = fragment.coupons.get(position);
        // New listeners are created on every bind, so a recycled row always carries the coupon of
        // its current position.
        viewHolder.rootView.setOnClickListener(new CouponDetailClickListener(this, coupon));
        viewHolder.headImage.setOnClickListener(new CouponOwnerClickListener(this, coupon));
        if(fragment.coupons != null && fragment.coupons.size() > 0) {
            Coupon coupon2 = fragment.coupons.get(position);
            if(coupon2.getUser() != null && coupon2.getUser().getHeadimg() != null) {
                ImageLoader.getInstance().displayImage(coupon2.getUser().getHeadimg(), viewHolder.headImage);
            }
            viewHolder.nameText.setText(coupon2.getName() != null ? coupon2.getName() : "");
            viewHolder.addressText.setText(coupon2.getUser().getAddress() != null ? coupon2.getUser().getAddress() : "");
            viewHolder.shopText.setText(coupon2.getUser().getNickname() != null ? coupon2.getUser().getNickname() : "");
            // The end time is formatted with the pattern yyyy.MM.dd (dot-separated year, month and
            // day) after the 有效期 label.
            viewHolder.expireText.setText("有效期：" + TimeDialogs.getFormatTime(coupon2.getEndTime(), "yyyy.MM.dd"));
            CouponBackgroundHelper.setCouponBackground(fragment.hostActivity, viewHolder.cardView, coupon2.getType());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Because the layout is inflated with a null root, layout attributes on the item's root
        // element are not applied as layout params.
        View view = LayoutInflater.from(fragment.hostActivity).inflate(R.layout.fragment_my_coupon_item, null);
        return fragment.new CouponViewHolder(view);
    }

    @Override
    public int getBaseItemViewType(int position) {
        // There is only one row type, so every position uses the same holder layout.
        return 0;
    }

    @Override
    public void onRefreshing() {
        // Refresh restarts at page 1. loadCoupons gets 2 for refresh and 3 for load more.
        fragment.page = 1;
        fragment.loadCoupons(fragment.page, 2);
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request, so loadCoupons receives the new page number.
        fragment.page++;
        fragment.loadCoupons(fragment.page, 3);
    }
}
