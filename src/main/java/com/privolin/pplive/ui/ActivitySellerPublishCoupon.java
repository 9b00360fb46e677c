/*
 * Publishes a post attached to a merchant coupon. The coupon is read from the intent and its name,
 * owner address and owner avatar are shown. A tap on the toolbar menu item goes through
 * CouponPublishClickListener to publishCoupon. That method checks the text, shows the sending
 * dialog and sends the text with the coupon's id. The response closes the dialog, and then either
 * finishes with a success toast or shows the error for the returned code in a long toast.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.User;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.LoadingDialog;

public class ActivitySellerPublishCoupon extends ActivityBase implements ApiManager.ResponseCallback {
    private EditText contentEditText;
    private Coupon coupon;
    private final int dynamicType = 1;
    private ImageView headImage;
    private TextView nameText, addressText;
    private LoadingDialog sendingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_seller_publish_coupon);
        // May be null when the extra is missing; bindCoupon then leaves the header views unfilled.
        coupon = (Coupon) getIntent().getSerializableExtra("coupon");

        headImage = (ImageView) findViewById(R.id.headImage);
        nameText = (TextView) findViewById(R.id.tvName);
        addressText = (TextView) findViewById(R.id.tvAddress);
        contentEditText = (EditText) findViewById(R.id.editText);

        bindCoupon();
    }

    private void bindCoupon() {
        if (coupon != null) {
            nameText.setText(StringUtils.getString(coupon.getName()));
            User user = coupon.getUser();
            // The address and avatar come from the coupon's owner, so both are skipped when the
            // coupon has no user.
            if (user != null) {
                addressText.setText(StringUtils.getString(user.getAddress()));
                ImageLoader.getInstance().displayImage(user.getHeadimg(), headImage);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before inflating because onResume runs on every return, which would otherwise
        // duplicate the menu items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_fragment_friends_dynamic);
        setToolbarMiddleTitle("发布卡券");
        TextView sendView = setOnMenuItemLongClickedListener(R.id.postDynamic, TextView.class, new NoOpLongClickListener(this), new CouponPublishClickListener(this));
        sendView.setText("发布");
        sendView.setGravity(Gravity.CENTER);
        sendView.setTextSize(16);
        sendView.setTextColor(getResources().getColor(R.color.white));
        // The dialog is created and titled on the first resume only, then reused.
        if (sendingDialog == null) {
            sendingDialog = new LoadingDialog(this);
            sendingDialog.setTitle(getString(R.string.sending));
        }
    }

    /**
     * 发表商家卡券动态
     */
    final void publishCoupon() {
        String textDynamic = contentEditText.getText().toString();
        if (StringUtils.isEmpty(textDynamic))
            ToastManager.getInstance().makeToast(this, getString(R.string.please_input_content));
        else {
            sendingDialog.show();
            // Sends the text with the coupon's id and type 1, with this activity as the response
            // callback.
            ApiManager.getHttpUtils().uploadCouponDynamic(textDynamic, coupon.getDmId(), 1, this);
        }
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResult result) {
        sendingDialog.dismiss();
        // Code 0 means success. The error text is looked up from the code and shown in a long
        // toast.
        if (result.getCode() == 0) {
            ToastManager.getInstance().makeToast(this, getString(R.string.publish_success));
            finish();
        } else
            ToastManager.getInstance().makeText(this, Constants.errorMessages.get(result.getCode()), Toast.LENGTH_LONG);
    }

}
