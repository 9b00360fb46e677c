/*
 * Lists the seller's coupons of one type and opens the matching create screen from the toolbar.
 * onCreate reads the type from the intent, binds the empty-state views and calls setView, which
 * builds the list and requests page one. onNetworkResponse switches on the ACTION_ value handed to
 * loadCoupons: refresh and reload replace the shared coupons list, load-more appends, and both
 * keep only coupons whose type equals couponType. onActivityResult reloads after a create, swaps
 * in an edited coupon, or returns a chosen dynamic to the caller.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.coupon.ActivityCreateCoupon;
import com.privolin.pplive.ui.coupon.ActivityCreateDiscountCoupon;
import com.privolin.pplive.ui.coupon.ActivityCreateFreeCoupon;
import com.privolin.pplive.ui.coupon.ActivityCreateGiftCoupon;
import com.privolin.pplive.ui.coupon.CouponType;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.ui.listener.RightMenuClickListener;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import java.util.List;

/**
 * 所有优惠券 页面
 *
 */
public class ActivityAllCouponPackage extends ActivityBase implements RightMenuClickListener {

    //填充数据的容器
	private PullToRefreshRecyclerView<Coupon> couponList;
	/**
	 * The adapter's own data list, taken from getDatas in setView; edits show after
	 * notifyDataSetChanged. Null until setView runs, hence the null checks in onNetworkResponse.
	 */
	List<Coupon> coupons;
	
	/**
	 * Both come from intent extras in onCreate and default to false when the extra is absent.
	 */
	boolean selectMode, publishMode;
	/**
	 * Row that an edit result overwrites in onActivityResult; it must index the edited coupon in
	 * coupons, or set replaces the wrong row or throws.
	 */
	int selectedPosition;
	Context context4;
	
	@Bind(R.id.layout_data_empty) LinearLayout dataEmptyLayout;
	@Bind(R.id.txt_data_empty) TextView txtDataEmpty;
    /** 优惠券类别 默认为0 */
    public int couponType = 0;
    /**
     * Page sent with each load. Refresh and create results reset it to 1.
     */
    int pageIndex = 1;
    /**
     * List request actions passed through loadCoupons; onNetworkResponse uses them to choose
     * between replacing and appending.
     */
    private final int ACTION_REFRESH = 1;
    private final int ACTION_RELOAD = 2;
    private final int ACTION_LOAD_MORE = 3;
    
    private final int REQUEST_CREATE = 4;
    private final int REQUEST_EDIT = 5;
    private final int REQUEST_DYNAMIC = 6;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);


        Intent i = getIntent();
        if(i != null){
        	selectMode = i.getBooleanExtra("selectCoupon", false);
        	couponType = i.getIntExtra("COUPON_TYPE", 0);
        
        }
    	// The layout must be added before ButterKnife.bind, since binding looks up views in it;
    	// txtDataEmpty is only usable after bind.
    	addContentView(R.layout.activity_all_coupon_package);
    	ButterKnife.bind(this);
    	
        txtDataEmpty.setText(R.string.tip_promotion_coupon_empty);

    	publishMode = getIntent().getBooleanExtra("com.yw01.lovefree.ui.is_publish", false);
        context4 = this;
    	
    	setView();
    }

    public void setView(){

        LinearLayout layout = (LinearLayout) findViewById(R.id.fragmentMyCouponContainer);
        couponList = new AllCouponAdapter(this, context4);
        coupons = couponList.getDatas();
        layout.addView(couponList);
        couponList.removeDivider();
        
        loadCoupons(couponType, pageIndex, ACTION_REFRESH);
    }

    final String filterInput(String s) {
        return StringUtils.filterString(s, getResources().getString(R.string.no_input));
    }
    
    /**
     * Parameters shadow the fields of the same name, so callers pass the current values; this
     * method never changes pageIndex.
     */
    final void loadCoupons(int couponType, int pageIndex, int action) {
        ApiManager.getHttpUtils().getSellerCouponList(couponType, pageIndex, action, this);
    }


    @Override
    public void onResume() {
    	super.onResume();
        LogUtils.d(logTag, "onResume");
	    setToolbarMiddleTittleVisibility(View.VISIBLE);
	    setToolbarVisibility(true);
	    setToolBarRightMenu(true, "创建", this);
	    rightMenuView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        // Titles are set on each resume; a couponType matching none of the four ordinals leaves
        // the title unchanged.
        if (couponType == CouponType.COUPON.ordinal()) {
            setToolbarMiddleTitle(R.string.promotionCoupon);
        }else if (couponType == CouponType.DISCOUNT.ordinal()) {
            setToolbarMiddleTitle(R.string.discountCoupon);
        }else if (couponType == CouponType.FREE.ordinal()) {
            setToolbarMiddleTitle(R.string.freeCoupon);
        }else if (couponType == CouponType.GIFT.ordinal()) {
            setToolbarMiddleTitle(R.string.giftCoupon);
        }
    }

	@Override
	public void onRightMenuClick() {
		Intent i = new Intent();
        if (couponType == CouponType.COUPON.ordinal()) {//优惠券
        	i = new Intent(context4, ActivityCreateCoupon.class);
        }else if (couponType == CouponType.DISCOUNT.ordinal()) {//折扣券  ActivityCreateDiscountCoupon
        	i = new Intent(context4, ActivityCreateDiscountCoupon.class);
        }else if (couponType == CouponType.GIFT.ordinal()) { //礼品券
        	i = new Intent(context4, ActivityCreateGiftCoupon.class);
        }else if (couponType == CouponType.FREE.ordinal()) { //免单券
        	i = new Intent(context4, ActivityCreateFreeCoupon.class);
        }
        // All four create screens share REQUEST_CREATE, so a RESULT_OK from any of them triggers
        // the same reload.
        startActivityForResult(i, REQUEST_CREATE);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	if(resultCode == RESULT_OK){
    		switch(requestCode){
    		case REQUEST_CREATE:
    			// Page resets to 1 and ACTION_RELOAD replaces the list, so the new coupon shows
    			// among freshly loaded rows.
    			this.pageIndex = 1;
                loadCoupons(couponType, pageIndex, ACTION_RELOAD);
    			break;
    		case REQUEST_EDIT:
    			if(data != null){
    				// The edited coupon replaces its row in place without a network reload; a
    				// missing extra leaves the row unchanged.
    				Coupon coupon = (Coupon) data.getSerializableExtra(couponKeyName);
    				if(coupon != null){
    					coupons.set(selectedPosition, coupon);
    					couponList.notifyDataSetChanged();
    				}
    			}
    			break;
    		case REQUEST_DYNAMIC:
    			if(data != null){
    				// The dynamic from the child screen is passed unchanged to this activity's
    				// caller with RESULT_OK, then this screen closes.
    				UserDynamic userDynamic = (UserDynamic) data.getSerializableExtra("UserDynamic");
    				Intent intent = new Intent();//此时返回包含todyanamic的查询参数
    				intent.putExtra("UserDynamic", userDynamic);
    				this.setResult(RESULT_OK, intent);
    				this.finish();
    			}
    			break;
    		}
    	}
    }

    //响应消息
    @Override
	public void onNetworkResponse(int requestCode, NetworkResult result) {
        super.onNetworkResponse(requestCode, result);
        // Code 0 means success; any other code is used as the key into Constants.errorMessages
        // below.
        int statusCode = result.getCode();
        if(statusCode == 0){
	        switch (requestCode){
                case ACTION_REFRESH:
                case ACTION_RELOAD: {
                    List<Coupon> coupons = result.getObjectList(Coupon.class);
                    // Null or empty page: list hidden, empty-state layout shown and old rows
                    // cleared, so a reload never leaves earlier coupons on screen.
                    if(coupons == null || coupons.isEmpty()){
                        couponList.setVisibility(View.GONE);
                        dataEmptyLayout.setVisibility(View.VISIBLE);
                        if(this.coupons != null){
                            this.coupons.clear();
                        }
                        couponList.setRefreshing(false);
                        couponList.notifyDataSetChanged();

                    }else{
                        couponList.setVisibility(View.VISIBLE);
                        dataEmptyLayout.setVisibility(View.GONE);
        	            LogUtils.i(logTag, "" + coupons);
                        // Only coupons of the page's type are copied. Example: couponType 1 and a
                        // reply with types 1, 2, 1 keeps two rows.
                        if(this.coupons != null){
                            this.coupons.clear();
                            for(Coupon c : coupons){
                                if(c.getType() == couponType){
                                    this.coupons.add(c);
                                }
                            }
                             
                        }


        	            // Load-more stays on only if the filtered list has rows; a page of 10 all
        	            // of another type leaves 0 rows and turns it off.
        	            couponList.setCanLoadMore(this.coupons == null ? false : this.coupons.size() > 0);
        	            LogUtils.i("TEST", "获取到的优惠券列表： " + String.valueOf(result.getObjectList(Coupon.class)));
                        couponList.setRefreshing(false);
                        couponList.notifyDataSetChanged();
                    }
	                break;
                }
	            case ACTION_LOAD_MORE: {
	            	List<Coupon> couponList1 = result.getObjectList(Coupon.class);
	            	if(couponList1 == null){
                        couponList.setCanLoadMore(false);
                    }else{
	            	    // Here load-more is judged on the raw page size before filtering: a page
	            	    // of 5 with no matching type keeps it on while adding no rows.
	            	    couponList.setCanLoadMore(couponList1.size() > 0);
                        if (couponList1.size() > 0 && coupons != null) {
                            for(Coupon c : couponList1){
                                if(c.getType() == couponType){
                                    this.coupons.add(c);
                                }
                            }
                            
                        }
                    }
	                couponList.setRefreshing(false);
                    couponList.notifyDataSetChanged();
	                break;
                }
         
	        }
        }else{
        	// Only a failed load-more lowers pageIndex by one, e.g. 3 to 2; refresh and reload
        	// failures leave it as is.
        	if (requestCode == ACTION_LOAD_MORE) pageIndex--;
        	ToastManager.getInstance().makeText(context4, Constants.errorMessages.get(statusCode), Toast.LENGTH_LONG);
        	// The refresh indicator is stopped on failure too, so it does not keep spinning after
        	// an error.
        	couponList.setRefreshing(false);
        	couponList.notifyDataSetChanged();
        }
    }

    /**
     * 优惠券条目复用类
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {

        final TextView nameView;
        final TextView timeView;
        final TextView moneyView;
        final TextView addressView;
        final TextView statusView;
        final TextView detailView;
        final View typeView;

        final View rootView;

        /**
         * Each child view is found once per row view, so binding a recycled row needs no further
         * lookups; typeView is kept as a plain View.
         */
        public CouponViewHolder(View root) {
            super(root);
            rootView = root;
            nameView = (TextView) root.findViewById(R.id.coupon_name);
            timeView = (TextView) root.findViewById(R.id.couponTime);
            moneyView = (TextView) root.findViewById(R.id.coupon_money);
            addressView = (TextView) root.findViewById(R.id.coupon_address);
            statusView = (TextView) root.findViewById(R.id.coupon_status);
            detailView = (TextView) root.findViewById(R.id.couponDetail);
            typeView = root.findViewById(R.id.couponType);
        }
    }
	
}
