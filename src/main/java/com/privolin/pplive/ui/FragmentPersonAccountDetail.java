/*
 * Shows the profile of the user whose id is in the static userId. On activity creation it looks up
 * the views, shows a loading view and requests that user's info. The response fills the screen
 * through bindUser, enables the toolbar menu and only then wires up the send-message and follow
 * buttons. Follow and unfollow requests are serialized by followPending and flip the cached
 * isFollower flag on success. The share menu item goes through ShareManager, whose callbacks
 * dismiss the loading dialog. userId must be set before the fragment's activity is created,
 * because onActivityCreated reads it.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;
import com.privolin.pplive.ui.dynamic.ActivityPersonalDynamic;
import com.privolin.pplive.util.AnimationUtils2;
import com.privolin.pplive.util.CouponBackgroundHelper;
import com.privolin.pplive.util.ImManager;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.ShareManager;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentPersonAccountDetail extends FragmentBase implements ShareManager.ShareListener {
    /**
     * Static, so one value is shared by every instance and outlives them. Callers set it before
     * showing the fragment. A value of 0 makes onActivityCreated show a toast and skip all view
     * lookup and loading.
     */
    public static long userId;

    private ImageView headImage;
    private TextView nicknameView;
    private TextView signatureView;
    private String signatureText;
    private Button sendMessageButton;

    private View containerView;
    /**
     * Stays null until a userInfoRequest response parses, so setToolbar keeps the menu disabled
     * until then.
     */
    private User user;

    private View dynamicView;
    private ImageView dynamicImage1;
    private ImageView dynamicImage2;
    private ImageView dynamicImage3;
    private ImageView dynamicImage4;

    private TextView femaleTag;
    private TextView maleTag;
    private TextView accountNumView;

    /**
     * Set when a follow or unfollow request is sent and cleared when its response arrives, whether
     * it succeeded or failed. Taps on the follow button in between are dropped.
     */
    private boolean followPending;

    /**
     * These codes are handed to each API call and come back in onNetworkResponse to tell the
     * responses apart, so the two must stay distinct.
     */
    private final int userInfoRequest = 1;
    private final int followRequest = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_person_account_detail, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (userId == 0) {
            ToastManager.getInstance().makeText(hostActivity,
                    "用户不存在", Toast.LENGTH_SHORT);
        }
        else {
            containerView = rootView.findViewById(R.id.viewContainer);
            // Kept invisible until bindUser plays the after-loading animation on it.
            containerView.setVisibility(View.INVISIBLE);
            nicknameView = (TextView) rootView.findViewById(R.id.nicknameView);
            signatureView = (TextView) rootView.findViewById(R.id.signatureView);
            headImage = (ImageView) rootView.findViewById(R.id.headImageView);
            // Only the head image and the dynamics row get click listeners here; the send-message
            // and follow buttons are wired in onNetworkResponse once the user info has arrived.
            headImage.setOnClickListener(this);
            sendMessageButton = (Button) rootView.findViewById(R.id.sendMessageView);
            dynamicView = rootView.findViewById(R.id.dynamicView);
            dynamicView.setOnClickListener(this);
            dynamicImage1 = (ImageView)rootView.findViewById(R.id.dynamicImage);
            dynamicImage2 = (ImageView)rootView.findViewById(R.id.dynamicImage2);
            dynamicImage3 = (ImageView)rootView.findViewById(R.id.dynamicImage3);
            dynamicImage4 = (ImageView)rootView.findViewById(R.id.dynamicImage4);
            femaleTag = (TextView)rootView.findViewById(R.id.femaleTagView);
            maleTag = (TextView)rootView.findViewById(R.id.maleTagView);
            accountNumView = (TextView)rootView.findViewById(R.id.accountNum);
            hostActivity.showLoadingView(true);
            // userId is turned into a string by concatenating it with an empty string; the answer
            // arrives in onNetworkResponse under userInfoRequest.
            ApiManager.getHttpUtils().getUserInfo(userId + "", userInfoRequest, this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.shareMenu:
                // Sharing requires a login; otherwise the login dialog opens and the click is
                // consumed.
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(hostActivity, "");
                }
                else {
                    // Returns true, consuming the click, when no cached login user is present, so
                    // no share starts.
                    if (getCachedLoginUser() == null || getCachedLoginUser().getUser() == null) {
                        return true;
                    }
                    showDefaultLoading();
                    // The share is keyed by the logged-in user's DmId, not by userId. The loading
                    // shown here is dismissed by onShareSuccessListener or onShareFailListener.
                    ShareManager.getInstance().startShare(String.valueOf(getCachedLoginUser().getUser().getDmId()), 0, this);
                    return super.onMenuItemClick(item);
                }
                return true;
            default:
                return super.onMenuItemClick(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.middleTitleVisible = true;
            toolbarConfig.title = "详细资料";
            setToolbar();
        }
    }

    @Override
    public void setToolbar() {
        // The share menu is offered only once user has loaded, so the share item cannot be picked
        // before the profile exists.
        if (user == null)
            toolbarConfig.menuEnabled = false;
        else {
            toolbarConfig.menuEnabled = true;
            toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;
        }
        toolbarConfig.middleTitleVisible = true;
        // This replaces the title set in onResume, falling back to the same default text when
        // signatureText is empty.
        if (StringUtils.isEmpty(signatureText)) {
            toolbarConfig.title = "详细资料";
        }
        else {
            toolbarConfig.title = signatureText;
        }
        super.setToolbar();
    }

    /**
     * Expects user to be non-null and the views from onActivityCreated to be bound;
     * onNetworkResponse calls it only after a successful parse.
     */
    private void bindUser() {
        nicknameView.setText(user.getNickname());
        ImageLoader
                .getInstance()
                .displayImage(
                        user.getHeadimg(),
                        headImage,
                        ImageOptions.getRoundCornerImageOptions(10));

        String signature = user.getSignat();
        if (StringUtils.isEmpty(signature)) {
            signatureView.setText(hostActivity.getString(R.string.no_sinature));
        } else {
            signatureView.setText(signature);
        }

        List<String> imgs = user.getBackgroundImgs();
        if (imgs == null || imgs.size() == 0){
            imgs = new ArrayList<>();
            imgs.add(user.getHeadimg());
        }

        // Each of the four thumbnails shows image i when the array has more than i entries and is
        // hidden otherwise. With two images, for example, thumbnails 1 and 2 load and 3 and 4 are
        // hidden. When userDynamic is null, none of the four is touched. Each URL asks for a size
        // of 60dp converted to pixels.
        UserDynamic userDynamic = user.getUserDynamic();
        if (userDynamic != null) {
            String[] dynamicImgs = userDynamic.getImgs();
            if (dynamicImgs != null && dynamicImgs.length > 0) {
                String imageUrl = ImageUrlUtils.getSpecifiedSizeImageUrl(dynamicImgs[0], CouponBackgroundHelper.dip2px(hostActivity, 60));
                ImageLoader.getInstance().displayImage(imageUrl, dynamicImage1);
            } else
                dynamicImage1.setVisibility(View.GONE);
        }


        if (userDynamic != null) {
            String[] dynamicImgs = userDynamic.getImgs();
            if (dynamicImgs != null && dynamicImgs.length > 1) {
                String imageUrl = ImageUrlUtils.getSpecifiedSizeImageUrl(dynamicImgs[1], CouponBackgroundHelper.dip2px(hostActivity, 60));
                ImageLoader.getInstance().displayImage(imageUrl, dynamicImage2);
            } else
                dynamicImage2.setVisibility(View.GONE);
        }

        if (userDynamic != null) {
            String[] dynamicImgs = userDynamic.getImgs();
            if (dynamicImgs != null && dynamicImgs.length > 2) {
                String imageUrl = ImageUrlUtils.getSpecifiedSizeImageUrl(dynamicImgs[2], CouponBackgroundHelper.dip2px(hostActivity, 60));
                ImageLoader.getInstance().displayImage(imageUrl, dynamicImage3);
            } else
                dynamicImage3.setVisibility(View.GONE);
        }

        if (userDynamic != null) {
            String[] dynamicImgs = userDynamic.getImgs();
            if (dynamicImgs != null && dynamicImgs.length > 3) {
                String imageUrl = ImageUrlUtils.getSpecifiedSizeImageUrl(dynamicImgs[3], CouponBackgroundHelper.dip2px(hostActivity, 60));
                ImageLoader.getInstance().displayImage(imageUrl, dynamicImage4);
            } else
                dynamicImage4.setVisibility(View.GONE);
        }
        // Only the value 1 shows the male tag; any other value, including 0, shows the female tag.
        if(user.getSex() == 1){
            maleTag.setVisibility(View.VISIBLE);
            femaleTag.setVisibility(View.GONE);
        }else{
            maleTag.setVisibility(View.GONE);
            femaleTag.setVisibility(View.VISIBLE);
        }
        accountNumView.setText(user.getAccount());

        AnimationUtils2.afterLoadingAnim(containerView);
        // Called again now that user is set, which enables the share menu.
        setToolbar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarNavigation: {
                // Going back to previousFragment in place is preferred; the base class handles the
                // case where there is none.
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(v);
                }
            }
            break;
            case R.id.headImageView: {
                String url = user.getHeadimg();
                if (!StringUtils.isEmpty(url)) {
                    Intent intent = new Intent(hostActivity, ActivityShowImages.class);
                    intent.putExtra("imageUrls", url);
                    hostActivity.startActivity(Constants.FRAGMENT_IDS.SHOW_IMAGES, intent);
                }
            }
            break;
            case R.id.followBtn: {
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(hostActivity, "");
                }
                else {
                    // Drops the tap while an earlier follow request is still in flight.
                    if (followPending) {
                        return;
                    }
                    followPending = true;

                    // The cached isFollower flag picks which request to send; both use
                    // followRequest, so one response branch handles both.
                    if (user.getIsFollower()) {
                        ApiManager.getHttpUtils().removeFollower(userId + "", followRequest, this);
                    } else {
                        ApiManager.getHttpUtils().followFriend(userId + "", followRequest, this);
                    }
                }
            }
            break;
            case R.id.sendMessageView: {
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(hostActivity, "");
                }
                else {
                    // Starts a private chat keyed by the viewed user's id as a string.
                    ImManager.getRongCloudUtils().startPrivateChat(hostActivity, userId + "");
                }
            }
            break;
            case R.id.dynamicView:{
                Intent intent = new Intent(hostActivity, ActivityPersonalDynamic.class);
                // Hands the whole User object to the dynamics screen as an intent extra.
                intent.putExtra("user", user);
                startActivity(intent);
            }
            default:
                break;
        }
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {
        super.onNetworkResponse(requestCode, result);
        // Guards against a response that arrives after the fragment has lost its host.
        if (hostActivity == null) return;
        if (result.getCode() == 0) {
            switch (requestCode) {
                case userInfoRequest:
                    hostActivity.showLoadingView(false);
                    // The user JSON is pulled from the "user" field first and then parsed; a null
                    // result leads to the failure toast.
                    String json = result.getObjectString("user");
                    user = result.getObject(json, User.class);
                    LogUtils.i(simpleClassName, "获取到的用户信息为： " + user);
                    if (user != null) {
                        bindUser();
                    } else {
                        ToastManager.getInstance().makeText(hostActivity, "获取用户详情失败", Toast.LENGTH_SHORT);
                    }
                    // Runs even when parsing failed, so the toolbar title still refreshes while
                    // the menu stays disabled.
                    setToolbar();
                    // The click listeners are attached only on a successful response. After a
                    // failed request these buttons stay inert.
                    sendMessageButton.setOnClickListener(this);
                    rootView.findViewById(R.id.followBtn).setOnClickListener(this);
                    dismissLoadingDialog();
                    break;
                case followRequest: {
                    followPending = false;
                    if (user != null) {
                        // The local flag is flipped rather than fetched again, so the next tap
                        // sends the opposite request.
                        user.setIsFollower(!user.getIsFollower());
                    }
                }
                break;
                default:
                    break;
            }
        }
        else {
            // On failure only the loading view or the pending flag is cleared; no error message is
            // shown.
            switch (requestCode) {
                case userInfoRequest:
                    hostActivity.showLoadingView(false);
                    break;
                case followRequest: {
                    followPending = false;
                    break;
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning to previousFragment consumes the back press; only without one does the base
        // class decide.
        if (previousFragment != null) {
            showFragment(previousFragment, true);
        } else {
            return super.onBackPressed();
        }

        return true;
    }

    @Override
    public void onShareSuccessListener() {
        dismissLoadingDialog();
        // Makes the first toolbar menu item visible once a share has succeeded.
        if(hostActivity != null)
            hostActivity.toolbar.getMenu().getItem(0).setVisible(true);
    }

    @Override
    public void onShareFailListener() {
        dismissLoadingDialog();
    }
}
