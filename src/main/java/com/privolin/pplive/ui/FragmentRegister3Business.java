/*
 * Collects a business's sign-up details (shop name, introduction, contact phone, map location and
 * an optional head image) and passes them on to the seller-auth step. One shared TextWatcher
 * enables the next button only while the four text fields are non-empty. The map picker and the
 * image flows report back through onActivityResult, which fills locationInfo, localImagePath and
 * headImageKey. On submit the form is validated and packed into a RegistData cached under
 * "regist_info". Then either FragmentSellerAuth opens at once (no image) or the image is uploaded
 * first, and a network reply of request type 10 carrying a server time can block that upload when
 * the device clock drifts more than ten minutes.
 */
package com.privolin.pplive.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.image.ImageSelector;
import com.privolin.pplive.activity.map.ActivityMapAddrSelector;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.http.ViewUtils;
import com.privolin.pplive.model.ImageVO;
import com.privolin.pplive.model.LocationInfo;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.RegistData;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;
import com.privolin.pplive.ui.customeview.ProgressWheel;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.DensityUtils2;
import com.privolin.pplive.util.FileUploader;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.PermissionUtils;
import com.privolin.pplive.util.PrefsUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.util.image.ImageCompressor;
import com.privolin.pplive.wigdet.ListDialog;

import java.io.File;
import java.io.FileNotFoundException;

@SuppressWarnings("ResourceType")
public class FragmentRegister3Business extends FragmentBase implements ImageUrlUtils.ImagePickerCallback, ListDialog.ActionSheetListener {
    /**
     * Set only from the map selector's result; submit refuses to continue while it is null or its
     * latitude lies outside (0, 90].
     */
    private LocationInfo locationInfo;

    ImageView headImageView;
    Button nextStepButton;
    /**
     * Device path of the chosen image, paired with headImageKey; both must be non-empty for submit
     * to upload instead of moving straight on.
     */
    String localImagePath;
    /**
     * Key the image is uploaded under, built as an id, a slash, a unique string and ".jpeg", e.g.
     * "42/<unique>.jpeg" for id 42; the crop path leaves it empty when no cached user is found.
     */
    String headImageKey;
    LinearLayout photoIconTextContainer;
    ProgressWheel progressWheel;

    long categoryId;
    String contactPhone;
    String introduceText;

    private EditText introduceEdit;
    private EditText sellerNameEdit;
    private EditText phoneNumEdit;
    private TextView mapLocationView;
    private TextView regionNameView;
    private TextView industryCategoryView;

    private final int defaultCount = 5;
    /**
     * Codes 1 to 3 tag permission and map-selector results and must not collide with 6048 to 6051,
     * which the image flows use in onActivityResult.
     */
    private final int requestCodeCamera = 1;
    private final int requestCodeLocation = 2;
    private final int requestCodeMapSelect = 3;
    private final int requestCodeImageSelect = 6051;

    private final int defaultMode = 1;
    private final int defaultFlag = 2;

    // Enables the next button once all required fields are filled
    TextWatcher textWatcher = new RegisterTextWatcher(this);

    /**
     * Starts false; setFromPersonAccount only ever turns it on.
     */
    private boolean fromPersonAccount;


    public void setFromPersonAccount() {
        fromPersonAccount = true;
    }

    /**
     * Camera/gallery action sheet; onPositionClick dismisses it when it is set.
     */
    private ListDialog actionSheet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in rootView, which onActivityCreated uses for every view lookup, so those lookups
        // depend on this inflate having run.
        rootView = inflater.inflate(R.layout.fragment_register3_business, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        headImageView = (ImageView) rootView.findViewById(R.id.headImageView);
        sellerNameEdit = (EditText) rootView.findViewById(R.id.sellerNameView);
        industryCategoryView = (TextView) rootView.findViewById(R.id.industryCatergoryNameView);
        regionNameView = (TextView) rootView.findViewById(R.id.regionNameView);
        introduceEdit = (EditText) rootView.findViewById(R.id.introduceBrandView);
        mapLocationView = (TextView) rootView.findViewById(R.id.mapLocationView);
        nextStepButton = (Button) rootView.findViewById(R.id.nextStepBtn);
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.progressWheel);
        photoIconTextContainer = (LinearLayout) rootView.findViewById(R.id.photo_icon_text_container);
        phoneNumEdit = (EditText) rootView.findViewById(R.id.phoneNumView);

        // The fragment itself is the click listener, and onClick dispatches on the view id.
        nextStepButton.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        rootView.findViewById(R.id.regionParentView).setOnClickListener(this);
        rootView.findViewById(R.id.mapLocationParentView).setOnClickListener(this);

        // Input is capped at 20 characters here, while submit separately checks the name with
        // StringUtils.isValidateNickname.
        ViewUtils.setMaxInputWords(sellerNameEdit, 20);
        // The map TextView shares the watcher because setText from the map result also fires
        // afterTextChanged, so picking a location can enable the button.
        sellerNameEdit.addTextChangedListener(textWatcher);
        introduceEdit.addTextChangedListener(textWatcher);
        phoneNumEdit.addTextChangedListener(textWatcher);
        mapLocationView.addTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Toolbar setup is skipped while hidden or when no toolbar config is present.
        if (isHidden() || toolbarConfig == null) {
            return;
        }
        toolbarConfig.navigationVisible = true;
        toolbarConfig.navigationVisible = false;
        toolbarConfig.menuEnabled = false;
        toolbarConfig.backgroundColor = R.color.white;

        toolbarConfig.rightMenuVisible = false;

        setToolbar();
    }

    /**
     * The result comes back in onActivityResult under requestCodeImageSelect with the chosen
     * ImageVO.
     */
    private void openImageSelector() {
        startActivityForResult(new Intent(getContext(), ImageSelector.class), requestCodeImageSelect);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.headImageView:
                openImageSelector();
                break;

            case R.id.nextStepBtn:
                String shopName = sellerNameEdit.getText().toString();
                String shopSignature = mapLocationView.getText().toString();
                introduceText = introduceEdit.getText().toString();
                contactPhone = phoneNumEdit.getText().toString();

                // Validation stops at the first failing check, showing either an inline field
                // error or a toast.
                if (contactPhone.isEmpty()) {
                    phoneNumEdit.setError("请输入正确的号码");
                    return;
                }


                if (!StringUtils.isValidateNickname(shopName)) {
                    sellerNameEdit.setError("商家名称长度应该在2和12之间");
                    return;
                }

                if (StringUtils.isEmpty(introduceText)) {
                    ToastManager.getInstance().makeText(hostActivity, "请填写介绍语", Toast.LENGTH_SHORT);
                    return;
                }

                // Latitude must lie in (0, 90]: 31.2 passes, while 0.0 and any southern value such
                // as -33.9 are rejected.
                if (locationInfo == null || locationInfo.getLatitude() <= 0.00 || locationInfo.getLatitude() > 90) {
                    ToastManager.getInstance().makeText(hostActivity, "未获取到地图定位信息", Toast.LENGTH_SHORT);
                    return;
                }

                if (StringUtils.isEmpty(contactPhone)) {
                    ToastManager.getInstance().makeText(hostActivity, "请填写联系电话", Toast.LENGTH_SHORT);
                    return;
                }

                // The shop name is cached on its own under "store_name" in addition to the
                // RegistData below.
                CacheManager2.sharedInstance().put("store_name", sellerNameEdit.getText().toString());

                String nickName = sellerNameEdit.getText().toString();
                String region = locationInfo.getAreaName();
                // The category is read from preferences at submit time, not from this form.
                categoryId = AppPreferences.getTradeSelectInfo();

                RegistData registData = new RegistData();
                registData.setCategoryId(categoryId);
                registData.setContactPhone(contactPhone);
                registData.setHeadImg(headImageKey);
                registData.setLat(locationInfo.getLatitude());
                registData.setLon(locationInfo.getLongitude());
                registData.setNickName(nickName);
                registData.setSignat(introduceText);
                registData.setAddress(locationInfo.getAddress());
                registData.setRegion(region);
                // The form is cached before branching, so it is stored on both the upload and the
                // no-upload path.
                CacheManager2.sharedInstance().put("regist_info", registData);

                // With no image chosen the upload is skipped and FragmentSellerAuth opens
                // directly; the views end enabled with the wheel hidden.
                if (StringUtils.isEmpty(headImageKey) || StringUtils.isEmpty(localImagePath)) {
                    nextStepButton.setEnabled(false);
                    headImageView.setEnabled(false);
                    progressWheel.setVisibility(View.VISIBLE);

                    headImageView.setEnabled(true);
                    nextStepButton.setEnabled(true);
                    progressWheel.setVisibility(View.GONE);

                    FragmentSellerAuth sellerAuthFragment = new FragmentSellerAuth();
                    setFragmentNext(sellerAuthFragment);
                    addFragment(R.id.activityLoginContainer, sellerAuthFragment);
                } else {
                    // With an image, the loading dialog is shown and uploadHeadImage takes over;
                    // this branch does not open the next fragment itself.
                    showDefaultLoading();
                    uploadHeadImage();
                }
                break;

            case R.id.mapLocationParentView:
                // The map picker needs both fine location and external storage; missing either one
                // leads into the permission branch.
                if (!PermissionUtils.isGranted(getContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    // The settings dialog appears only when the rationale flag is true for both
                    // permissions; otherwise the system request is made, and
                    // onRequestPermissionsResult opens the picker if all are granted.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                            && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (hostActivity != null) {
                            hostActivity.showYesNoDialog(getString(R.string.to_setting), getString(R.string.cancel),
                                    getString(R.string.tip_grant_location_permission), new AppSettingsListener());
                        }
                    } else {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCodeLocation);
                    }
                    return;
                }

                // The result comes back under requestCodeMapSelect, where locationInfo and the
                // address text are set.
                startActivityForResult(new Intent(getContext(), ActivityMapAddrSelector.class), requestCodeMapSelect);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A camera grant resumes the capture the user asked for, under code 6048.
        if ((requestCodeCamera == requestCode) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            ImageUrlUtils.captureForResult(this, 6048);
        }
        // Every result must be granted; e.g. location granted but storage denied gives false, and
        // the picker stays closed.
        if ((requestCodeLocation == requestCode) && (grantResults.length > 0)) {
            boolean result = true;
            for (int aResult : grantResults) {
                result = result && (aResult == PackageManager.PERMISSION_GRANTED);
            }
            if (result) {
                startActivityForResult(new Intent(getContext(), ActivityMapAddrSelector.class), requestCodeMapSelect);
            }
        }
    }

    private void uploadHeadImage() {
        // Does nothing without a usable path, a key or a host activity, and gives the user no
        // feedback in that case.
        if (TextUtils.isDigitsOnly(localImagePath) || TextUtils.isEmpty(headImageKey) || hostActivity == null) {
            return;
        }
        // Controls stay disabled and the loading dialog non-cancelable while the upload runs.
        nextStepButton.setEnabled(false);
        headImageView.setEnabled(false);
        progressWheel.setVisibility(View.VISIBLE);
        loadingDialog.setCancelable(false);
        String nickName = sellerNameEdit.getText().toString();
        String region = locationInfo.getAreaName();

        try {
            // FileUploader takes localImagePath, headImageKey and the named bucket, and reports
            // through the upload callback built with the nickname and region.
            FileUploader uploaderThread = new FileUploader(localImagePath, headImageKey, "example-bucket", hostActivity,
                    new AliyunUploadCallback(FragmentRegister3Business.this, nickName, region));
            uploaderThread.upload();
        } catch (FileNotFoundException e) {
            dismissLoadingDialog();

            headImageView.setEnabled(true);
            nextStepButton.setEnabled(true);
            nextStepButton.setText(getString(R.string.done));
            progressWheel.setVisibility(View.GONE);
            ToastManager.getInstance().makeToast(hostActivity, getString(R.string.upload_img_failed));
            LogUtils.e(simpleClassName, e.getMessage());
        }
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResult result) {
        super.onNetworkResponse(requestType, result);
        // The loading dialog is closed for every response before branching.
        dismissLoadingDialog();

        // For request type 10 a failed reply still calls uploadHeadImage, so the upload goes ahead
        // when no server time is available.
        if (result.getCode() != 0) {
            switch (requestType) {
                case 10:
                    uploadHeadImage();
                    break;
            }
            return;
        }
        switch (requestType) {
            case 10:
                try {
                    // The data is a server time in epoch milliseconds; a skew above 600000 ms in
                    // either direction blocks the upload, e.g. a device 11 minutes fast gives
                    // 660000 and opens the time dialog, while 9 minutes gives 540000 and proceeds.
                    long systemTime = Long.parseLong(result.getData());
                    long changeTime = System.currentTimeMillis() - systemTime;
                    if (Math.abs(changeTime) > 10 * 60 * 1000) {
                        dismissLoadingDialog();
                        showTimeErrorDialog(hostActivity);
                    } else {
                        uploadHeadImage();
                    }
                } catch (Exception e) {
                    dismissLoadingDialog();
                    uploadHeadImage();
                    LogUtils.i(simpleClassName, "系统时间解析失败……" + e.getMessage());
                }
                break;
        }
    }

    /**
     * Static and takes the activity, so it needs no fragment instance; DateSettingsListener
     * handles both buttons.
     */
    public static void showTimeErrorDialog(ActivityBase activity) {
        DateSettingsListener dialogListener = new DateSettingsListener(activity);
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.tips))
                .setMessage("检测到您当前设备的时间与标准时间误差较大，必须设置为正确时间才能继续接下来的操作，是否现在去设置？")
                .setPositiveButton(R.string.sure, dialogListener)
                .setNegativeButton(R.string.cancel, dialogListener)
                .create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so backing out of a picker keeps the previous
        // image and location.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        File file;

        switch (requestCode) {
            case requestCodeImageSelect:
                // The selector returns an ImageVO under "selected_image", and a fresh key is built
                // from the stored user_id, e.g. "42/<unique>.jpeg".
                ImageVO selectedImage = (ImageVO) data.getSerializableExtra("selected_image");
                localImagePath = selectedImage.getPath();
                headImageKey = PrefsUtils.getLong("user_id") + "/" + StringUtils.getUniqueString() + ".jpeg";
                // Shows the local file at 70dp square and hides the add-photo placeholder.
                ImageLoader.getInstance().displayImage("file://" + localImagePath, headImageView, ImageOptions.getDisplayImageOptions(new ImageSize(DensityUtils2.dip2px(70f), DensityUtils2.dip2px(70f))));
                photoIconTextContainer.setVisibility(View.GONE);

                break;

            // 6048 is the camera capture result, and the photo goes on to cropping.
            case 6048:
                ImageUrlUtils.cropImage(this);
                break;

            // 6049 is the gallery pick; its Uri goes to cropping with this fragment as the
            // ImagePickerCallback, so onSelectDone or onSelectFail follows.
            case 6049:
                Uri intentData = data.getData();
                ImageUrlUtils.galleryResultCropImage(this, intentData, this);
                break;

            // 6050 reads the cropped file, and a missing or empty file leaves the current image
            // untouched.
            case 6050:
                File imageFile = ImageUrlUtils.getCropFile();
                if (imageFile == null || !imageFile.exists() || imageFile.length() == 0)
                    return;
                localImagePath = imageFile.getAbsolutePath();
                LoginUser user = getCachedLoginUser();
                // The key is reset first, so without a cached user it stays empty and submit skips
                // the upload.
                headImageKey = "";
                if (user != null && user.getUser() != null) {
                    headImageKey = user.getUser().getDmId() + "/" + StringUtils
                            .getUniqueString() + ".jpeg";
                }
                try {
                    // Decoding a full bitmap can run out of memory; that is reported to the crash
                    // reporter instead of crashing, and the placeholder is hidden either way.
                    Bitmap bitmap = BitmapFactory.decodeFile(ImageUrlUtils.getCropFile().getPath());
                    if (bitmap != null && !bitmap.isRecycled()) {
                        headImageView.setImageBitmap(bitmap);
                    }
                } catch (OutOfMemoryError e) {
                    CrashReporter.postCatchedException(new Throwable("" + e.getMessage()));
                }
                photoIconTextContainer.setVisibility(View.GONE);
                break;
            // The map selector returns a LocationInfo under "location_info"; setting its address
            // text also fires the shared watcher.
            case requestCodeMapSelect:
                if (data != null) {
                    locationInfo = (LocationInfo) data.getSerializableExtra("location_info");
                    if (locationInfo != null) {
                        mapLocationView.setText(locationInfo.getDetailAddress());
                        LogUtils.i(simpleClassName,"获取的地图定位信息： " + locationInfo);
                    }
                }
                break;

            // 1001 shows the image already at localImagePath, hiding the placeholder only once
            // loading completes.
            case 1001:
                file = new File(localImagePath);
                if (file != null && file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    ImageLoader.getInstance().displayImage(uri.toString(), headImageView,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    photoIconTextContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                } else {
                    ToastManager.getInstance().makeToast(hostActivity, "图片选择失败");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSelectDone() {
        // Runs after a crop succeeds; a missing or empty crop file ends it with no message.
        File imageFile = ImageUrlUtils.getCropFile();
        if (imageFile == null || !imageFile.exists() || imageFile.length() == 0) {
            return;
        }
        currentLoginUser = getLoginUser();
        // Compression hands off to RegisterCompressListener with the crop file, passing 500, 500
        // and false to the compressor.
        ImageCompressor.compressBitmap(imageFile.getPath(), 500, 500, false, new RegisterCompressListener(this, imageFile));
    }

    @Override
    public void onSelectFail() {
        ToastManager.getInstance().makeToast(hostActivity, R.string.image_format_fail);
    }

    @Override
    public boolean onBackPressed() {
        // Returns to the previous fragment when there is one instead of leaving the screen.
        if (previousFragment != null) {
            showFragment(previousFragment, true);
            return true;
        }
        return super.onBackPressed();
    }


    @Override
    public void onPositionClick(int position) {
        // The sheet is closed before acting on any position.
        if (actionSheet != null) {
            actionSheet.dismiss();
        }
        switch (position) {
            case 0:
                // Position 0 is the camera: with permission it captures under 6048; without it, it
                // either points to settings (when a rationale is due) or requests the permission
                // under requestCodeCamera.
                if (!PermissionUtils.isGranted(getContext(), Manifest.permission.CAMERA)) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        if (hostActivity != null) {
                            hostActivity.showYesNoDialog(getString(R.string.to_setting), getString(R.string.cancel),
                                    getString(R.string.tip_grant_camera_permission), new OpenSettingsListener());
                        }
                        return;
                    }
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCodeCamera);
                    return;
                }
                ImageUrlUtils.captureForResult(this, 6048);
                break;

            // Position 1 opens the gallery, whose result arrives under 6049.
            case 1:
                ImageUrlUtils.openGalleryForResult(this, 6049);
                break;
        }
    }

    /**
     * Only the four text fields count; the head image and locationInfo are checked at submit, not
     * here.
     */
    final boolean isFormFilled() {
        return !TextUtils.isEmpty(sellerNameEdit.getText().toString())
                && !TextUtils.isEmpty(introduceEdit.getText().toString())
                && !TextUtils.isEmpty(phoneNumEdit.getText().toString())
                && !TextUtils.isEmpty(mapLocationView.getText().toString());
    }


    /**
     * Values -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE: positive opens
     * this app's details page in system settings, and negative just closes the dialog.
     */
    private class OpenSettingsListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface v, int which) {
            switch (which) {
                case -1:
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getActivity().getPackageName())));
                    break;

                case -2:
                    v.dismiss();
                    break;
            }
        }
    }

    /**
     * Same handling as OpenSettingsListener, used by the location permission dialog.
     */
    private class AppSettingsListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface v, int which) {
            switch (which) {
                case -1:
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getActivity().getPackageName())));
                    break;
                case -2:
                    v.dismiss();
                    break;
            }
        }
    }

    /**
     * Only afterTextChanged acts, re-evaluating isFormFilled on every edit so the button is
     * enabled or disabled as the fields change.
     */
    private static class RegisterTextWatcher implements TextWatcher {
        private final FragmentRegister3Business target;

        public RegisterTextWatcher(FragmentRegister3Business target) {
            this.target = target;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            target.nextStepButton.setEnabled(target.isFormFilled());
        }
    }
}
