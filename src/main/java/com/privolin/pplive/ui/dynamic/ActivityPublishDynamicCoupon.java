/*
 * Shows the coupon passed in the intent and publishes the user's text about it as a new dynamic.
 * onCreate fills the coupon's name and its owner's address and head image, and sets up the
 * toolbar. publishDynamic checks the text and starts the upload with this activity as the
 * callback. onNetworkResponse closes the loading dialog and, on code 0, hands the created
 * UserDynamic back and finishes.
 */
package com.privolin.pplive.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

/**
 * Publishes the coupon passed as the "coupon" extra to the feed with a text. The new dynamic goes
 * back to the caller as the "UserDynamic" result extra.
 */
public class ActivityPublishDynamicCoupon extends ActivityBase {

	/**
	 * Null when the intent carries no "coupon" extra; the name, address and head image views then
	 * keep their layout defaults.
	 */
	private Coupon coupon;
	private EditText contentEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_seller_publish_coupon);
		coupon = (Coupon) getIntent().getSerializableExtra("coupon");
		contentEditText = (EditText) findViewById(R.id.editText);
		if (coupon != null) {
			((TextView) findViewById(R.id.tvName)).setText(StringUtils.getString(coupon.getName()));
			User user = coupon.getUser();
			if (user != null) {
				((TextView) findViewById(R.id.tvAddress)).setText(StringUtils.getString(user.getAddress()));
				ImageLoader.getInstance().displayImage(user.getHeadimg(), (ImageView) findViewById(R.id.headImage));
			}
		}
		setToolbarMiddleTitle("发布卡券");
		setToolBarRightMenu("发布", new PublishDynamicCouponRightMenuListener(this));
	}

	final void publishDynamic() {
		String text = contentEditText.getText().toString();
		if (StringUtils.isEmpty(text)) {
			ToastManager.getInstance().makeToast(this, getString(R.string.please_input_content));
		} else {
			showLoadingDialog();
			// Request code 1 tags this upload; onNetworkResponse does not check it, so every
			// response reaching this activity is handled as this upload's.
			ApiManager.getHttpUtils().uploadCouponDynamic(text, coupon.getDmId(), 1, this);
		}
	}

	@Override
	public void onNetworkResponse(int requestCode, NetworkResult result) {
		// The dialog is dismissed before anything else, so it closes for failed responses as well
		// as successful ones.
		dismissLoadingDialog();
		super.onNetworkResponse(requestCode, result);
		// Only code 0 returns a result and closes the screen; on any other code the screen stays
		// open with the text still in place.
		if (result.getCode() == 0) {
			ToastManager.getInstance().makeToast(this, getString(R.string.publish_success));
			setResult(RESULT_OK, new Intent().putExtra("UserDynamic", result.getObject(UserDynamic.class)));
			finish();
		}
	}
}
