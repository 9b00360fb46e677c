/*
 * Shows a fixed coupon-type list built from four parallel resource arrays, with refreshing and
 * paging turned off. When a result arrives for request code 100, the created coupon is forwarded
 * unchanged to this screen's own caller and the screen finishes. CouponTypeViewHolder holds the
 * views of one list row.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

import java.util.List;

public class ActivityCreateCouponType extends ActivityBase {
	PullToRefreshRecyclerView<Coupon> couponList;
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.fragment_my_coupon);
		setToolbarMiddleTitle("券类创建");
		container = (LinearLayout) findViewById(R.id.fragmentMyCouponContainer);
		// The list view and its adapter are a single object. coupons holds the list returned by
		// getDatas, which initMainHandler fills before calling notifyDataSetChanged.
		couponList = new CouponTypeListAdapter(
				ActivityCreateCouponType.this, context);
		coupons = couponList.getDatas();
		container.addView(couponList);
		initMainHandler();
	}

	List<Coupon> coupons;

	/**
	 * 初始化主体内容
	 */
	private void initMainHandler() {
		Resources resources = this.getApplicationContext().getResources();
		String[] names = resources.getStringArray(R.array.coupon_type_list_name);
		String[] moneys = resources.getStringArray(R.array.coupon_type_list_money);
		String[] rules = resources.getStringArray(R.array.coupon_type_list_rule);
		int[] types = resources.getIntArray(R.array.coupon_type_list_couponType);
		// Only names sets the loop count, so rules, moneys and types need at least as many
		// entries. Item i pairs names[i], rules[i], moneys[i] and types[i].
		for (int i = 0; i < names.length; i++) {
			Coupon cp = new Coupon();
			cp.setName(names[i]);
			cp.setRulesString(rules[i]);
			cp.setMeasure(moneys[i]);
			cp.setType(types[i]);
			coupons.add(cp);
		}
		// The data is static, so load-more and the refresh indicator are turned off.
		couponList.setCanLoadMore(false);
		couponList.setRefreshing(false);
		couponList.notifyDataSetChanged();
		// 隐藏脚部信息
		couponList.setFooterViewVisiable(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Only request code 100 with a non-null Intent is forwarded, under the same
			// couponKeyName.
			case 100:
				if (data != null) {
					Coupon coupon = (Coupon) data
							.getSerializableExtra(couponKeyName);
					setResult(RESULT_OK, new Intent().putExtra(couponKeyName, coupon));
					finish();
				}
				break;
			}
		}
	}

	/**
	 * Looks up the five views of one row once, when the holder is created.
	 */
	class CouponTypeViewHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		TextView ruleText;
		private TextView moneyText;
		View typeView;
		View couponItemView;

		public CouponTypeViewHolder(View itemView) {
			super(itemView);

			moneyText = (TextView) itemView.findViewById(R.id.coupon_money);
			nameText = (TextView) itemView.findViewById(R.id.coupon_name);
			ruleText = (TextView) itemView.findViewById(R.id.couponRule);
			typeView = itemView.findViewById(R.id.couponType);
			couponItemView = itemView.findViewById(R.id.myCouponItemView);
		}
	}

}
