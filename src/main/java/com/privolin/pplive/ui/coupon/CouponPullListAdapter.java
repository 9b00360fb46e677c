/*
 * Feeds a pull-to-refresh list of users who hold a coupon, reading rows, logoWidth and the page
 * counter from the activity. Each bind fills a UserViewHolder with name, sex tag, distance, status
 * label, receive time and avatar, then attaches a listener that opens that user's account page.
 * Refresh and load-more move the page counter and call loadRecords.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ViewUtils;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserCoupon;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.ui.holder.UserViewHolder;
import com.privolin.pplive.util.DistanceFormatter;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.TimeDialogs;

class CouponPullListAdapter extends PullToRefreshRecyclerView<UserCoupon> {
    final ActivityCouponPullList list;

    CouponPullListAdapter(ActivityCouponPullList list, Context context) {
        super(context);
        this.list = list;
    }


    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder vh = (UserViewHolder) holder;
        // A null UserCoupon or a null user ends the bind with no view updated.
        UserCoupon uc = list.userCoupons.get(position);
        if (uc == null)
            return;

        User user = uc.getUser();
        if (user == null)
            return;

        int type = user.getUserType();
        vh.nameText.setText(user.getNickname());
        ViewUtils.setSexBackground(vh.tagText, user.getSex());
        vh.distanceText.setText(DistanceFormatter.getInstance().getFormatDistance(user.getDis()));
        // The label shows only when the use status equals Constants.stateReady; GONE otherwise, so
        // it takes no space.
        vh.couponStatusText.setVisibility(uc.getUseStatus() == Constants.stateReady ? View.VISIBLE : View.GONE);
        vh.timeText.setText("领取时间:" + TimeDialogs.getFormatTime(uc.getHaveTime(), "MM-dd HH:mm"));

        String url = ImageUrlUtils.getSpecifiedSizeImageUrl(user.getHeadimg(), list.logoWidth, list.logoWidth, 100);
        ImageLoader.getInstance().displayImage(url,
                vh.headImage, ImageOptions.getRoundCornerImageOptions(4));
        vh.headImage.setOnClickListener(new CouponPullListClickListener(this, type, user));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(list.context).inflate(R.layout.activity_coupon_pull_list_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public int getBaseItemViewType(int position) {
        return 0;
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so after page 1 a load-more fetches page 2; 101 is
        // passed here, 100 on refresh.
        ++list.page;
        list.loadRecords(list.page, 101);
    }

    @Override
    public void onRefreshing() {
        // Resetting to 1 first makes the next load-more continue from page 2.
        list.page = 1;
        list.loadRecords(list.page, 100);
    }
}
