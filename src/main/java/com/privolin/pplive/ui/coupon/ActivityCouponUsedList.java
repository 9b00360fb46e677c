/*
 * Shows, page by page, the usage records of the coupon whose id arrives under couponIdKey. It
 * mirrors ActivityCouponPullList, with the same layout, request codes and response handling. It
 * has its own adapter and strings, and passes 2 as the second request argument. onCreate requests
 * page 1 under loadFirstCode before adding the list to the container. onNetworkResponse switches
 * between the list and the empty layout on a first load and appends on loadMoreCode.
 */
package com.privolin.pplive.ui.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.UserCoupon;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.ToastManager;

import java.util.List;

public class ActivityCouponUsedList extends ActivityBase {
    private LinearLayout container;
    private PullToRefreshRecyclerView listView;
    private TextView emptyText;
    private LinearLayout emptyLayout;

    /**
     * The code returned in onNetworkResponse decides whether a reply replaces or extends
     * userCoupons.
     */
    private final int loadFirstCode = 100;
    private final int loadMoreCode = 101;

    List<UserCoupon> userCoupons;
    int page = 1;
    private long couponId;
    int logoWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.fragment_my_coupon);
        // Defaults to 0 when the launching intent has no id extra.
        couponId = getIntent().getLongExtra(couponIdKey, 0);
        logoWidth = (int) getResources().getDimension(R.dimen.coupon_pull_item_logo_width);
        container = (LinearLayout) findViewById(R.id.fragmentMyCouponContainer);
        emptyText = (TextView) container.findViewById(R.id.txt_data_empty);
        emptyLayout = (LinearLayout) container.findViewById(R.id.layout_data_empty);
        emptyText.setText(R.string.tip_coupon_used_empty);
        listView=new CouponUsedListAdapter(this,context);
        loadRecords(page, loadFirstCode);
        userCoupons=listView.getDatas();
        container.addView(listView);
        setToolbarMiddleTitle(R.string.coupon_use_detail);
    }

    final void loadRecords(int page, int type) {
        // Passes 2 where the claim list passes -1; type is the code matched in onNetworkResponse.
        ApiManager.getHttpUtils().setGetCouponRecordInfo(couponId, 2, page, type, this);
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {
        super.onNetworkResponse(requestCode, result);
        int code = result.getCode();
        if (code == 0) {
            switch (requestCode) {
                case loadFirstCode:
                    List<UserCoupon> returnedCoupons0 = result.getObjectList(UserCoupon.class);
                    // On a null or empty first page the empty layout replaces the list and old
                    // records are dropped. This branch does not call setRefreshing or
                    // notifyDataSetChanged.
                    if (returnedCoupons0 == null || returnedCoupons0.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        userCoupons.clear();
                        if (returnedCoupons0 != null) {
                            userCoupons.addAll(returnedCoupons0);
                        }
                    }else{
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        userCoupons.clear();
                        userCoupons.addAll(returnedCoupons0);
                        // The inherited setRecyclyViewLoadMore sets load-more state from the page
                        // just returned.
                        setRecyclyViewLoadMore(listView, returnedCoupons0);
                        listView.setRefreshing(false);
                        listView.notifyDataSetChanged();
                    }
                    break;
                case loadMoreCode:
                    List<UserCoupon> returnedCoupons1 = result.getObjectList(UserCoupon.class);
                    // Appending: 15 records shown plus 5 returned gives 20. A null page adds
                    // nothing but is still passed on to setRecyclyViewLoadMore.
                    if (returnedCoupons1 != null && returnedCoupons1.size() > 0) {
                        userCoupons.addAll(returnedCoupons1);
                    }
                    setRecyclyViewLoadMore(listView, returnedCoupons1);
                    listView.setRefreshing(false);
                    listView.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }else {
            // A failed further page rolls page back by one; a failed first load keeps it, and both
            // mark the list in error.
            if (requestCode == loadMoreCode) page--;
            ToastManager.getInstance().makeText(context, Constants.errorMessages.get(code), 1);
            listView.setRefreshing(false);
            listView.setError();
        }
    }
}
