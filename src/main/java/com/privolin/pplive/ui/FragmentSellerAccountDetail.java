/*
 * Shows the profile of the user whose id is in the static userId. onActivityCreated looks up the
 * views and requests that user with request code 1. onNetworkResponse parses the reply into user
 * and calls bindUserInfo, which fills in the avatar, nickname, first category tag, account,
 * region, phone and up to four album thumbnails. The click handlers then work from that cached
 * user: viewing the avatar, starting a private chat, dialing the shown number or opening the
 * personal dynamic screen. Sharing requires login and shows a loading dialog that the
 * ShareListener callbacks dismiss.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.CatergoryTag;
import com.privolin.pplive.model.IndustryCatergory;
import com.privolin.pplive.model.User;
import com.privolin.pplive.ui.dynamic.ActivityPersonalDynamic;
import com.privolin.pplive.util.ImManager;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.ShareManager;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import java.util.List;

/**
 * 卖家账号详情
 */
public class FragmentSellerAccountDetail extends FragmentBase implements View.OnClickListener, ShareManager.ShareListener {

    /**
     * Static, so it is shared by every instance and set by callers before the fragment's activity
     * is created. A value of 0 stops all setup in onActivityCreated.
     */
    public static long userId; //用户id
    private View viewContainer;
    private ImageView headImageView;
    private TextView nicknameView;
    private TextView sellerServiceTagView;
    private TextView accountView;
    private TextView sendMessageView;
    private View addressContainer;
    private TextView addressView;
    private View phoneContainer;
    private TextView phoneView;
    private View photoAlbumContainer;
    private ImageView photoAlbumOneView, photoAlbumTwoView, photoAlbumThreeView, photoAlbumFourView;
    /**
     * Set only from the request 1 response and null until then. The avatar and album click
     * handlers check it before use.
     */
    private User user;
    private final int type = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_seller_account_detail2, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no id, only a toast is shown. No views are looked up, no listeners are attached and
        // no request is sent, so the click cases below never fire.
        if (userId == 0) {
            ToastManager.getInstance().makeText(hostActivity, "用户不存在", Toast.LENGTH_SHORT);
            return;
        }

        viewContainer = rootView.findViewById(R.id.viewContainer);
        headImageView = (ImageView) rootView.findViewById(R.id.headImageView);
        headImageView.setOnClickListener(this);
        nicknameView = (TextView) rootView.findViewById(R.id.nicknameView);
        sellerServiceTagView = (TextView) rootView.findViewById(R.id.sellerServiceTagView);
        accountView = (TextView) rootView.findViewById(R.id.accountView);
        sendMessageView = (TextView) rootView.findViewById(R.id.sendMessageView);
        sendMessageView.setOnClickListener(this);
        addressContainer = rootView.findViewById(R.id.addressContainer);
        addressContainer.setOnClickListener(this);
        addressView = (TextView) rootView.findViewById(R.id.addressView);
        phoneContainer = rootView.findViewById(R.id.phoneContainer);
        phoneContainer.setOnClickListener(this);
        phoneView = (TextView) rootView.findViewById(R.id.phoneView);
        photoAlbumContainer = rootView.findViewById(R.id.photoAlbumContainer);
        photoAlbumContainer.setOnClickListener(this);
        photoAlbumOneView = (ImageView) rootView.findViewById(R.id.photoAlbumOneView);
        photoAlbumTwoView = (ImageView) rootView.findViewById(R.id.photoAlbumTwoView);
        photoAlbumThreeView = (ImageView) rootView.findViewById(R.id.photoAlbumThreeView);
        photoAlbumFourView = (ImageView) rootView.findViewById(R.id.photoAlbumFourView);
        // The loading view is hidden again in onNetworkResponse under request code 1, on both
        // success and failure.
        hostActivity.showLoadingView(true);
        // Request code 1 is the one onNetworkResponse treats as the user-info reply. The id is
        // sent as a string and this fragment receives the callback.
        ApiManager.getHttpUtils().getUserInfo(userId + "", 1, this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.shareMenu: // 分享
                // A guest gets the login dialog, and returning true consumes the item without
                // reaching super.
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(hostActivity, "");
                    return true;
                }
                // This dialog is closed by onShareSuccessListener or onShareFailListener.
                showDefaultLoading();
                ShareManager.getInstance().startShare(String.valueOf(userId), 0, this);
                break;
            default:
                break;
        }
        // After a share has started, the item is still passed on to the base class.
        return super.onMenuItemClick(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is only set while the fragment is visible and has a toolbar config, so
        // resuming a hidden fragment leaves the toolbar alone.
        if (!isHidden() && null != toolbarConfig) {
            toolbarConfig.title = "详细资料";
            setToolbar();
        }
    }

    // 绑定用户信息
    private void bindUserInfo() {
        if (null != user) {
            String headimg = user.getHeadimg();
            if (!StringUtils.isEmpty(headimg)) {
                // The fixed suffix is appended to the raw URL before loading. When the URL is
                // empty, the view keeps whatever image it already has.
                ImageLoader.getInstance().displayImage(headimg + "@150h_150w_0e", headImageView,
                        ImageOptions.getRoundCornerImageOptions(10));
            }
            nicknameView.setText(user.getNickname());
            // 获取业务标签
            List<IndustryCatergory> categorys = user.getCategorys();
            // Only the first tag of the first category is shown. The tag view is hidden when
            // either list is null or empty, its first element is null, or the tag name is empty.
            // For example, a first category with an empty tag list gives GONE.
            if (categorys != null && categorys.size() > 0 && categorys.get(0) != null) {
                List<CatergoryTag> categoryList = categorys.get(0).getCategoryList();
                if (categoryList != null && categoryList.size() > 0 && categoryList.get(0) != null) {
                    CatergoryTag catergoryTag = categoryList.get(0);
                    if (StringUtils.isEmpty(catergoryTag.getName())) {
                        sellerServiceTagView.setVisibility(View.GONE);
                    } else {
                        sellerServiceTagView.setVisibility(View.VISIBLE);
                        sellerServiceTagView.setText(catergoryTag.getName());
                    }
                } else {
                    sellerServiceTagView.setVisibility(View.GONE);
                }
            } else {
                sellerServiceTagView.setVisibility(View.GONE);
            }
            accountView.setText("胖胖生活号：" + user.getAccount());
            // With no region object, the address is cleared instead of keeping old text.
            if (user.getUserRegion() != null) {
                addressView.setText(user.getUserRegion().getRegion());
            } else {
                addressView.setText("");
            }
            // onClick reads this displayed text back when dialing, so what is shown here is the
            // number that gets dialed.
            phoneView.setText(user.getMphonenum());
            List<String> backgroundImgs = user.getBackgroundImgs(); // 获取相册
            if (backgroundImgs != null && backgroundImgs.size() > 0) {
                // Longer lists are cut to their first four entries; for example, six images show
                // images 0 to 3.
                if (backgroundImgs.size() >= 4) {
                    backgroundImgs = backgroundImgs.subList(0, 4);
                }
                // The list size decides how many slots are made visible and loaded, in order from
                // the first. Slots beyond that count keep their layout visibility, and an empty or
                // null list leaves every slot untouched.
                switch (backgroundImgs.size()) {
                    case 1:
                        photoAlbumOneView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(backgroundImgs.get(0) + "@150h_150w_0e",
                                photoAlbumOneView, ImageOptions.getRoundCornerImageOptions(10));
                        break;
                    case 2:
                        photoAlbumOneView.setVisibility(View.VISIBLE);
                        photoAlbumTwoView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(backgroundImgs.get(0) + "@150h_150w_0e",
                                photoAlbumOneView, ImageOptions.getRoundCornerImageOptions(10));
                        ImageLoader.getInstance().displayImage(backgroundImgs.get(1) + "@150h_150w_0e",
                                photoAlbumTwoView, ImageOptions.getRoundCornerImageOptions(10));
                        break;
                    case 3:
                        photoAlbumOneView.setVisibility(View.VISIBLE);
                        photoAlbumTwoView.setVisibility(View.VISIBLE);
                        photoAlbumThreeView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(backgroundImgs.get(0) + "@150h_150w_0e",
                                photoAlbumOneView, ImageOptions.getRoundCornerImageOptions(10));
                        ImageLoader.getInstance().displayImage(backgroundImgs.get(1) + "@150h_150w_0e",
                                photoAlbumTwoView, ImageOptions.getRoundCornerImageOptions(10));
                        ImageLoader.getInstance().displayImage(backgroundImgs.get(2) + "@150h_150w_0e",
                                photoAlbumThreeView, ImageOptions.getRoundCornerImageOptions(10));
                        break;
                    case 4:
                        photoAlbumOneView.setVisibility(View.VISIBLE);
                        photoAlbumTwoView.setVisibility(View.VISIBLE);
                        photoAlbumThreeView.setVisibility(View.VISIBLE);
                        photoAlbumFourView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(backgroundImgs.get(0) + "@150h_150w_0e",
                                photoAlbumOneView, ImageOptions.getRoundCornerImageOptions(10));
                        ImageLoader.getInstance().displayImage(backgroundImgs.get(1) + "@150h_150w_0e",
                                photoAlbumTwoView, ImageOptions.getRoundCornerImageOptions(10));
                        ImageLoader.getInstance().displayImage(backgroundImgs.get(2) + "@150h_150w_0e",
                                photoAlbumThreeView, ImageOptions.getRoundCornerImageOptions(10));
                        ImageLoader.getInstance().displayImage(backgroundImgs.get(3) + "@150h_150w_0e",
                                photoAlbumFourView, ImageOptions.getRoundCornerImageOptions(10));
                        break;
                }
            }
        }
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {
        super.onNetworkResponse(requestCode, result);
        // Once the fragment has no host activity, the response is ignored, including the final
        // dialog dismissal.
        if (hostActivity == null) return;

        int responseCode = result.getCode();
        // A code of 0 means success; any other code takes the error branch below.
        if (responseCode == 0) {
            switch (requestCode) {

                case 1: // 获取用户信息
                    hostActivity.showLoadingView(false);
                    // The JSON under the "user" key is turned into a User. A null result is
                    // reported with the same toast as a failed request.
                    user = result.getObject(result.getObjectString("user"), User.class);
                    if (null != user) {
                        bindUserInfo();
                    } else {
                        ToastManager.getInstance().makeText(hostActivity, "获取用户详情失败", Toast.LENGTH_SHORT);
                    }
                    dismissLoadingDialog();
                    break;
                // On success this request code only shows a confirmation toast.
                case 2:
                    ToastManager.getInstance().makeToast(hostActivity, "领取成功");
                    break;
            }
        } else {
            // A failed user request hides the loading view and shows a fixed message. Any other
            // request code shows the message that Constants.errorMessages maps to the response
            // code.
            switch (requestCode) {
                case 1: // 获取用户信息
                    hostActivity.showLoadingView(false);
                    ToastManager.getInstance().makeText(hostActivity, "获取用户详情失败", Toast.LENGTH_SHORT);
                    break;
                default:
                    String message = Constants.errorMessages.get(responseCode);
                    ToastManager.getInstance().makeToast(hostActivity, message);
                    break;
            }
        }
        // Runs for every response, so a loading dialog never stays up after a reply arrives.
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Navigation goes back to previousFragment when there is one; otherwise the base class
            // handles it.
            case R.id.toolbarNavigation:
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(v);
                }
                break;
            case R.id.headImageView: { // 查看头像
                if (user != null) {
                    String headimg = user.getHeadimg();
                    if (!StringUtils.isEmpty(headimg)) {
                        Intent intent = new Intent(hostActivity, ActivityShowImages.class);
                        // The single avatar URL is passed as the imageUrls extra.
                        intent.putExtra("imageUrls", headimg);
                        hostActivity.startActivity(Constants.FRAGMENT_IDS.SHOW_IMAGES, intent);
                    }
                }
                break;
            }
            case R.id.sendMessageView: // 发送私信
                // Private chat needs a logged-in user; a guest sees the login dialog instead.
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(hostActivity, "");
                    return;
                }
                ImManager.getRongCloudUtils().startPrivateChat(hostActivity, userId + "");
                break;
            case R.id.phoneContainer: { // 电话
                // The number is taken from the phone view rather than from user. Empty text or the
                // placeholder 未填写 makes the tap do nothing.
                String phone = phoneView.getText().toString();
                if (!StringUtils.isEmpty(phone) && !phone.equals("未填写")) {
                    // Any exception, such as no app handling the dial intent, is caught and
                    // ignored, so the tap just has no effect.
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                break;
            }
            case R.id.photoAlbumContainer:
                if (user != null) {
                    Intent intent = new Intent(hostActivity, ActivityPersonalDynamic.class);
                    // The whole cached user is passed to the dynamic screen as the "user" extra.
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // With a previous fragment, back returns to it and reports the event as consumed.
        if (previousFragment != null) {
            showFragment(previousFragment, true);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onShareSuccessListener() {
        dismissLoadingDialog();
        if (hostActivity != null && hostActivity.toolbar != null) {
            if (hostActivity.toolbar.getMenu() != null) {
                // Re-enables the first item of the toolbar menu, guarding against a missing
                // activity, toolbar or menu.
                hostActivity.toolbar.getMenu().getItem(0)
                        .setEnabled(true);
            }
        }
    }

    @Override
    public void onShareFailListener() {
        // A failed share only closes the loading dialog and leaves the menu unchanged.
        dismissLoadingDialog();
    }

}
