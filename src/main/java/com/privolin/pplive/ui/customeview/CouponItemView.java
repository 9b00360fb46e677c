/*
 * Compound coupon row that inflates coupon_item_view_layout into itself. It offers setters for the
 * amount, name, conditions text and background. When built from XML, starting values come from the
 * CouponItemView styleable attributes.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.util.StringUtils;

public class CouponItemView extends RelativeLayout {

	private TextView moneyView;
	private TextView nameView;
	private TextView statusView;
	private TextView detailView;
	/**
	 * The inner myCouponItemView whose background setBackground changes, not this layout itself.
	 */
	private View containerView; 
	
	public CouponItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(attrs, defStyle);
	}
	
	public CouponItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs, 0);
	}
	
	public CouponItemView(Context context) {
		super(context, null);
		initViews(null, 0);
	}
	
	private void initViews(AttributeSet attrs, int defStyle) {
		View containerView = inflate(getContext(), R.layout.coupon_item_view_layout, this);
		this.containerView = containerView.findViewById(R.id.myCouponItemView);
		moneyView = (TextView) containerView.findViewById(R.id.coupon_money);
		nameView = (TextView) containerView.findViewById(R.id.coupon_name);
		statusView = (TextView) containerView.findViewById(R.id.coupon_status);
		detailView = (TextView) containerView.findViewById(R.id.coupon_detail);
		
		// The values are read by position 0, 1 and 2 as name, conditions and money. When attrs is
		// null the strings come back null and the setters below leave the layout's text unchanged.
		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CouponItemView, defStyle, 0);
		String payCouponName = typedArray.getString(0);
		String payCouponConditions = typedArray.getString(1);
		String payCouponMoney = typedArray.getString(2);
		typedArray.recycle();
		setCouponName(payCouponName);
		setCouponDetail(payCouponConditions);
		setCouponMoney(payCouponMoney);
	}
	
	/**
	 * Null or empty values are ignored, so these setters cannot clear a field.
	 */
	public void setCouponName(String name) {
		if(!StringUtils.isEmpty(name)) {
			nameView.setText(name);
		}
	}
	
	public void setCouponDetail(String detail) {
		if(!StringUtils.isEmpty(detail)) {
			detailView.setText(detail);
		}
	}
	
	public void setCouponMoney(String money) {
		if(!StringUtils.isEmpty(money)) {
			moneyView.setText(money);
		}
	}
	
	/**
	 * Takes a drawable resource id. This overload paints the inner container, not this view.
	 */
	public void setBackground(int drawableId) {
		containerView.setBackgroundResource(drawableId);
	}
}
