/*
 * Shows and edits a seller's account profile, beginning with a user-info request sent on activity
 * creation whose response fills a set of setting rows. Each row click opens an input dialog, a
 * time picker, the map picker, the category screen or the photo picker. Every edit goes out
 * through ApiManager with a request code, and onNetworkResponse switches on that code to update
 * the row and the saved login user. A head image goes from camera or gallery through cropping
 * (onActivityResult, then onSelectDone), compression, file upload and a final user-info update.
 * The uploading flag is shared by all of those steps and by back handling, and runtime permission
 * requests carry codes that onRequestPermissionsResult matches to resume the action that was
 * blocked.
 */
package com.privolin.pplive.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.map.ActivityMapAddrSelector;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.ImageInfo;
import com.privolin.pplive.model.LocationInfo;
import com.privolin.pplive.model.StoreLocation;
import com.privolin.pplive.model.UserInfo;
import com.privolin.pplive.model.UserProfile;
import com.privolin.pplive.model.UserRegion;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;
import com.privolin.pplive.ui.customeview.SettingItemView;
import com.privolin.pplive.util.BulkImageUploader;
import com.privolin.pplive.util.FileUploader;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.PermissionUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.util.image.ImageCompressor;
import com.privolin.pplive.wigdet.InputDialog2;
import com.privolin.pplive.wigdet.ListDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click listener, network callback and image-picker callback, so views, requests
 * and crop results all route back into this instance.
 */
public class FragmentSellerAccountInfo extends FragmentBase implements ImageUrlUtils.ImagePickerCallback {

    /**
     * Static, so it is shared by every instance; it is set from the login user just before a
     * description update and written back on PROFILE_REQUEST success.
     */
    private static int sex = 0;
    ImageView headImageView;
    private RelativeLayout headImageContainer, myQRLayout, sellerItemLayout;
    SettingItemView nameItem, addressDetailItem, phoneItem;
    private SettingItemView accountItem, mapAddressItem, serviceTimeItem;
    TextView sellerDescText;
    private ProgressBar progressBar;


    private final int TYPE_REGION = 0x01, TYPE_SEX = 0x02;

    private FragmentMyQR myQRFragment;

    /**
     * Two channels use these codes: PROFILE_REQUEST, USER_INFO_REQUEST, SERVICE_TIME_REQUEST,
     * MAP_LOCATION_REQUEST and HEAD_IMAGE_REQUEST tag network calls matched in onNetworkResponse,
     * while CROP_IMAGE_REQUEST, GALLERY_REQUEST and MAP_REQUEST tag activity results matched in
     * onActivityResult.
     */
    private final int PROFILE_REQUEST = 3;
    /**
     * Its value 4 is also the literal request code of the camera permission request in
     * showPhotoPicker, and onRequestPermissionsResult matches that grant against this constant.
     */
    private final int USER_INFO_REQUEST = 4;// 获取个人信息
    private final int CROP_IMAGE_REQUEST = 6;
    private final int GALLERY_REQUEST = 7;
    private final int SERVICE_TIME_REQUEST = 100; // 营业时间
    private final int INDUSTRY_REQUEST = 110; // 服务标签

    private final int MAP_REQUEST = 130; // 地图选择
    private final int MAP_LOCATION_REQUEST = 140; // 获取数据后的地址
    private final int HEAD_IMAGE_REQUEST = 170; // 更新用户信息，主要是头像

    private final int PERMISSION_LOCATION_CODE = 1000;
    private final int PERMISSION_STORAGE_CODE = 1001;
    private final int PERMISSION_CAMERA_CODE = 1002;
    /**
     * Tags the app-settings screen opened from each rationale dialog; onActivityResult has no case
     * for it, so coming back from settings only dismisses loading and reloads currentLoginUser.
     */
    private final int PERMISSION_SETTINGS_CODE = 1003;

    ListDialog headImageDialog;
    private ListDialog photoDialog;// 选择头像弹出
    /**
     * Read by refreshToolbarState as the toolbar menu's enabled state; cleared once a head image
     * update succeeds.
     */
    boolean imageChanged;
    /**
     * Set in onSelectDone right before uploadHeadImage reads them: the compressed file's path and
     * the object key it is uploaded under.
     */
    String imagePath, imageKey;

    private LocationInfo location;

    /**
     * region is written to the login user when a network response tagged 2 succeeds, and
     * pendingRegion is emptied at the same time.
     */
    private String region, pendingRegion = "";
    /**
     * Code for the joint location and storage permission request from the map row; the same value
     * 2 is also a case label in onNetworkResponse, which belongs to the separate network channel.
     */
    private final int PERMISSION_REQUEST_CODE = 2;
    private InputDialog2 editDialog;


    /**
     * Built as "HH:mm 至 HH:mm" by the time-picker callback and kept until SERVICE_TIME_REQUEST
     * succeeds, when it is saved and shown.
     */
    String serviceTime;
    /**
     * serviceEndTime holds the last picked start in millis and serviceEndMillis the last picked
     * end; a value of zero or less means nothing was picked yet, which selects the 9:00 and 18:00
     * defaults.
     */
    long serviceEndTime, serviceEndMillis;

    /**
     * Stopped and cleared when the user cancels the progress dialog or confirms leaving during an
     * upload; onSelectDone sets it to null before each new upload.
     */
    BulkImageUploader imageUploader;
    /**
     * True from the end of compression until the head image update succeeds or fails, the file
     * upload fails, or the user cancels; it gates updateHeadImage after upload and makes back ask
     * for confirmation.
     */
    private boolean uploading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_seller_account_info, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Views are looked up here rather than in onCreateView, so rootView must already be
        // inflated; every clickable row sends its clicks to onClick below.
        View headImageParentView = rootView.findViewById(R.id.headImagePareatView);
        headImageView = (ImageView) rootView.findViewById(R.id.iv_headImage);
        nameItem = (SettingItemView) rootView.findViewById(R.id.nameView);
        accountItem = (SettingItemView) rootView.findViewById(R.id.accountView);
        sellerItemLayout = (RelativeLayout) rootView.findViewById(R.id.sellerItemView);
        addressDetailItem = (SettingItemView) rootView.findViewById(R.id.adressDetailView);
        mapAddressItem = (SettingItemView) rootView.findViewById(R.id.mapAddressView);
        phoneItem = (SettingItemView) rootView.findViewById(R.id.phoneView);
        serviceTimeItem = (SettingItemView) rootView.findViewById(R.id.serviceTimeView);
        sellerDescText = (TextView) rootView.findViewById(R.id.seller_desc_content);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        headImageContainer = (RelativeLayout) rootView.findViewById(R.id.headImageContainer);
        myQRLayout = (RelativeLayout) rootView.findViewById(R.id.myQRView);

        headImageContainer.setOnClickListener(this);
        headImageParentView.setOnClickListener(this);
        nameItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        sellerItemLayout.setOnClickListener(this);
        addressDetailItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        mapAddressItem.setOnClickListener(this);
        serviceTimeItem.setOnClickListener(this);
        myQRLayout.setOnClickListener(this);
        rootView.findViewById(R.id.occupationView).setOnClickListener(this);

        // The loading view stays up until USER_INFO_REQUEST succeeds, where onNetworkResponse
        // hides it before binding the profile.
        if (hostActivity != null) {
            hostActivity.showLoadingView(true);
        }
        // The reply arrives in onNetworkResponse under USER_INFO_REQUEST, which hands the parsed
        // UserProfile to bindProfile.
        ApiManager.getHttpUtils().getMyUserInfo(USER_INFO_REQUEST, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden, so a hidden instance leaves the shared toolbar alone.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.navigationVisible = true;
            toolbarConfig.titleIcon = 0;
            toolbarConfig.title = "个人信息";
            toolbarConfig.rightMenuText = "完成";
            toolbarConfig.rightMenuBackground = 0;
            // refreshToolbarState copies imageChanged into menuEnabled, so the right-hand menu is
            // enabled only while that flag is set.
            refreshToolbarState();
            setToolbar();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the cached dialog from staying attached to the window after the
        // fragment is destroyed.
        if (headImageDialog != null) {
            headImageDialog.dismiss();
        }
    }


    /**
     * 显示用户信息
     */
    private void bindProfile(UserProfile profile) {

        // An empty head image URL leaves whatever image the view already shows instead of starting
        // a load.
        if (!TextUtils.isEmpty(profile.getHeadimg())) {
            ImageLoader.getInstance().displayImage(profile.getHeadimg(), headImageView, ImageOptions.getRoundCornerImageOptions(5));
        }

        nameItem.setSettingItemCount(profile.getNickname());
        accountItem.setSettingItemCount(profile.getAccount());
        // Region and address come from one nested object; when it is null both rows keep their
        // previous text.
        UserRegion userRegion = profile.getUserRegion();
        if (userRegion != null) {
            mapAddressItem.setSettingItemCount(userRegion.getRegion());
            addressDetailItem.setSettingItemCount(userRegion.getAddress());
        }
        phoneItem.setSettingItemCount(profile.getContactWay());

        String descText = profile.getSignat();
        // An empty signature shows the no_input placeholder string instead of empty text.
        if (TextUtils.isEmpty(descText)) {
            sellerDescText.setText(getString(R.string.no_input));
        } else {
            sellerDescText.setText(descText);
        }

        serviceTimeItem.setSettingItemCount(profile.getServiceTime());
    }


    /**
     * The dialog is built once and reused: item 0 is the camera and the other item the gallery,
     * and each path checks its permission, then offers the settings screen when a rationale is
     * due, asks the system otherwise, or launches the picker once granted.
     */
    private void showPhotoPicker() {
        if (photoDialog == null) {
            photoDialog = new ListDialog(getContext(), new String[]{"拍照", "从相册中选择"}, (dialog, which) -> {

                if (which == 0) {
                    if (!PermissionUtils.isGranted(getContext(), new String[]{Manifest.permission.CAMERA})) {

                        // shouldShowRequestPermissionRationale is true after an earlier denial; in
                        // that case the user is offered the app settings screen instead of another
                        // system prompt.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {

                            if (hostActivity != null) {
                                hostActivity.showYesNoDialog(getString(R.string.to_setting), getString(R.string.cancel), getString(R.string.camera_permission), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // -1 is the value of DialogInterface.BUTTON_POSITIVE; any
                                        // other button leaves the dialog without opening settings.
                                        if (which == -1) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", hostActivity.getPackageName(), null);
                                            intent.setData(uri);
                                            startActivityForResult(intent, PERMISSION_SETTINGS_CODE);
                                        }
                                    }
                                });
                            }

                        } else {

                            // Code 4 equals USER_INFO_REQUEST, which onRequestPermissionsResult
                            // checks before starting the camera once every result is granted.
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 4);
                        }
                    } else {

                        // The capture comes back to onActivityResult as CROP_IMAGE_REQUEST, where
                        // the captured file is cropped.
                        ImageUrlUtils.captureForResult(FragmentSellerAccountInfo.this, CROP_IMAGE_REQUEST);
                    }
                } else {
                    if (!PermissionUtils.isGranted(getContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {

                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                            if (hostActivity != null) {
                                hostActivity.showYesNoDialog(getString(R.string.to_setting), getString(R.string.cancel), getString(R.string.tip_read_storage_permission), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == -1) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", hostActivity.getPackageName(), null);
                                            intent.setData(uri);
                                            startActivityForResult(intent, PERMISSION_SETTINGS_CODE);
                                        }
                                    }
                                });
                            }
                        } else {

                            // Code 8 is matched in onRequestPermissionsResult, which reopens this
                            // picker on grant instead of going straight to the gallery.
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
                        }
                    } else {
                        // The picked image returns as GALLERY_REQUEST; its Uri is cropped and the
                        // flow ends in onSelectDone.
                        ImageUrlUtils.openGalleryForResult(FragmentSellerAccountInfo.this, GALLERY_REQUEST);
                    }
                }
            });
        }


        // The isShowing check keeps a second tap from showing the same dialog twice.
        if (!photoDialog.isShowing()) {
            photoDialog.show();
        }

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Reloaded on every click because the lambdas below read the login user's head image, sex
        // and account at the time they run.
        currentLoginUser = getLoginUser();
        switch (v.getId()) {
            case R.id.headImagePareatView: // 查看/修改图片
                String items[] = new String[]{"查看图像", "修改图像"};
                // The dialog and its lambda are created on the first click only, but the lambda
                // reads the currentLoginUser field when an item is picked, so it sees the value
                // reloaded on the latest click.
                if (headImageDialog == null) {
                    headImageDialog = new ListDialog(hostActivity, items, (DialogInterface dialog, int which) -> {
                        if (which == 0) {

                            // The viewer receives a one-item list at position 0, with the same
                            // head image URL set as both uris.
                            Intent intent = new Intent(getContext(), ImagePagerActivity.class);
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setUri1(currentLoginUser.getUser().getHeadimg());
                            imageInfo.setUri2(currentLoginUser.getUser().getHeadimg());
                            ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
                            list.add(imageInfo);
                            imageInfo.setId(0);
                            intent.putExtra("position", 0);
                            intent.putExtra("imageList", list);
                            startActivity(intent);

                        } else {
                            showPhotoPicker();
                        }

                    });
                }
                headImageDialog.show();
                break;
            case R.id.nameView:
                String nameTitle = this.getString(R.string.update_nick_name);
                showEditDialog(nameTitle, getString(R.string.sure), getString(R.string.cancel), (DialogInterface dialog, int which) -> {

                    // Only the positive button is acted on; the dialog has already been dismissed
                    // by the wrapper that showEditDialog installs.
                    if (which == DialogInterface.BUTTON_POSITIVE) {

                        String name = editDialog.getInputUserInfo();
                        // An empty name shows a warning built from the dialog's title and sends no
                        // request; the dialog stays closed.
                        if (StringUtils.isEmpty(name)) {
                            ToastManager.getInstance().makeText(getContext(), getString(R.string.update_empty_warning) + editDialog.getTextName(), 0);
                            return;
                        }
                        // Names rejected by StringUtils.isNickName get a tip toast; accepted ones
                        // are sent, with the name also passed to NicknameResponseListener.
                        if (StringUtils.isNickName(name)) {
                            showDefaultLoading();
                            // Inside a lambda `this` is the fragment, so the fragment is what
                            // NicknameDialogListener receives.
                            ApiManager.getHttpUtils().updateNickname(1, name, 1000, new NicknameResponseListener(new NicknameDialogListener(this), name));
                        } else {
                            ToastManager.getInstance().makeText(getContext(), editDialog.getTextName() + getString(R.string.tip_nick), 0);
                        }
                    }
                });
                break;
            case R.id.phoneView:
                showEditDialog(this.getString(R.string.update_contact_way), this.getString(R.string.sure), this.getString(R.string.cancel), (DialogInterface dialog, int which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {

                        String contactWay = editDialog.getInputUserInfo();
                        LogUtils.i(simpleClassName, "phone: " + contactWay);
                        if (StringUtils.isEmpty(contactWay)) {
                            ToastManager.getInstance().makeText(getContext(), getString(R.string.update_empty_warning) + editDialog.getTextName(), 0);
                            return;
                        } else {
                            LogUtils.i(simpleClassName, "phone: " + contactWay);
                            showDefaultLoading();
                            // As with the name, `this` here is the fragment, and the entered
                            // contact string goes both to the request and to
                            // ContactWayResponseListener.
                            ApiManager.getHttpUtils().updateContactWay(1, contactWay, 1002, new ContactWayResponseListener(new ContactWayDialogListener(this), contactWay));
                        }
                    }
                });
                break;
            case R.id.serviceTimeView:
                // Both calendars start from the current moment; only hour and minute are set for
                // the defaults, while a stored pick replaces the whole time with those millis.
                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();
                if (serviceEndTime <= 0) {
                    startCal.set(Calendar.HOUR_OF_DAY, 9);
                    startCal.set(Calendar.MINUTE, 0);
                } else {
                    Date date = new Date(serviceEndTime);
                    startCal.setTime(date);
                }

                // The end branch also tests serviceEndTime, so the stored end is used only once a
                // start has been stored; the callback always sets both together.
                if (serviceEndTime <= 0) {
                    endCal.set(Calendar.HOUR_OF_DAY, 18);
                    endCal.set(Calendar.MINUTE, 0);
                } else {
                    Date date = new Date(serviceEndMillis);
                    endCal.setTime(date);
                }

                // Example: with nothing stored, the dialog opens at 09:00 and 18:00; picking 08:30
                // to 20:00 stores both millis values and the next opening starts from them.
                TimeDialogs.showDoubleHoursAndMinutesPickDialog(hostActivity, startCal, endCal, "选择服务时间", (startMilis, endMillis) -> {
                    // The picked start goes into serviceEndTime, which the next opening of the
                    // dialog reads.
                    serviceEndTime = startMilis;
                    serviceEndMillis = endMillis;
                    Date start = new Date(startMilis);
                    Date end = new Date(endMillis);

                    // HH is the 24-hour field, so the example above yields "08:30 至 20:00".
                    DateFormat df = new SimpleDateFormat("HH:mm");
                    String startTime = df.format(start);
                    LogUtils.i(simpleClassName, "start: " + startTime);

                    String endTime = df.format(end);
                    LogUtils.i(simpleClassName, "end: " + endTime);

                    serviceTime = startTime + " 至 " + endTime;
                    showDefaultLoading();
                    // The row and the saved login user change only on success in
                    // onNetworkResponse, which uses the serviceTime field set just above.
                    ApiManager.getHttpUtils().updateServiceTime(serviceTime, SERVICE_TIME_REQUEST, FragmentSellerAccountInfo.this);
                });
                break;

            case R.id.sellerItemView:
                String desTitle = this.getString(R.string.update_seller_desc);
                showEditDialog(desTitle, this.getString(R.string.sure), this.getString(R.string.cancel), (DialogInterface dialog, int which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        String des = editDialog.getInputUserInfo();
                        if (StringUtils.isEmpty(des)) {
                            ToastManager.getInstance().makeText(getContext(), getString(R.string.update_empty_warning) + editDialog.getTextName(), 0);
                            return;
                        }
                        showDefaultLoading();
                        // The request carries the user's current sex along with the new
                        // description; the static field keeps that value so PROFILE_REQUEST
                        // success can write it back.
                        sex = currentLoginUser.getUser().getSex();
                        ApiManager.getHttpUtils().updateProfile(des, sex, -1, 0, PROFILE_REQUEST, FragmentSellerAccountInfo.this);


                    }
                });
                break;
            case R.id.adressDetailView:
                String addressTitle = this.getString(R.string.update_address_detail);
                showEditDialog(addressTitle, this.getString(R.string.sure), this.getString(R.string.cancel), (DialogInterface dialog, int which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {

                        String address = editDialog.getInputUserInfo();
                        if (StringUtils.isEmpty(address)) {
                            ToastManager.getInstance().makeText(getContext(), getString(R.string.update_empty_warning) + editDialog.getTextName(), 0);
                            return;
                        } else {
                            showDefaultLoading();
                            // The address update reports under MAP_LOCATION_REQUEST, so its reply
                            // refreshes both the region and address rows from the returned store
                            // location.
                            ApiManager.getHttpUtils().updateServiceAddress(address, MAP_LOCATION_REQUEST, FragmentSellerAccountInfo.this);
                        }
                    }
                });
                break;
            case R.id.mapAddressView:
                // Both location and storage must be granted before the map picker opens.
                if (!PermissionUtils.isGranted(this.getContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {

                    // The settings dialog appears only when a rationale is due for both
                    // permissions; otherwise the system prompt is requested again.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (hostActivity != null) {
                            hostActivity.showYesNoDialog(getString(R.string.to_setting), getString(R.string.cancel), getString(R.string.tip_grant_location_permission), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == -1) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", hostActivity.getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, PERMISSION_SETTINGS_CODE);
                                    }
                                }
                            });
                        }
                    } else {
                        // onRequestPermissionsResult matches PERMISSION_REQUEST_CODE and opens the
                        // map picker only when every result is granted.
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    }
                } else {
                    // The chosen place returns to onActivityResult under MAP_REQUEST as a
                    // location_info extra.
                    startActivityForResult(new Intent(getContext(), ActivityMapAddrSelector.class), MAP_REQUEST);
                }
                break;
            case R.id.headImageContainer:
                showPhotoPicker();
                break;
            case R.id.toolbarNavigation:
                handleBack();
                break;
            case R.id.accountView:
                // Only an empty account opens the update screen; once an account is set this row
                // does nothing.
                if (StringUtils.isEmpty(currentLoginUser.getUser().getAccount()))
                    hostActivity.switchFragment(hostActivity.getBeingOpendFragment(Constants.FRAGMENT_IDS.UPDATE_SELLER_ACCOUNT), R.id.activityMyAccountContainer, true, false);
                break;
            case R.id.myQRView:
                // An earlier QR fragment is removed first, so repeated taps don't stack instances
                // in the container.
                if (myQRFragment != null) {
                    removeFragmentWithNoAnim(myQRFragment);
                }
                myQRFragment = new FragmentMyQR();
                setFragmentNext(myQRFragment);
                addFragment(R.id.activityMyAccountContainer, myQRFragment);
                break;
            case R.id.occupationView:
                // These static fields configure the category screen before it opens; being static,
                // they keep these values after this screen is gone.
                FragmentIndustryCatergory.categoryType = 2;
                FragmentIndustryCatergory.tagMode = true;
                FragmentIndustryCatergory.saveOnly = true;
                hostActivity.startActivityForResult(this,
                        Constants.FRAGMENT_IDS.INDUSTRY_CATERGORY, ActivityIndustryCatergory.class,
                        INDUSTRY_REQUEST);
                break;
        }
    }


    /**
     * 弹出编辑对话框
     */
    private void showEditDialog(String title, String positiveString, String negativeString, DialogInterface.OnClickListener callback) {
        // One dialog serves the name, phone, description and address edits. Each call therefore
        // resets the title and buttons, clears the old input and swaps in the new listener, which
        // closes the dialog first. Each listener reads editDialog.getInputUserInfo() only when the
        // positive button is pressed.
        if (editDialog == null) {

            // The builder's listener and labels hold only until the setters below overwrite them
            // on this same call.
            InputDialog2.InputDialogBuilder builder = new InputDialog2.InputDialogBuilder(getContext()).setTextName(title).onClickListener(callback).setNegativeButton(positiveString).setNegativeButton(negativeString).cancelable(true);
            editDialog = builder.create();
        }
        editDialog.setTextName(title + " : ");
        editDialog.setPositiveButton(positiveString);
        editDialog.setNegativeButton(negativeString);
        editDialog.clearUesrInfo();
        editDialog.setOnClickListener((dialog, which) -> { dialog.dismiss(); callback.onClick(dialog, which); });
        if (!editDialog.isShowing()) {
            editDialog.show();
        }
    }

    /**
     * 上传头像到阿里云
     */
    final void uploadHeadImage() {
        // Reads imagePath and imageKey as set by onSelectDone; the bucket comes from the saved
        // login user, so currentLoginUser must be loaded first.
        try {
            new FileUploader(imagePath, imageKey, currentLoginUser.getAliOos().getBucketOne(), hostActivity, new FileUploader.OosUploadCallback() {
                @Override
                public void onUploadSuccess(String imageUrl) {
                    // A success that arrives after a cancel is dropped, because cancelling clears
                    // uploading; otherwise the URL goes on to updateHeadImage.
                    if (uploading) {
                        updateHeadImage(imageUrl);
                    }
                }

                @Override
                public void onUploadFail() {
                    uploading = false;
                    dismissLoadingDialog();
                    ToastManager.getInstance().makeToast(hostActivity, getString(R.string.upload_img_failed));
                }
            }).upload();
        } catch (FileNotFoundException e) {
            uploading = false;
            dismissLoadingDialog();
            ToastManager.getInstance().makeToast(hostActivity, getString(R.string.upload_img_failed));
            LogUtils.e(simpleClassName, e.getMessage());
        }
    }

    /**
     * 更新图像地址
     */
    final void updateHeadImage(String imageUrl) {
        // Apart from the leading 1, only the image URL is filled in; the other arguments are null,
        // -1 or 0. The result returns under HEAD_IMAGE_REQUEST.
        ApiManager.getHttpUtils().updateUserInfo(1, imageUrl, null, null, -1, null, 0, 0, 0,
                HEAD_IMAGE_REQUEST, this);
    }

    private void handleBack() {
        // During an upload the user must confirm leaving; the listener acts only on the positive
        // button, so cancel keeps the upload and the screen.
        if (uploading) {

            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (imageUploader != null) {
                        imageUploader.stop();
                    }
                    imageUploader = null;
                    uploading = false;
                    ((ActivityBase) hostActivity).dismissLoadingDialog();
                    // In a lambda, super still refers to the fragment's superclass, so this runs
                    // the base class's back handling after the upload state is cleared.
                    super.onBackPressed();
                }
            };

            AlertDialog dialog = new AlertDialog.Builder(hostActivity).setMessage("确定要取消正在上传的图像吗?").setPositiveButton(R.string.sure, listener).setNegativeButton(R.string.cancel, listener).create();
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false; whether the screen closes now or after the confirm dialog is
        // decided inside handleBack.
        handleBack();
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, including canceled ones and the return from the settings screen.
        dismissLoadingDialog();
        currentLoginUser = getLoginUser();
        // A result other than RESULT_OK, such as a canceled capture, ends here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CROP_IMAGE_REQUEST:
                    // The fragment is passed as the picker callback, so a finished crop calls
                    // onSelectDone.
                    ImageUrlUtils.cropImage(this);
                    break;
                case GALLERY_REQUEST:
                    if (data != null) {
                        ImageUrlUtils.galleryResultCropImage(this, data.getData(), this);
                    }
                    break;
                case MAP_REQUEST:
                    if (data != null) {
                        // location_info is the extra read back from the map picker; when it is
                        // absent or null no request is sent.
                        location = (LocationInfo) data.getSerializableExtra("location_info");
                        if (location != null) {
                            showDefaultLoading();
                            ApiManager.getHttpUtils().updateSellerMapLocation(location.getAreaName(), location.getAddress(), location.getLatitude(), location.getLongitude(), MAP_LOCATION_REQUEST, this);

                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onSelectDone() {
        // Only an existing crop file continues; otherwise the selection ends without a message.
        File headImageFile = ImageUrlUtils.getCropFile();

        if (headImageFile != null && headImageFile.exists()) {
            currentLoginUser = getLoginUser();


            // Compressed to at most 300 by 300 first; the callback's parameter shadows the
            // imagePath field, which is why the field is set through this.imagePath below.
            ImageCompressor.compressBitmap(headImageFile.getPath(), 300, 300, false, (String imagePath) -> {

                // Set before the progress dialog appears, so from here on a back press asks for
                // confirmation.
                uploading = true;
                if (hostActivity != null) {
                    ((ActivityBase) hostActivity).showProgressDialog(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the progress dialog stops any uploader and clears
                            // uploading, which makes a later upload success be ignored.
                            if (imageUploader != null) {
                                imageUploader.stop();
                                imageUploader = null;
                            }
                            uploading = false;

                        }
                    });
                }
                imageUploader = null;
                this.imagePath = imagePath;
                // A new key per upload under the seller's id, as the other uploads of the app use.
                imageKey = currentLoginUser.getUser().getDmId() + "/" + StringUtils.getUniqueString() + ".jpeg";
                uploadHeadImage();

            });

        }
    }

    @Override
    public void onSelectFail() {
    }

    /**
     * 上传被取消后复位上传状态并关闭进度对话框
     */
    void onUploadCanceled() {
        uploading = false;
        hostActivity.dismissLoadingDialog();
    }

    /**
     * 更新Toolbar 状态
     */
    private void refreshToolbarState() {
        // The menu is enabled only while imageChanged is set.
        toolbarConfig.menuEnabled = imageChanged;
        setToolbar();
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {
        // Every reply first closes the loading dialog; code 0 means success and dispatches on the
        // request code, while any other code shows the message that Constants.errorMessages holds
        // for it.
        super.onNetworkResponse(requestCode, result);
        int code = result.getCode();
        dismissLoadingDialog();
        if (code == 0) {
            switch (requestCode) {
                case 2:
                    dismissLoadingDialog();
                    // Saves the region field into the login user and then clears pendingRegion.
                    currentLoginUser.getUser().setRegion(region);
                    saveLoginUser();
                    pendingRegion = "";
                    break;
                // The description edit also reports under PROFILE_REQUEST and sends the login
                // user's own `sex`, so every success here writes that same `sex` back.
                case PROFILE_REQUEST:
                    currentLoginUser.getUser().setSex(sex);
                    saveLoginUser();
                    // Reads the text still held by the edit dialog, so the row shows what the
                    // dialog contains when the reply arrives.
                    sellerDescText.setText(editDialog.getInputUserInfo());
                    if (getContext() instanceof ActivityBase) {
                        ToastManager.getInstance().makeText(getContext(), "性别设置成功", 0);
                    }
                    break;
                case USER_INFO_REQUEST: // 获取用户信息
                    // The fragment may be detached before the profile arrives; in that case
                    // nothing is bound and the loading view is left as is.
                    if (hostActivity == null || isDetached()) {
                        return;
                    }
                    if (hostActivity != null) {
                        hostActivity.showLoadingView(false);
                    }
                    UserProfile userProfile = result.getObject(UserProfile.class);
                    if (userProfile != null) {
                        bindProfile(userProfile);
                    }

                    break;
                case SERVICE_TIME_REQUEST:
                    currentLoginUser.setServiceTime(serviceTime);
                    saveLoginUser();
                    serviceTimeItem.setSettingItemCount(serviceTime);
                    break;
                case MAP_LOCATION_REQUEST:
                    dismissLoadingDialog();
                    StoreLocation storeLocation = result.getObject(StoreLocation.class);

                    if (storeLocation != null) {
                        // The returned store coordinates are cached under seller_latlon in
                        // CacheManager2 before the rows are updated.
                        CacheManager2.sharedInstance().put("seller_latlon", storeLocation.getLoc());
                        UserRegion userRegion = storeLocation.getUserRegion();
                        if (userRegion != null) {
                            mapAddressItem.setSettingItemCount(userRegion.getRegion());
                            addressDetailItem.setSettingItemCount(userRegion.getAddress());
                        }
                    }

                    break;

                case HEAD_IMAGE_REQUEST:
                    UserInfo userInfo = result.getObject(UserInfo.class);
                    // The server's URL replaces the saved head image, and imageChanged is cleared
                    // so refreshToolbarState disables the menu.
                    currentLoginUser.getUser().setHeadimg(userInfo.getHeadImg());
                    LogUtils.i(simpleClassName, "图像地址： " + userInfo.getHeadImg());
                    ImageLoader.getInstance().displayImage(userInfo.getHeadImg(), headImageView, ImageOptions.getRoundCornerImageOptions(5));
                    saveLoginUser();
                    uploading = false;
                    imageChanged = false;
                    dismissLoadingDialog();
                    refreshToolbarState();
                    break;
            }
        } else {
            dismissLoadingDialog();
            switch (requestCode) {

                // A failed head image update clears uploading, so back no longer asks for
                // confirmation, and hides the progress bar.
                case HEAD_IMAGE_REQUEST:
                    uploading = false;
                    progressBar.setVisibility(View.GONE);
                    ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.get(code), 1);
                    break;
                default:
                    ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.get(code), 1);
                    break;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 8 is the storage request from showPhotoPicker; only the first result is checked
        // because one permission was asked for.
        if (8 == requestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPhotoPicker();
        }

        // The loop keeps granted true only while each result equals 0, the value of
        // PackageManager.PERMISSION_GRANTED; for example location granted and storage denied gives
        // false, and the map stays closed.
        if (PERMISSION_REQUEST_CODE == requestCode && grantResults.length > 0) {
            boolean granted = true;
            for (int result : grantResults) {
                granted = granted && result == 0;
            }
            if (granted) {
                startActivityForResult(new Intent(getContext(), ActivityMapAddrSelector.class), MAP_REQUEST);
            }

        }

        // Matches the camera request, which used the literal 4 equal to USER_INFO_REQUEST; on
        // grant the camera starts directly instead of reopening the picker.
        if (this.USER_INFO_REQUEST == requestCode && grantResults.length > 0) {
            boolean granted = true;
            for (int result : grantResults) {
                granted = granted && result == 0;
            }
            if (granted) {
                ImageUrlUtils.captureForResult(this, CROP_IMAGE_REQUEST);
            }
        }

    }
}
