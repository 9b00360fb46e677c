/*
 * Shows a pull-to-refresh list of coupons fetched with getExpiredCoupon and keeps it current from
 * network replies. onCreate requests the first page, then builds the adapter and adds it to the
 * layout container. onNetworkResponse edits the adapter's data list, coupons, by request code:
 * codes 1 and 2 replace it and code 3 appends to it. pageIndex is the page counter for those
 * requests, and a failed reply toasts the error message mapped from its code and marks the list in
 * error.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.ToastManager;

import java.util.List;

public class ActivityCouponMessage extends ActivityBase{
    private PullToRefreshRecyclerView<Coupon> couponList;
    private LinearLayout container;

    int pageIndex=1;
    List<Coupon> coupons;
    Context context8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_coupon_message);
        container = (LinearLayout) findViewById(R.id.couponMessageContainer);
        // initMainHandler must run first because it sets context8, which ensureContentContainer
        // hands to the adapter and the error toast uses.
        initMainHandler();
        ensureContentContainer();
    }

    private void initMainHandler() {
        context8 = this;
        // Asks for the first page under request code 1. The reply arrives in onNetworkResponse.
        loadCoupons(pageIndex, 1);
    }

    private void ensureContentContainer() {
        couponList=new CouponMessageAdapter(this,context8);
        // coupons is the list the adapter returns from getDatas; the response handler edits it and
        // then tells couponList to redraw.
        coupons=couponList.getDatas();
        container.addView(couponList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setToolbarMiddleTitle("即将过期卡券");
    }

    /**
     * Holds one message row's avatar, name, time and description views, each looked up once when
     * the row is created.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder{

        final ImageView headImageView;
        final TextView nameText;
        final TextView timeText;
        final TextView descText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            headImageView = (ImageView) itemView.findViewById(R.id.headImageView);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            timeText = (TextView) itemView.findViewById(R.id.tvTime);
            descText = (TextView) itemView.findViewById(R.id.tvCouponDesc);
        }
    }

    final void loadCoupons(int page,int requestCode) {
        ApiManager.getHttpUtils().getExpiredCoupon(page, requestCode, this);
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {
        super.onNetworkResponse(requestCode, result);
        // Code 0 is success; any other code takes the error branch below.
        if (result.getCode() == 0) {
            switch (requestCode){
                case 1:
                case 2:
                    List<Coupon> returnedCoupons1 = result.getObjectList(Coupon.class);
                    // A null list turns load-more off. A non-null but empty list keeps the current
                    // items and still allows load-more; only a non-empty list replaces them.
                    if (returnedCoupons1 == null) {
                        couponList.setCanLoadMore(false);
                    } else {
                        couponList.setCanLoadMore(true);
                        if (coupons != null && returnedCoupons1.size() > 0) {
                            coupons.clear();
                            coupons.addAll(returnedCoupons1);
                        }
                    }
                    couponList.setRefreshing(false);
                    couponList.notifyDataSetChanged();
                    break;
                case 3:
                    List<Coupon> returnedCoupons3 = result.getObjectList(Coupon.class);
                    if (returnedCoupons3 == null) {
                        couponList.setCanLoadMore(false);
                    } else {
                        couponList.setCanLoadMore(true);
                        // Code 3 appends rather than replaces: with 10 items shown and 5 returned,
                        // the list grows to 15.
                        if (coupons != null && returnedCoupons3.size() > 0) {
                            coupons.addAll(returnedCoupons3);
                        }
                    }
                    couponList.setRefreshing(false);
                    couponList.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }else {
            // Only a failed code 3 request steps pageIndex back by one; refresh failures leave it
            // as it is.
            if (requestCode == 3) pageIndex--;
            ToastManager.getInstance().makeText(context8, Constants.errorMessages.get(result.getCode()), 1);
            couponList.setRefreshing(false);
            couponList.notifyDataSetChanged();
            couponList.setError();
        }
    }
}
