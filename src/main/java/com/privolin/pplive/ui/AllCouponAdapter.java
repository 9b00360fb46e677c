/*
 * Binds the coupon list held by ActivityAllCouponPackage into pull-to-refresh rows, and turns
 * refresh and load-more gestures into page requests on that activity. The adapter keeps no data of
 * its own. Each bind reads owner.coupons by position, and the paging state lives in
 * owner.pageIndex: onRefreshing resets it to 1 and onLoadMore advances it before each request.
 * Every row uses one layout and one holder type, created through the owner's inner
 * CouponViewHolder class.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ViewUtils;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.ui.coupon.CouponType;
import com.privolin.pplive.ui.coupon.CouponViewHelper;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.wigdet.ConfirmDialog2;

class AllCouponAdapter extends PullToRefreshRecyclerView<Coupon> {

  /**
   * Activity that supplies the coupon list, page counter, context and input filter used by every
   * method here.
   */
  final ActivityAllCouponPackage owner;
	ConfirmDialog2 loader;

  AllCouponAdapter(ActivityAllCouponPackage owner, Context context) {
    super(context);
    this.owner = owner;
  }

	@Override
	public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
    ActivityAllCouponPackage.CouponViewHolder couponViewHolder = (ActivityAllCouponPackage.CouponViewHolder) holder;
    // A position past the end of owner.coupons, or a null entry, leaves the row's views as they
    // were last bound.
    if (position < owner.coupons.size()) {
      Coupon couponEntity = (Coupon) owner.coupons.get(position);
      if (couponEntity != null) {
        couponViewHolder.rootView.setOnClickListener(new CouponItemClickListener(this, couponEntity, position));
        couponViewHolder.nameView.setText(owner.filterInput(couponEntity.getName()));
        couponViewHolder.detailView.setText(owner.filterInput(couponEntity.getRulesString()));
        // A coupon with publish status 2 and a non-zero undo time shows that time under the
        // revocation label. Any other coupon, including status 2 with undo time 0, shows its end
        // time under the validity label.
        if ((couponEntity.getPublishStatus() == 2) && (couponEntity.getUndoTime() != 0L)) {
          couponViewHolder.timeView.setText("撤销时间: " + TimeDialogs.getFormatTime(couponEntity.getUndoTime(), "yyyy.MM.dd HH:mm"));
        } else {
          couponViewHolder.timeView.setText("有效期：" + TimeDialogs.getFormatTime(couponEntity.getEndTime(), "yyyy.MM.dd HH:mm"));
        }
        // A discount coupon's measure is in 折, every other kind's in 元.
        if (couponEntity.getType() != CouponType.DISCOUNT.ordinal()) {
          couponViewHolder.moneyView.setText(owner.filterInput(couponEntity.getMeasure()) + "元");
        } else {
          couponViewHolder.moneyView.setText(owner.filterInput(couponEntity.getMeasure()) + "折");
        }
        int type = couponEntity.getType();
        // Each of the four known type ordinals picks its own status styling, and an ordinal
        // outside them leaves statusView untouched.
        if (type == CouponType.COUPON.ordinal()) {
          ViewUtils.setYCouponStatus(owner.context4, couponViewHolder.statusView, couponEntity);
        } else if (type == CouponType.FREE.ordinal()) {
          ViewUtils.setFreeCouponStatus(owner.context4, couponViewHolder.statusView, couponEntity);
        } else if (type == CouponType.DISCOUNT.ordinal()) {
          ViewUtils.setDiscountCouponStatus(owner.context4, couponViewHolder.statusView, couponEntity);
        } else if (type == CouponType.GIFT.ordinal()) {
          ViewUtils.setGiftCouponStatus(owner.context4, couponViewHolder.statusView, couponEntity);
        }
        // Address text is set only when both the user and the region are present; otherwise the
        // view keeps the text it already had.
        if ((couponEntity.getUser() != null) && (couponEntity.getUser().getUserRegion() != null)) {
          couponViewHolder.addressView.setText(owner.filterInput(couponEntity.getUser().getUserRegion().getRegion()) + owner.filterInput(couponEntity.getUser().getUserRegion().getAddress()));
        }
        CouponViewHelper.getInstance().setCouponIcon(couponEntity.getType(), couponViewHolder.typeView);
      }
    }
  }

  @Override
  public int getBaseItemViewType(int position) {
    // One view type is enough because every row inflates the same item layout.
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup vg, int position) {
    View view = LayoutInflater.from(owner.context4).inflate(R.layout.activity_seller_coupon_item_v2_1, vg, false);
    return owner.new CouponViewHolder(view);
  }

  @Override
  public void onLoadMore() {
    // The page index is incremented before the call, so loading more from page 1 requests page 2
    // and leaves pageIndex at 2.
    owner.loadCoupons(owner.couponType, (++owner.pageIndex), 3);
  }

  @Override
  public void onRefreshing() {
    owner.pageIndex = 1;
    owner.loadCoupons(owner.couponType, owner.pageIndex, 2);
  }
}
