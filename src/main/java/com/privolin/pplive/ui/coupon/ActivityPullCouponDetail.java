/*
 * Shows one coupon to a buyer and lets them claim or share it. onCreate reads the coupon id and
 * issuing user from the intent, binds the views, hides the content and requests the coupon detail.
 * onNetworkResponse stores the parsed coupon, and initMainHandler fills the views and reveals
 * them. A successful claim raises the cached pull count and calls initMainHandler again, so that
 * method must stay safe to repeat. The share menu item is disabled while a share runs, and either
 * ShareManager callback enables it again.
 */
package com.privolin.pplive.ui.coupon;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.http.ViewUtils;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.User;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.ActivityDaDongmen;
import com.privolin.pplive.ui.ActivityMain;
import com.privolin.pplive.ui.FragmentSellerAccountDetail;
import com.privolin.pplive.ui.customeview.VerticalItemView;
import com.privolin.pplive.util.AnimationUtils2;
import com.privolin.pplive.util.DensityUtils;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.ShareManager;
import com.privolin.pplive.util.ToastManager;

public class ActivityPullCouponDetail extends ActivityBase implements ShareManager.ShareListener{
    private Coupon coupon;
    private View topView,leftView,rightView,waveView;
    private ImageView headImage,qrCode;
    private TextView couponName,couponDetail,couponStatus;
    private TextView couponPwd;
    private View contentView;
    private Button getButton;
    private VerticalItemView ruleItem, timeItem, notesItem;
    /**
     * Zero means the intent carried no id; onCreate then shows an error toast and sends no
     * request.
     */
    private long couponId;
    /**
     * Seller id for the head-image click. It is first taken from the intent user's getDmId, then
     * replaced by the coupon owner's getId once the detail loads. While it is zero the click does
     * nothing.
     */
    private long dmId;
    /**
     * Stays 0 for guests and for logged-in screens that return early; a value of 2 disables
     * claiming and shows both counters as 0.
     */
    private int userType;
    private String headimgUrl ;
    private TextView getNumText,remainNumText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_pull_coupon_detail_layout);
        setToolbarDividerVisibility(false);
        setToolBarRightMenu(R.menu.menu_fragment_person_account_detail, this);
        toobarRightMenuVisiable(false);
        // Moves the toolbar title 60dp in from the left with no right margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = (int) DensityUtils.dp2px(60);
        params.rightMargin = (int) DensityUtils.dp2px(0);
        middleTitleView.setLayoutParams(params);

        couponId = getIntent().getLongExtra("couponId", 0);
        // The intent user only seeds the head image URL and seller id until the detail reply
        // replaces them.
        User mUser = (User) getIntent().getSerializableExtra("couponUser");
        if (mUser != null) {
            headimgUrl = mUser.getHeadimg();
            dmId = mUser.getDmId();
        }
        // A logged-in session without a cached user returns here, before the detail request, so
        // the page content is never loaded.
        if (ActivityMain.isUserLogin()) {
            if (getCachedLoginUser() == null || getCachedLoginUser().getUser() == null) {
                LogUtils.e(logTag, "获取当前登录用户信息为null");
                return;
            }
            userType = getCachedLoginUser().getUser().getUserType();
        }
        if (couponId == 0) {
            ToastManager.getInstance().makeToast(this, "数据错误");
            LogUtils.e(logTag, "数据传递错误： couponId = 0");
        } else {
            // The container stays hidden until initMainHandler has filled it; the progress bar
            // shows until then.
            contentView = findViewById(R.id.viewContainer);
            contentView.setVisibility(View.GONE);
            ensureContentContainer();
            LogUtils.d("error", " onCreate（）... end ... ");
            // The reply with request type 1 is parsed as a Coupon in onNetworkResponse.
            ApiManager.getHttpUtils().getCouponDetail(couponId, 1, this);
        }
    }

    /**
     * Binds the loaded coupon to the views and reveals them. It returns early when the coupon or
     * its owner is missing. It is run once after the detail arrives and again after each
     * successful claim, so it also refreshes the counters.
     */
    private void initMainHandler() {
        if (coupon == null || coupon.getUser() == null) {
            return;
        }
        User mUser = coupon.getUser();
        if (mUser != null) {
            headimgUrl = mUser.getHeadimg();
            dmId = mUser.getId();
            ImageLoader.getInstance().displayImage(headimgUrl,headImage);

            // Type 2 shows the measure as a discount with 折 and every other type shows it as an
            // amount with 元; for example, a measure of 8 becomes 8折 or 8元.
            if (coupon.getType() == 2) {
                couponName.setText(coupon.getMeasure() + "折");
            } else {
                couponName.setText(coupon.getMeasure() + "元");
            }
            CouponViewHelper.getInstance().setCouponPullDetailMiddleTitle(this, coupon.getType());
            couponDetail.setText(coupon.getExplainTxt());
            if (coupon.isFailure()) {
                couponStatus.setVisibility(View.VISIBLE);
                ViewUtils.setCouponExpiredRotate(this, couponStatus);
            }
            timeItem.setContent(CouponViewHelper.getInstance().formatPersonalCouponTime(coupon.getStartTime()) + "至" + CouponViewHelper.getInstance().formatPersonalCouponTime(coupon.getEndTime()));
            CouponViewHelper.getInstance().setCouponToolbarBackground(context,coupon.getType(), waveView, new TextView[]{couponName,getNumText,remainNumText}, getButton, new View[]{toolbar, topView, leftView, rightView});
            // For this user type, claiming is blocked outright: the button is greyed and disabled,
            // and both counts are forced to 0.
            if (userType == 2) {
                getButton.setEnabled(false);
                getButton.setBackgroundResource(R.drawable.btn_big_circle_gray_bg);
                getButton.setTextColor(getResources().getColor(R.color.white));
                getNumText.setText("0");
                remainNumText.setText("0");
            } else {
                // Remaining claims are astrictNum minus userPullNum. With 3 allowed and 1 taken, 2
                // remain and the button stays usable. At 3 of 3 the difference is 0, so the button
                // is greyed and relabelled.
                if (coupon.getAstrictNum() - coupon.getUserPullNum() == 0) {
                    disableReceiveButton();
                }
                getNumText.setText(""+coupon.getUserPullNum());
                // A negative difference, such as 4 taken of 3, also disables the button but keeps
                // its label and colour; the remaining count below is clamped to 0.
                if (coupon.getAstrictNum() - coupon.getUserPullNum() < 1) {
                    getButton.setEnabled(false);
                }
                int couponNum = coupon.getAstrictNum() - coupon.getUserPullNum();
                couponNum = couponNum<0?0:couponNum;
                remainNumText.setText(""+couponNum);
            }
            // 规则
            ruleItem.setContent(coupon.getRulesString());
            // 备注
            StringBuilder notes = new StringBuilder("");
            String[] notesStrArray = coupon.getNotes();
            // Notes are shown only when the array is non-null and has at least one entry;
            // otherwise the notes row is hidden.
            if (notesStrArray != null && notesStrArray.length > 0) {
                notesItem.setContent(notesStrArray);
            } else {
                notesItem.setVisibility(View.GONE);
            }
            // Swaps the progress bar for the content and plays the post-load animation.
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            AnimationUtils2.afterLoadingAnim(contentView);
        }
    }

    /**
     * Looks up every view once and makes this activity the click handler for the head image and
     * the claim button. It must run before initMainHandler, which writes to these fields.
     */
    private void ensureContentContainer() {
        headImage = (ImageView) findViewById(R.id.headImageView);
        headImage.setOnClickListener(this);
        couponStatus = (TextView) findViewById(R.id.couponStatus);
        qrCode = (ImageView) findViewById(R.id.ivQrCode);
        couponName = (TextView) findViewById(R.id.couponName);
        couponDetail = (TextView) findViewById(R.id.couponDetail);
        couponPwd = (TextView) findViewById(R.id.couponPwd);
        ruleItem = (VerticalItemView) findViewById(R.id.verItemCouponRule);
        timeItem = (VerticalItemView) findViewById(R.id.verItemCouponTime);
        notesItem = (VerticalItemView) findViewById(R.id.verItemCouponNotes);
        getNumText = (TextView) findViewById(R.id.getCouponNum);
        remainNumText = (TextView) findViewById(R.id.couponRemainNum);
        topView = findViewById(R.id.topView);
        leftView = findViewById(R.id.ivLeft);
        rightView = findViewById(R.id.ivRight);
        waveView = findViewById(R.id.waveView);
        getButton = (Button) findViewById(R.id.btnGetCoupon);
        getButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.headImageView:// 个人店铺
                if (dmId != 0) {
                    // The seller page reads its id from this static field, so the field is set
                    // just before the page is started.
                    FragmentSellerAccountDetail.userId = dmId;
                    startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
                }
                break;
            case R.id.btnGetCoupon:
                // Guests see the login dialog instead of a claim request.
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(this,"");
                    return;
                }
                if (coupon != null && coupon.getDmId() != 0) {
                    // The loading dialog stays up until onNetworkResponse dismisses it.
                    showLoadingDialog();
                    ApiManager.getHttpUtils().pullCoupon(coupon.getDmId(), 4, 2, this);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.shareMenu:
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(this,"");
                    return true;
                }
                // The item is disabled for the length of the share; both ShareManager callbacks
                // enable it again through updateShareMenu.
                item.setEnabled(false);
               showLoadingDialog();
                ShareManager.getInstance().startShare(String.valueOf(couponId), 2, this);
                break;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResult result) {
        super.onNetworkResponse(requestType, result);
        // Replies that arrive after the activity is destroyed are dropped before any view is
        // touched.
        if (isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
        // Replies with a non-zero code only close the loading dialog.
        if(result.getCode() == 0){
            switch (requestType) {
                case 1:
                    Coupon tempCoupon = result.getObject(Coupon.class);
                    if (tempCoupon != null) {
                        coupon = tempCoupon;
                        initMainHandler();
                    }
                    break;
                case 2:// 领取成功
                    if(coupon != null){
                        // The claim count is raised locally instead of being fetched again, and
                        // then the view is redrawn. For example, 1 pulled becomes 2 and the
                        // remaining count drops by one.
                        int receiveNum = coupon.getUserPullNum()+1;
                        coupon.setUserPullNum(receiveNum);
                        initMainHandler();
                    }
                    break;
            }
        }
    }

    /**
     * Used when the user's allowance is used up: it locks the button, relabels it 已领取 and greys
     * it.
     */
    private void disableReceiveButton() {
        getButton.setEnabled(false);
        getButton.setText("已领取");
        getButton.setBackgroundResource(R.drawable.btn_big_circle_gray_bg);
        getButton.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Enables or disables the first toolbar menu item; it does nothing when the toolbar or its
     * menu is missing or empty.
     */
    private void updateShareMenu(boolean enable){//true==enable ，false == unenable
        LogUtils.d(logTag, "menu.size:" + toolbar.getMenu().size());
        if (toolbar != null && toolbar.getMenu() != null && toolbar.getMenu().size() > 0) {
            if (enable) {
                toolbar.getMenu().getItem(0).setEnabled(true);
            } else {
                toolbar.getMenu().getItem(0).setEnabled(false);
            }
        }
    }
    @Override
    public void onShareSuccessListener() {
       dismissLoadingDialog();
        updateShareMenu(true);//true==enable ，false == unenable
    }

    @Override
    public void onShareFailListener() {
        dismissLoadingDialog();
        updateShareMenu(true);
    }
}
