/*
 * Shows one of the user's coupons: the seller's head image, the coupon code as a QR image and as
 * text, its name, explanation, validity period, rules and notes. A marker appears when the coupon
 * has failed. A nonzero "couponID" extra fetches the coupon with request id 1, and
 * onNetworkResponse stores it before calling initMainHandler. Otherwise the serialized
 * "userCoupon" extra is shown directly. Tapping the head image stores the seller's id in the
 * static FragmentSellerAccountDetail.userId and then opens ActivityDaDongmen.
 */
package com.privolin.pplive.ui.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.http.ViewUtils;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserCoupon;
import com.privolin.pplive.ui.ActivityDaDongmen;
import com.privolin.pplive.ui.FragmentSellerAccountDetail;
import com.privolin.pplive.ui.customeview.VerticalItemView;
import com.privolin.pplive.util.QRCodeUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;

/**
 * 个人的优惠券详情<br>
 */
public class ActivityPersonalCouponDetail extends ActivityCouponBase {


    /**
     * Coupon instance held by the user; it supplies the coupon code and, when no coupon is
     * fetched, the coupon itself.
     */
    private UserCoupon userCoupon;
    /**
     * Coupon being shown, either fetched by id or taken from userCoupon in initMainHandler.
     */
    private Coupon coupon;
    private ImageView qrCodeView;
    private ImageView headImageView;
    private TextView nameView;
    private TextView detailView;
    private TextView pwdView;
    private TextView statusView;
    private View topView;
    private View waveView;
    private View leftView;
    private View rightView;

    private VerticalItemView ruleItem;
    private VerticalItemView timeItem;
    private VerticalItemView notesItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_personal_coupon_detail_layout);
        if(null == getIntent()){
            ToastManager.getInstance().makeToast(this,"数据错误");
        }else{
            userCoupon = (UserCoupon) getIntent().getSerializableExtra("userCoupon");
            // A missing "couponID" reads as 0, which selects the local userCoupon path.
            long id = getIntent().getLongExtra("couponID",0);
            ensureContentContainer();
            // When both extras are present, the id takes precedence and the coupon is fetched from
            // the server.
            if(id != 0){
                ApiManager.getHttpUtils().getCouponDetail(id, 1,this);
            } else if (userCoupon != null) {
                initMainHandler();
            } else {
                ToastManager.getInstance().makeToast(this, "数据错误");
            }
        }
    }

    private void initMainHandler() {
        // A fetched coupon is kept; userCoupon's coupon is used only when nothing was fetched.
        if(coupon == null && userCoupon != null) {
            coupon = userCoupon.getCoupon();
        }
        // Shows "数据错误" instead when the coupon or its user is missing.
        if(null != coupon && coupon.getUser()!=null) {
            User user = coupon.getUser();
            ImageLoader.getInstance().displayImage(user.getHeadimg(), headImageView);
            // The QR image and pwdView use userCoupon's code rather than anything on coupon. The
            // size is a float dimension truncated to int, so 180.6 px becomes 180.
            QRCodeUtils.generateQRCodeImage(userCoupon.getCouponCode(), qrCodeView, (int) getResources().getDimension(R.dimen.coupon_qrcode_size));
            nameView.setText(coupon.getName());
            detailView.setText(coupon.getExplainTxt());
            // Failed coupons reveal statusView and apply the expired rotation from ViewUtils.
            if(coupon.isFailure()) {
                statusView.setVisibility(View.VISIBLE);
                ViewUtils.setCouponExpiredRotate(this, statusView);
            }
            pwdView.setText(userCoupon.getCouponCode());
            // Period text reads "yyyy-MM-dd HH:mm至yyyy-MM-dd HH:mm" via formatTime.
            timeItem.setContent(formatTime(coupon.getStartTime()) + "至" + formatTime(coupon.getEndTime()));
            ruleItem.setContent(coupon.getRulesString());
            // The notes row is hidden when notes is null or has no entries.
            if(null !=coupon.getNotes() && coupon.getNotes().length > 0) {
                notesItem.setContent(coupon.getNotes());
            }else{
                notesItem.setVisibility(View.GONE);
            }

            // Passes the coupon type, wave and name views, and the toolbar with the top, left and
            // right views to CouponViewHelper.
            CouponViewHelper.getInstance().setCouponToolbarBackground(context,coupon.getType(),waveView,nameView, new View[]{toolbar,topView,leftView,rightView});
        }else{
            ToastManager.getInstance().makeToast(this,"数据错误");
        }
    }

    private String formatTime(long time) {
        return TimeDialogs.getFormatTime(time, "yyyy-MM-dd HH:mm");
    }

    private void ensureContentContainer() {
        headImageView = (ImageView) findViewById(R.id.headImageView);
        qrCodeView = (ImageView) findViewById(R.id.ivQrCode);
        statusView = (TextView) findViewById(R.id.couponStatus);
        nameView = (TextView) findViewById(R.id.couponName);
        detailView = (TextView) findViewById(R.id.couponDetail);
        pwdView = (TextView) findViewById(R.id.couponPwd);
        topView = findViewById(R.id.topView);
        waveView = findViewById(R.id.waveView);
        leftView = findViewById(R.id.ivLeft);
        rightView = findViewById(R.id.ivRight);
        ruleItem = (VerticalItemView) findViewById(R.id.verItemCouponRule);
        timeItem = (VerticalItemView) findViewById(R.id.verItemCouponTime);
        notesItem = (VerticalItemView) findViewById(R.id.verItemCouponNotes);
        // Only the head image is given this activity as click listener here.
        headImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.headImageView:
                // Checks userCoupon's coupon, not the fetched one, so with no "userCoupon" extra
                // the tap does nothing.
                if (userCoupon != null && userCoupon.getCoupon() != null && userCoupon.getCoupon().getUser() != null) {
                    // The target screen reads the seller id from this static field, so it must be
                    // set before startActivity.
                    FragmentSellerAccountDetail.userId = userCoupon.getCoupon().getUser().getDmId();
                    startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
                }
                break;
            case R.id.btnGetCoupon:
                showLoadingDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setToolbarMiddleTitle("我的优惠券");
    }


    @Override
    public void onNetworkResponse(int which, NetworkResult data) {
        super.onNetworkResponse(which, data);
        // Runs for every reply, whatever its code or request id.
        dismissLoadingDialog();
        int code = data.getCode();
        if (code == 0) {
            switch (which) {
                case 1:
                    // This local shadows the field, which is why the assignment below uses
                    // this.coupon.
                    Coupon coupon = data.getObject(Coupon.class);
                    if(coupon != null){
                        this.coupon = coupon;
                        initMainHandler();
                    }else{
                        ToastManager.getInstance().makeToast(this, "优惠券信息获取失败");
                    }
                    break;
            }
        } else {
            // Nonzero codes show the message mapped in Constants.errorMessages as a long toast.
            ToastManager.getInstance().makeText(this, Constants.errorMessages.get(data.getCode()), Toast.LENGTH_LONG);
        }
    }
}
