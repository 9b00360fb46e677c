/*
 * Lists the coupons a seller has created, keeping only those whose type equals couponType from the
 * launching intent. onCreate reads the intent extras, and setView builds the adapter and requests
 * page 1. onNetworkResponse fills the adapter's data list, coupons, by request code. The toolbar's
 * right menu opens the coupon-type screen. onActivityResult either folds created or edited coupons
 * back into coupons, or hands a UserDynamic result back to this screen's caller and closes it.
 */
package com.privolin.pplive.ui.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.ui.listener.RightMenuClickListener;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import java.util.List;

/**
 * 卖家中心 （查看卖家用户卡券包）
 */
public class ActivityCouponPackage extends ActivityBase implements RightMenuClickListener {
    /**
     * Read from the intent in onCreate; false when the extra is absent.
     */
    boolean isPublish;

    private PullToRefreshRecyclerView<Coupon> couponList;
    Context context9;
    int page = 1;
    List<Coupon> coupons;

    // 标记所选择的coupon所在的位置，已方便在详情界面返回更新数据
    int selectedIndex;

    /**
     * Type that coupons from the server must match to be listed; 0 when the launching intent
     * carries no COUPON_TYPE extra.
     */
    public int couponType;

    private final int stateFirst = 1;

    private final int stateSecond = 2;

    private final int stateThird = 3;

    private final int stateFourth = 4;

    private final int stateFifth = 5;

    private final int stateSixth = 6;
    /**
     * Read from the intent's selectCoupon extra; false when absent.
     */
    boolean selectCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null){
            selectCoupon=getIntent().getBooleanExtra("selectCoupon",false);
            couponType=getIntent().getIntExtra("COUPON_TYPE", 0);
        }
        addContentView(R.layout.fragment_my_coupon);

        isPublish = getIntent().getBooleanExtra("com.yw01.lovefree.ui.is_publish", false);
        context9 = this;
        setView();
    }

    public void setView() {
        LinearLayout container = (LinearLayout) findViewById(R.id.fragmentMyCouponContainer);
        couponList=new CouponPackageAdapter(this,context9);
        // coupons is the list from the adapter's getDatas; the response and activity-result
        // handlers edit it and then call notifyDataSetChanged.
        coupons=couponList.getDatas();
        container.addView(couponList);
        couponList.removeDivider();
        // The first load asks for page 1 under request code 1.
        loadCoupons(page,1);
    }

    final String filterInput(String input) {
        return StringUtils.filterString(input, getResources().getString(R.string.no_input));
    }

    final void loadCoupons(int page,int requestCode) {
        ApiManager.getHttpUtils().getSellerCreateCouponList(page, requestCode, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(logTag,"onResume");
        setToolbarMiddleTittleVisibility(View.VISIBLE);
        setToolbarVisibility(true);
        setToolbarMiddleTitle(R.string.myCoupon);
        // Set again on every resume, so the toolbar shows the title and a 创建 right-menu button
        // wired to onRightMenuClick.
        setToolBarRightMenu(true, "创建", this);
    }

    @Override
    public void onRightMenuClick() {
        Intent intent = new Intent(context9, ActivityCreateCouponType.class);
        // Request code 4 routes the returned coupon to the prepend branch of onActivityResult.
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data changes anything; a cancelled or empty result leaves
        // the list as it is.
        switch (requestCode) {
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    if(data!=null){
                        Coupon coupon = (Coupon) data.getSerializableExtra(couponKeyName);
                        if(coupon!=null){
                            // A created coupon goes to the top without the couponType check that
                            // server lists get.
                            coupons.add(0,coupon);
                        }
                        couponList.notifyDataSetChanged();
                    }
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    if(data!=null){
                        Coupon coupon = (Coupon) data.getSerializableExtra(couponKeyName);
                        if(coupon!=null){
                            // Replaces the entry at selectedIndex, so that index must still lie
                            // inside coupons when the result comes back; with 3 items, an index of
                            // 3 throws.
                            coupons.set(selectedIndex,coupon);
                            couponList.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Passes the UserDynamic extra on unchanged as this activity's own result,
                        // then finishes; the coupon list is not touched.
                        UserDynamic userDynamic = (UserDynamic) data.getSerializableExtra("UserDynamic");
                        Intent intent = new Intent();
                        intent.putExtra("UserDynamic", userDynamic);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the views of one coupon row, and keeps the row's root view in its own itemView field.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder{
        final TextView nameText;
        final TextView timeText;
        final TextView moneyText;
        final TextView addressText;
        final TextView statusText;
        final View typeView;
        final View itemView;
        public CouponViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            nameText = (TextView) itemView.findViewById(R.id.coupon_name);
            timeText = (TextView) itemView.findViewById(R.id.couponTime);
            moneyText = (TextView) itemView.findViewById(R.id.coupon_money);
            addressText = (TextView) itemView.findViewById(R.id.coupon_address);
            statusText = (TextView) itemView.findViewById(R.id.coupon_status);
            typeView = itemView.findViewById(R.id.couponType);
        }
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {
        super.onNetworkResponse(requestCode, result);
        int code = result.getCode();
        // Code 0 is success; any other code takes the error branch, which toasts the message
        // mapped from that code.
        if (code == 0) {
            switch (requestCode){
                case 1:
                case 2:
                    List<Coupon> returnedCoupon = result.getObjectList(Coupon.class);
                    LogUtils.i(logTag,""+returnedCoupon);
                    // A null reply keeps the current list. Otherwise the list is rebuilt with only
                    // the coupons of couponType.
                    if (returnedCoupon != null) {
                        if(coupons!=null){
                            coupons.clear();
                            for (Coupon cp : returnedCoupon) {
                                if (cp.getType() == couponType) {
                                    coupons.add(cp);
                                }
                            }
                        }
                    }
                    // Load-more follows the filtered count, not the server count. If 4 coupons
                    // come back and none has couponType, the list is empty and load-more is off. A
                    // null reply keeps the old items and judges load-more by those instead.
                    couponList.setCanLoadMore(coupons == null ? false : coupons.size() > 0);
                    LogUtils.i("TEST","获取到的优惠券列表： "+String.valueOf(result.getObjectList(Coupon.class)));
                    couponList.setRefreshing(false);
                    couponList.notifyDataSetChanged();
                    break;
                case 3:
                    List<Coupon> returnedCoupons3 = result.getObjectList(Coupon.class);
                    if (returnedCoupons3 == null) {
                        couponList.setCanLoadMore(false);
                    } else {
                        // Here load-more follows the raw count instead: 4 returned coupons with
                        // none of couponType add nothing yet leave load-more on.
                        couponList.setCanLoadMore(returnedCoupons3.size() > 0);
                        if (returnedCoupons3.size() > 0) {
                            if (coupons != null) {
                                for (Coupon cp : returnedCoupons3) {
                                    if (cp.getType() == couponType) {
                                        coupons.add(cp);
                                    }
                                }
                            }
                        }
                    }
                    couponList.setRefreshing(false);
                    couponList.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }else {
            // Only a failed code 3 request steps page back by one; a failed refresh leaves it
            // unchanged.
            if (requestCode == 3) page--;
            ToastManager.getInstance().makeText(context9, Constants.errorMessages.get(code), 1);
            couponList.setRefreshing(false);
            couponList.notifyDataSetChanged();
        }
    }
}
