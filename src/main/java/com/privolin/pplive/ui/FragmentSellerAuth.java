/*
 * Collects a seller's real name, ID card number and business license name plus three photos (ID
 * card front, ID card back, business license). It uploads the photos through an OssUploader and
 * then posts their OSS paths, together with cached registration data, to the seller info endpoint.
 * The slots of selectedImages, compressedPaths and uploadedUrls share one index order, and each
 * uploader callback finds its slot by comparing its source path with compressedPaths. A submit tap
 * validates input, resets uploadedCount and starts three uploads, and onUploadSuccess sends the
 * request once three have succeeded. A successful reply saves the seller record and cache entries
 * and opens ActivityMain.
 */
package com.privolin.pplive.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.common.android.base.network.NetworkInfoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.image.ImageSelector;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.bugly.ImageUploadException;
import com.privolin.pplive.bugly.RegisterException;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.email.DefaultEmailSender;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.ImageVO;
import com.privolin.pplive.model.LatLon;
import com.privolin.pplive.model.RegistData;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserSeller;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.ui.customeview.ProgressWheel;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.ImageUtils;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.OssUploader;
import com.privolin.pplive.util.PrefsUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

// 卖家认证
public class FragmentSellerAuth extends FragmentBase implements
        ImageLoadingListener, OssUploader.UploadListener {

    private EditText nameInput;
    private EditText workAuthNameInput;
    private EditText idNumberInput;
    private ImageView idFrontImage;
    private ImageView idBackImage;
    private ImageView workAuthImage;
    /**
     * Constructed with this fragment in onActivityCreated; postSellerInfo sends through it, and
     * replies for the seller info path are handled in onRequestSuccess and onRequestError.
     */
    private VolleyHttpApi requestClient;
    /**
     * One progress wheel per photo slot, updated by onUploadProgress.
     */
    private ProgressWheel idBackProgress;
    private ProgressWheel idFrontProgress;
    private ProgressWheel workAuthProgress;

    /**
     * Request codes for the ImageSelector activity; onActivityResult maps codes 1, 2 and 3 to
     * slots 0, 1 and 2 of selectedImages.
     */
    private final int idFrontRequestCode = 1;
    private final int idBackRequestCode = 2;
    private final int workAuthRequestCode = 3;
    /**
     * Its enabled state is recomputed by canSubmit after each text change and each photo pick.
     */
    Button submitButton;
    /**
     * Photos picked per slot: 0 is the ID card front, 1 the back, 2 the business license, each
     * null until picked. The array length, 3, is also the number of successful uploads
     * onUploadSuccess waits for.
     */
    private ImageVO[] selectedImages = new ImageVO[3];

    /**
     * Given this fragment as its UploadListener, so upload results come back to onUploadSuccess,
     * onUploadProgress and onUploadFailure.
     */
    OssUploader uploader = new OssUploader(this);
    /**
     * Compressed file paths from the last submit, in slot order; the upload callbacks compare
     * their sourcePath against these to find the slot.
     */
    private String[] compressedPaths = new String[3];
    /**
     * Number of uploads reported successful in the current round, reset to 0 on each submit. A
     * failed upload does not add to it, so a retried upload counts once, when it finally succeeds.
     */
    private int uploadedCount = 0;
    /**
     * OSS paths from onUploadSuccess, in slot order; read when the request parameters are built.
     */
    private String[] uploadedUrls = new String[3];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept in rootView so onActivityCreated can look up the child views.
        rootView = inflater.inflate(R.layout.fragment_seller_auth, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request client has to exist before any submit, since postSellerInfo sends through
        // it.
        requestClient = new VolleyHttpApi(this);

        nameInput = (EditText) rootView.findViewById(R.id.nameView);
        idNumberInput = (EditText) rootView.findViewById(R.id.IDNumberView);
        idFrontImage = (ImageView) rootView.findViewById(R.id.IDCardFrontView);
        idBackImage = (ImageView) rootView.findViewById(R.id.IDCardBackView);
        workAuthImage = (ImageView) rootView.findViewById(R.id.workAuthImageView);
        submitButton = (Button) rootView.findViewById(R.id.submitView);
        idBackProgress = (ProgressWheel) rootView.findViewById(R.id.idBackProgressWheel);
        idFrontProgress = (ProgressWheel) rootView.findViewById(R.id.idFrontProgressWheel);
        workAuthProgress = (ProgressWheel) rootView.findViewById(R.id.workAuthProgressWheel);
        workAuthNameInput = (EditText) rootView.findViewById(R.id.workAuthNameView);
        // Only the two ID card wheels are hidden here; the business license wheel keeps the
        // visibility set in the layout.
        idBackProgress.setVisibility(View.GONE);
        idFrontProgress.setVisibility(View.GONE);

        // 点击事件
        submitButton.setOnClickListener(this);
        // The fragment itself is the click listener, so onClick dispatches on the view id.
        idBackImage.setOnClickListener(this);
        idFrontImage.setOnClickListener(this);
        workAuthImage.setOnClickListener(this);

        // TextWatcher
        nameInput.addTextChangedListener(textWatcher);
        // Any edit in the three fields re-runs canSubmit through afterTextChanged.
        idNumberInput.addTextChangedListener(textWatcher);
        workAuthNameInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is configured only while the fragment is shown and a toolbarConfig exists;
        // setToolbar applies the fields set below.
        if (false == isHidden() && null != toolbarConfig) {
            //将顶部标题栏内控件做调整
            toolbarConfig.title = getString(R.string.sellerAuth);
            toolbarConfig.navigationVisible = true;
            toolbarConfig.menuEnabled = false;
            toolbarConfig.backgroundColor = R.color.white;
            toolbarConfig.middleTitleColor = Color.BLACK;
            toolbarConfig.rightMenuVisible = false;
            setToolbar();
        }
    }

    /**
     * Builds the object key from the stored user id, a slash, a unique string and a .jpeg suffix,
     * for example 42/<unique>.jpeg for user 42.
     */
    private String buildUploadKey(String filepath) {
        String key = PrefsUtils.getLong("user_id") + "/" + StringUtils.getUniqueString() + ".jpeg";
        return key;
    }

    @Override
    public void onClick(View v) {
        // Refreshes the logged-in user before any click is handled.
        currentLoginUser = getLoginUser();
        switch (v.getId()) {
            // Each image view opens ImageSelector with its own request code, so the result lands
            // in the matching slot.
            case R.id.IDCardFrontView:
                startActivityForResult(new Intent(getContext(),
                        ImageSelector.class), idFrontRequestCode);
                break;
            case R.id.IDCardBackView:
                startActivityForResult(new Intent(getContext(),
                        ImageSelector.class), idBackRequestCode);
                break;

            case R.id.workAuthImageView:
                startActivityForResult(new Intent(getContext(),
                        ImageSelector.class), workAuthRequestCode);
                break;

            // Navigation returns to previousFragment when one is set; otherwise the base class
            // handles the click.
            case R.id.toolbarNavigation:
                if (null != previousFragment) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(v);
                }
                break;

            case R.id.submitView:
                // Checks run in the order name, ID number, license name, then the three photos.
                // The first failure shows an error and returns, so no upload starts.
                if (!StringUtils.isChineseName(nameInput.getText().toString())) {
                    nameInput.setError("请输入真实的名字");
                    return;
                }

                if (!StringUtils.isValidateIDNumber(idNumberInput.getText().toString().trim())) {
                    idNumberInput.setError("请输入正确的身份证号");
                    return;
                }

                String bizName = workAuthNameInput.getText().toString().trim();
                // The license name needs at least 5 characters after trimming; for example, a
                // 4-character name is rejected here.
                if (StringUtils.isEmpty(bizName) || bizName.length() < 5) {
                    workAuthNameInput.setError("请输入的营业执照名称不能小于5个字");
                    return;
                }

                if (selectedImages[0] == null) {
                    ToastManager.getInstance().makeText(hostActivity, "请上传身份证正面照片", Toast.LENGTH_LONG);
                    return;
                }

                if (selectedImages[1] == null) {
                    ToastManager.getInstance().makeText(hostActivity, "请上传身份证反面照片", Toast.LENGTH_LONG);
                    return;
                }

                if (selectedImages[2] == null) {
                    ToastManager.getInstance().makeText(hostActivity, "请上传营业执照", Toast.LENGTH_LONG);
                    return;
                }

                // Resetting the counter first makes onUploadSuccess wait for three new successes
                // instead of counting ones from an earlier round.
                uploadedCount = 0;

                // 压缩图片,得到压缩后的图片路径
                compressedPaths[0] = ImageUtils.compress(selectedImages[0].getPath(), 320, 540);
                // The compressed paths are stored before any upload starts, because every callback
                // matches on them.
                compressedPaths[1] = ImageUtils.compress(selectedImages[1].getPath(), 320, 540);
                compressedPaths[2] = ImageUtils.compress(selectedImages[2].getPath(), 320, 540);

                //数据处理提示
                showLoadingDialog2(getString(R.string.tip_image_uploading));

                // 根据压缩后的图片路径上传oss 服务器
                uploader.upload(compressedPaths[0], buildUploadKey(selectedImages[0].getPath()), "qtzimg01");
                // The three uploads start together and may finish in any order; each callback
                // finds its slot by source path.
                uploader.upload(compressedPaths[1], buildUploadKey(selectedImages[1].getPath()), "qtzimg01");
                uploader.upload(compressedPaths[2], buildUploadKey(selectedImages[2].getPath()), "qtzimg01");
                // Disabled until the round ends, so a second tap cannot start another round. It is
                // enabled again in onRequestSuccess, onRequestError, the 1032 error branch and when
                // an upload retry is declined.
                submitButton.setEnabled(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onNetworkResponse(int what, NetworkResult result) {
        super.onNetworkResponse(what, result);
        // A code of 0 counts as success. For request 1032, the reply is read as a User and handled
        // the same way as in onRequestSuccess.
        int errorCode = result.getCode();
        if (errorCode == 0) {
            switch (what) {
                case 1032:
                    dismissLoadingDialog();
                    // If the reply holds no User or no UserSeller, the loading dialog closes but
                    // nothing is stored and no screen is opened.
                    User seller_info = result.getObject(User.class);
                    UserSeller userSeller = null;
                    if (seller_info != null) {
                        userSeller = seller_info.getUserSeller();
                    }
                    if (null != userSeller) {
                        AppPreferences.saveUserSeller(userSeller);
                        LogUtils.i(simpleClassName, "userSeller:" + userSeller);
                        // 保存申请状态
                        CacheManager2.sharedInstance().put("apply_status", userSeller.getApplyStatus());

                        // 从注册接口获取到的数据
                        RegistData registData = (RegistData) CacheManager2.sharedInstance().get("regist_info");

                        // 将账户名字保存到缓存中
                        CacheManager2.sharedInstance().put("card_holder", userSeller.getName() + "");

                        //将营业执照名称保存到缓存中
                        CacheManager2.sharedInstance().put("business_lincenes_name", userSeller.getBusinessLicenseName() + "");
                        // Coordinates are cached only when registration data exists; the entries
                        // above are written either way, and appending "" stores the text null for
                        // a null name.
                        if (null != registData) {
                            //将卖家坐标最新信息保存到缓存中
                            CacheManager2.sharedInstance().put("seller_latlon", new LatLon(registData.getLat(), registData.getLon()));
                        }
                        startActivity(new Intent(hostActivity, ActivityMain.class));
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (what) {
                case 1032:
                    dismissLoadingDialog();
                    // On a nonzero code, the button is re-enabled and relabelled, and the message
                    // is looked up in Constants.errorMessages by that code.
                    submitButton.setEnabled(true);
                    submitButton.setText(getString(R.string.submit));
                    ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.get(errorCode), Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when it handled the press by going back to previousFragment; otherwise the
        // base class decides.
        if (null != previousFragment) {
            showFragment(previousFragment, true);
            return true;
        }
        return super.onBackPressed();
    }

    final boolean canSubmit() {
        // True only when all three text fields are non-empty and all three photo slots are set. It
        // does not check the name format, the ID number or the license name length; onClick checks
        // those on submit.
        if (!TextUtils.isEmpty(nameInput.getText().toString()) &&
                !TextUtils.isEmpty(idNumberInput.getText().toString()) &&
                !TextUtils.isEmpty(workAuthNameInput.getText().toString()) &&
                selectedImages[0] != null && selectedImages[1] != null && selectedImages[2] != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (idFrontRequestCode == requestCode && Activity.RESULT_OK == resultCode) {
            selectedImages[0] = (ImageVO) data
                    .getSerializableExtra("selected_image");
            ImageLoader.getInstance().displayImage("file://" + selectedImages[0].getPath(),
                    idFrontImage, ImageOptions.getDisplayImageOptions());
            submitButton.setEnabled(canSubmit());
        }

        // Same handling for the ID card back, slot 1.
        if (idBackRequestCode == requestCode && Activity.RESULT_OK == resultCode) {
            selectedImages[1] = (ImageVO) data
                    .getSerializableExtra("selected_image");
            ImageLoader.getInstance().displayImage("file://" + selectedImages[1].getPath(),
                    idBackImage, ImageOptions.getDisplayImageOptions());
            submitButton.setEnabled(canSubmit());
        }

        // Same handling for the business license, slot 2.
        if (workAuthRequestCode == requestCode && Activity.RESULT_OK == resultCode) {
            selectedImages[2] = (ImageVO) data
                    .getSerializableExtra("selected_image");
            ImageLoader.getInstance().displayImage("file://" + selectedImages[2].getPath(),
                    workAuthImage, ImageOptions.getDisplayImageOptions());
            submitButton.setEnabled(canSubmit());
        }
    }

    /**
     * The ImageLoadingListener callbacks have empty bodies.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    private void postSellerInfo(HashMap<String, String> params) {
        // Replies are matched by this same path string in onRequestSuccess and onRequestError, so
        // the three strings must stay identical.
        requestClient.POST("v1.2/user/perfectSellerInfo", true, params);
    }

    @Override
    public void onUploadSuccess(String sourcePath, String ossPath) {
        // Each success adds one to the count, then stores ossPath in every slot whose compressed
        // path equals sourcePath.
        uploadedCount++;
        if (compressedPaths[0].equals(sourcePath)) {
            uploadedUrls[0] = ossPath;
        }
        if (compressedPaths[1].equals(sourcePath)) {
            uploadedUrls[1] = ossPath;
        }
        if (compressedPaths[2].equals(sourcePath)) {
            uploadedUrls[2] = ossPath;
        }
        // The request is sent only on the third success. For example, after the front and the
        // license succeed the count is 2, and nothing is posted until the back image arrives.
        if (selectedImages.length == uploadedCount) {

            // Registration data from the earlier step must be cached under regist_info. Without
            // it, a RegisterException is reported through CrashReport and no request is sent.
            RegistData registData = (RegistData) CacheManager2.sharedInstance().get("regist_info");
            if (null != registData) {
                float scale = AppPreferences.getScale();
                //参数集合
                HashMap<String, String> params = new HashMap<>();
                //参数:卖家类别
                params.put("categoryId", registData.getCategoryId() + "");
                //参数:个人头像
                if (!TextUtils.isEmpty(registData.getHeadImg())) {
                    params.put("headImg", registData.getHeadImg());
                }
                //参数:卖家昵称
                if (!TextUtils.isEmpty(registData.getNickName())) {
                    params.put("nickName", registData.getNickName());
                }
                //参数:联系电话
                params.put("contactPhone", registData.getContactPhone() + "");
                //参数:地址的纬度
                params.put("loc.lat", registData.getLat() + "");
                //参数:地址的经度
                params.put("loc.lon", registData.getLon() + "");
                //参数:卖家签名信息
                params.put("signat", registData.getSignat() + "");
                //参数:卖家的法人身份照片,身份证照片正面+反面
                params.put("legal_pnoImg", uploadedUrls[0] + "," + uploadedUrls[1]);
                //参数:营业执照
                params.put("legal_Img", uploadedUrls[2]);
                //参数:法人的名字
                params.put("name", nameInput.getText().toString().trim());
                //参数:法人身份证号码
                params.put("persno", idNumberInput.getText().toString().trim());
                //参数:地区
                params.put("region", registData.getRegion() + "");
                //参数:营业场所地址
                params.put("enterAddress", registData.getAddress() + "");
                //参数:营业执照名称
                params.put("businessLicenseName", workAuthNameInput.getText().toString().trim());
                // legal_pnoImg joins the front and back paths with a comma, for example a,b.
                // Values built with + "" send the text null when they are null, while headImg and
                // nickName are left out when empty.
                params.put("scale", scale + "");
                // The loading dialog text switches from uploading to completing before the request
                // goes out.
                showLoadingDialog2(getString(R.string.tip_seller_info_completing));

                postSellerInfo(params);
            } else {
                RegisterException registerException = new RegisterException("从上级页面传递到提交营业执照信息页面数据丢失,RegistData = " + registData);
                CrashReport.postCatchedException(registerException);
            }
        }
    }

    @Override
    public void onUploadProgress(String sourcePath, String ossPath, int currentSize, int totalSize) {
        // Updates run only when totalSize is positive, which also avoids dividing by zero. The
        // wheel takes a 0 to 360 value and the label a percentage, both by integer division: 50 of
        // 200 bytes gives 90 and 25%.
        if (totalSize > 0) {
            if (compressedPaths[0].equals(sourcePath)) {
                idFrontProgress.setProgress(360 * currentSize / totalSize);
                idFrontProgress.setText("已上传：" + (currentSize * 100 / totalSize) + "%");
            }
            if (compressedPaths[1].equals(sourcePath)) {
                idBackProgress.setProgress(360 * currentSize / totalSize);
                idBackProgress.setText("已上传：" + (currentSize * 100 / totalSize) + "%");
            }
            if (compressedPaths[2].equals(sourcePath)) {
                workAuthProgress.setProgress(360 * currentSize / totalSize);
                workAuthProgress.setText("已上传：" + (currentSize * 100 / totalSize) + "%");
            }
        }
    }

    @Override
    public void onUploadFailure(final String sourcePath, final String objectName, OSSException error) {
        // Each of the three blocks handles the slot whose compressed path equals sourcePath, with
        // the same steps: gather upload details, email them, post an ImageUploadException to
        // CrashReport, then ask the user whether to retry.
        if (compressedPaths[0].equals(sourcePath)) {
            // 上传信息
            ImageUploadException.UploadInfo uploadInfo = new ImageUploadException.UploadInfo();
            uploadInfo.setImageName(objectName);
            uploadInfo.setSourcePath(sourcePath);
            // The OSS host id and message are recorded only when the error carries response info.
            if (error.getOssRespInfo() != null) {
                uploadInfo.setUploadUrl(error.getOssRespInfo().getHostId() + "");
                uploadInfo.setDescription(error.getOssRespInfo().getMessage() + "");
            }

            // The network state comes back as two strings, recorded as the network type and its
            // name.
            String[] network_info = NetworkInfoUtils.getNetworkState(getContext());
            // 当前网络
            uploadInfo.setNetwork("当前网络:" + network_info[0] + ",网络名称:" + network_info[1]);
            // 网络 ip
            uploadInfo.setIpAddr(NetworkInfoUtils.getWifiIpAddress(getContext()));
            // 当前手机号码
            uploadInfo.setUserPhoneNum(PrefsUtils.get("phone_number", "phone_number"));
            // 邮件发送
            DefaultEmailSender s = new DefaultEmailSender();
            s.sendEmail("reports@mail.example", uploadInfo.toString());
            // 上传异常
            ImageUploadException imageUploadException = new ImageUploadException("身份证正面照片上传失败", uploadInfo);
            // 捕获异常
            CrashReport.postCatchedException(imageUploadException);

            // Confirming retries the same file under the same object name, so a later success
            // still counts toward three. Cancelling closes the loading dialog and enables submit,
            // leaving the other uploads and uploadedCount as they are.
            hostActivity.showYesNoDialog(getString(R.string.sure), getString(R.string.cancel), getString(R.string.tip_upload_id_front_pic_fail), new ActivityBase.OnDialogClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            uploader.upload(sourcePath, objectName, "qtzimg01");
                        }

                        @Override
                        public void onNegativeButtonClick() {
                            dismissLoadingDialog();
                            submitButton.setEnabled(true);
                        }
                    }
            );
        }

        // Same steps for the ID card back, with its own message and dialog text.
        if (compressedPaths[1].equals(sourcePath)) {
            // 上传信息
            ImageUploadException.UploadInfo uploadInfo = new ImageUploadException.UploadInfo();
            uploadInfo.setImageName(objectName);
            uploadInfo.setSourcePath(sourcePath);
            if (error.getOssRespInfo() != null) {
                uploadInfo.setUploadUrl(error.getOssRespInfo().getHostId() + "");
                uploadInfo.setDescription(error.getOssRespInfo().getMessage() + "");
            }

            String[] network_info = NetworkInfoUtils.getNetworkState(getContext());
            // 当前网络
            uploadInfo.setNetwork("当前网络:" + network_info[0] + ",网络名称:" + network_info[1]);
            // 网络 ip
            uploadInfo.setIpAddr(NetworkInfoUtils.getWifiIpAddress(getContext()));
            // 当前手机号码
            uploadInfo.setUserPhoneNum(PrefsUtils.get("phone_number", "phone_number"));
            // 邮件发送
            DefaultEmailSender s = new DefaultEmailSender();
            s.sendEmail("reports@mail.example", uploadInfo.toString());
            // 上传异常
            ImageUploadException imageUploadException = new ImageUploadException("身份证反面照片上传失败", uploadInfo);
            // 捕获异常
            CrashReport.postCatchedException(imageUploadException);

            hostActivity.showYesNoDialog(getString(R.string.sure), getString(R.string.cancel), getString(R.string.tip_upload_id_back_pic_fail), new ActivityBase.OnDialogClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    uploader.upload(sourcePath, objectName, "qtzimg01");
                }

                @Override
                public void onNegativeButtonClick() {
                    dismissLoadingDialog();
                    submitButton.setEnabled(true);
                }
            });
        }

        // Same steps for the business license photo.
        if (compressedPaths[2].equals(sourcePath)) {
            // 上传信息
            ImageUploadException.UploadInfo uploadInfo = new ImageUploadException.UploadInfo();
            uploadInfo.setImageName(objectName);
            uploadInfo.setSourcePath(sourcePath);
            if (error.getOssRespInfo() != null) {
                uploadInfo.setUploadUrl(error.getOssRespInfo().getHostId() + "");
                uploadInfo.setDescription(error.getOssRespInfo().getMessage() + "");
            }
            String[] network_info = NetworkInfoUtils.getNetworkState(getContext());
            // 当前网络
            uploadInfo.setNetwork("当前网络:" + network_info[0] + ",网络名称:" + network_info[1]);
            // 网络 ip
            uploadInfo.setIpAddr(NetworkInfoUtils.getWifiIpAddress(getContext()));
            // 当前手机号码
            uploadInfo.setUserPhoneNum(PrefsUtils.get("phone_number", "phone_number"));
            // 邮件发送
            DefaultEmailSender s = new DefaultEmailSender();
            s.sendEmail("reports@mail.example", uploadInfo.toString());
            // 上传异常
            ImageUploadException imageUploadException = new ImageUploadException("营业执照照片上传失败", uploadInfo);
            // 捕获异常
            CrashReport.postCatchedException(imageUploadException);

            hostActivity.showYesNoDialog(getString(R.string.sure), getString(R.string.cancel), getString(R.string.tip_upload_biz_pic_fail), new ActivityBase.OnDialogClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    uploader.upload(sourcePath, objectName, "qtzimg01");
                }

                @Override
                public void onNegativeButtonClick() {
                    dismissLoadingDialog();
                    submitButton.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onRequestSuccess(String apiPath, ResObj data, boolean isNoNetWork) {
        super.onRequestSuccess(apiPath, data, isNoNetWork);
        // Only replies for the seller info path are handled here; other paths reach only the base
        // class.
        if ("v1.2/user/perfectSellerInfo".equals(apiPath)) {
            dismissLoadingDialog();
            // Navigation happens only when the code is CODE_SUCCESS and the data is a User with a
            // UserSeller.
            if (ResObj.CODE_SUCCESS == data.getCode()) {
                if (data.getData() instanceof User) {
                    User seller_info = (User) data.getData();
                    UserSeller userSeller = null;
                    if (seller_info != null) {
                        userSeller = seller_info.getUserSeller();
                    }
                    if (null != userSeller) {
                        // Saves the seller to preferences and caches the apply status, card holder
                        // name and license name. It caches the coordinates only when regist_info
                        // is present, then opens ActivityMain.
                        AppPreferences.saveUserSeller(userSeller);
                        LogUtils.i(simpleClassName, "userSeller:" + userSeller);
                        // 保存申请状态
                        CacheManager2.sharedInstance().put("apply_status", userSeller.getApplyStatus());

                        // 从注册接口获取到的数据
                        RegistData registData = (RegistData) CacheManager2.sharedInstance().get("regist_info");

                        // 将账户名字保存到缓存中
                        CacheManager2.sharedInstance().put("card_holder", userSeller.getName() + "");

                        //将营业执照名称保存到缓存中
                        CacheManager2.sharedInstance().put("business_lincenes_name", userSeller.getBusinessLicenseName() + "");
                        if (null != registData) {
                            //将卖家坐标最新信息保存到缓存中
                            CacheManager2.sharedInstance().put("seller_latlon", new LatLon(registData.getLat(), registData.getLon()));
                        }
                        startActivity(new Intent(hostActivity, ActivityMain.class));
                    }
                }
            }
            // Re-enabled after any reply on this path, whether or not it succeeded.
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onRequestError(String apiPath, int code, String desc) {
        super.onRequestError(apiPath, code, desc);
        // The dialog closes and submit is enabled again so the user can resend. uploadedUrls keep
        // their values until the next round overwrites them, and the next tap resets the count.
        if ("v1.2/user/perfectSellerInfo".equals(apiPath)) {
            dismissLoadingDialog();
            submitButton.setEnabled(true);
        }
    }

    // 输入控件监听类
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only this callback acts; the other two have empty bodies.
            submitButton.setEnabled(canSubmit());
        }
    };

}
