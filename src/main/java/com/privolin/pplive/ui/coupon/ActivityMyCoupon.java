/*
 * Shows the current user's coupons in a pull-to-refresh list built by MyCouponAdapter, and loads
 * them page by page with getUserCouponList. The load type passed with each request returns as
 * `which`, so onNetworkResponse either replaces the items (first page and refresh) or appends them
 * (load more). coupons holds the list from the adapter's getDatas(), which is edited before each
 * notifyDataSetChanged call. A first page is requested both from setView in onCreate and again
 * from every onResume.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.UserCoupon;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import java.util.List;

/**
 * 用于显示我的优惠券列表,支持下拉刷新和加载更多<br>
 */
public class ActivityMyCoupon extends ActivityBase {


    private LinearLayout container;
    Context activityContext;
    /**
     * Page to request; reset to 1 on each resume and stepped back by one when a load-more fails.
     */
    int pageNumber = 1;
    private PullToRefreshRecyclerView<UserCoupon> couponList;
    List<UserCoupon> coupons;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // selectMode stays false when the "selectCoupon" extra is absent.
            selectMode = intent.getBooleanExtra("selectCoupon", false);
        }
        initMainHandler();
        // Must precede setView, whose findViewById needs the inflated layout.
        addContentView(R.layout.fragment_my_coupon);
        setView();

    }

    private void initMainHandler() {
        activityContext = this;
    }
    boolean selectMode ;
    public void setView() {
        container = (LinearLayout) findViewById(R.id.fragmentMyCouponContainer);
        //先加载第一页优惠券列表
        loadCoupons(pageNumber, firstPageType);
        // activityContext was set to this in initMainHandler, so both arguments are this activity.
        couponList = new MyCouponAdapter(this,activityContext);

        // Reference used by onNetworkResponse to replace or extend the shown items.
        coupons = couponList.getDatas();
        container.addView(couponList);
        couponList.removeDivider();

    }




    /**
     * These private final ints with constant initializers are compile-time constants, which lets
     * them serve as case labels. They are also sent as request ids.
     */
    private final int firstPageType = 1;
    private final int refreshType = 2;
    private final int loadMoreType = 3;

    /**
     * Hands input and the no_input resource string to StringUtils.filterString and returns its
     * result.
     */
    final String filterInput(String input) {
        return StringUtils.filterString(input, getResources().getString(R.string.no_input));
    }

    /**
     * loadType travels as the request id and comes back as `which` in onNetworkResponse.
     */
    final void loadCoupons(int page, int loadType) {
        ApiManager.getHttpUtils().getUserCouponList(page, loadType, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        pageNumber = 1;
        loadCoupons(pageNumber, firstPageType);
        LogUtils.d(logTag, "onResume");

        setToolbarMiddleTitle(R.string.myCoupon);

    }

    /**
     * Caches the views of one coupon row, looked up once when the holder is built.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        final View itemView;
        final TextView nameView;
        final TextView timeView;
        final TextView moneyView;
        final TextView addressView;
        final TextView statusView;
        final TextView sellerView;
        final View typeView;

        public CouponViewHolder(View view) {
            super(view);
            // This final field hides the superclass's public itemView of the same name; both refer
            // to view.
            this.itemView = view;
            this.nameView = (TextView) view.findViewById(R.id.coupon_name);
            this.timeView = (TextView) view.findViewById(R.id.couponTime);
            this.moneyView = (TextView) view.findViewById(R.id.coupon_money);
            this.addressView = (TextView) view.findViewById(R.id.coupon_address);
            this.statusView = (TextView) view.findViewById(R.id.coupon_status);
            this.sellerView = (TextView) view.findViewById(R.id.sellerName);
            this.typeView = view.findViewById(R.id.couponType);
        }
    }


    @Override
    public void onNetworkResponse(int which, NetworkResult data) {
        super.onNetworkResponse(which, data);
        int code = data.getCode();
        if (code == 0) {
            switch (which) {
                // Refresh and first page share one path: the new page replaces all items.
                case refreshType:
                case firstPageType:
                    List<UserCoupon> list = data.getObjectList(UserCoupon.class);
                    LogUtils.i("TEST","获取到的优惠券列表： " + list);
                    LogUtils.i(logTag, "" + list);
                    if (list == null) {
                        couponList.setCanLoadMore(false);
                    } else {
                        // A page at least Constants.maxRetries long enables loading more, while a
                        // shorter page disables it. With that constant at N, a page of N items
                        // keeps paging on and N−1 turns it off.
                        couponList.setCanLoadMore(list.size() >= Constants.maxRetries);
                    }
                    // A null first page leaves the items already shown in place.
                    if (list != null) {
                        if (null != coupons) {
                            coupons.clear();
                            coupons.addAll(list);
                        }
                    }
                    couponList.setRefreshing(false);
                    couponList.notifyDataSetChanged();
                    break;
                case loadMoreType:
                    list = data.getObjectList(UserCoupon.class);
                    if (list == null) {
                        couponList.setCanLoadMore(false);
                    } else {
                        // Load-more keeps paging enabled while pages are non-empty; an empty page
                        // turns it off without changing the items.
                        couponList.setCanLoadMore(list.size() > 0);
                        if (list.size() > 0) {
                            if (null != coupons) {
                                coupons.addAll(list);
                            }
                        }
                    }
                    couponList.setRefreshing(false);
                    couponList.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } else {
            // Rolls pageNumber back only for a failed load-more, because first-page and refresh
            // loads always use page 1.
            if (which == loadMoreType) pageNumber--;
            ToastManager.getInstance().makeText(activityContext, Constants.errorMessages.get(code), Toast.LENGTH_LONG);
            couponList.setRefreshing(false);
            couponList.notifyDataSetChanged();
            // Every failed request ends refreshing and puts the list into its error state.
            couponList.setError();
        }
    }

}
