/*
 * Single-field editor for user and shop profile details. The caller passes an edit type in
 * EXTRA_TYPE and the current value in EXTRA_KEY. initMainHandler uses the type to pick the toolbar
 * title, hint, length limit and, for phones, the keyboard. Tapping the toolbar's finish item sends
 * the text to the matching ApiManager update call, with this activity as callback.
 * onNetworkResponse dismisses the loading dialog and, on code 0, returns the entered text as
 * EXTRA_RESULT with RESULT_OK and finishes; otherwise it toasts the error message mapped from the
 * code.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.http.ViewUtils;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.User;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

public class ActivityUpdateUserInfo extends ActivityBase implements ApiManager.ResponseCallback {

    /**
     * Intent keys shared with callers: EXTRA_TYPE selects the field, EXTRA_KEY carries the
     * starting text, and EXTRA_RESULT carries the edited text back.
     */
    public static String EXTRA_KEY = "extra_update_user_info_key";
    public static String EXTRA_TYPE = "extra_update_user_info_type";
    public static String EXTRA_USER = "com.yw01.lovefree.ui.extra_key_user";
    public static String EXTRA_RESULT = "extra_update_user_info_result";

    /**
     * Edit type codes. The codes 4 and 11 to 16 appear as plain literals in the switches; 15, 14,
     * 16 and 13 pair with contact way, phone, sign and nickname respectively.
     */
    private final int OCCUPATION_TYPE = 1;
    private final int SCHOOL_TYPE = 2;
    private final int CONTACT_WAY_TYPE = 10;
    private final int PHONE_TYPE = 3;
    private final int SERVICE_TIME_TYPE = 5;
    private final int ADDRESS_DETAIL_TYPE = 6;
    private final int SIGN_TYPE = 7;
    private final int SIGN_TYPE_ALT = 8;
    private final int NICK_NAME_TYPE = 9;

    private EditText inputView;

    /**
     * May be null; in that case the field stays empty and no hint is set, because every case
     * applies the hint only together with a nonempty value.
     */
    private String initialValue;

    private int updateType;

    private LoginUser loginUser;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_update_userinfo);
        inputView = (EditText) findViewById(R.id.userInfoView);

        Intent intent = getIntent();
        // Defaults to -1 when the extra is missing; no case matches, so the screen gets no title,
        // hint or limit, and submitting only runs the empty check.
        updateType = intent.getIntExtra(EXTRA_TYPE, -1);

        initialValue = intent.getStringExtra(EXTRA_KEY);

        // Read from FragmentBase's static currentLoginUser; in this class it only gates the
        // address update.
        loginUser = FragmentBase.currentLoginUser;

        initMainHandler();
    }

    private void initMainHandler() {
        switch (updateType) {
            // Each case follows the same pattern: toolbar title, text and hint only when a value
            // exists, then a length cap from an integer resource.
            case OCCUPATION_TYPE:
                setToolbarMiddleTitle(getString(R.string.update_occupation));
                // 如果有值就显示
                if (!TextUtils.isEmpty(initialValue)) {
                    inputView.setText(initialValue);
                    inputView.setHint(getString(R.string.input_professional));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_professional));
                break;

            case SCHOOL_TYPE:
                setToolbarMiddleTitle(getString(R.string.update_school));
                // 如果有值就显示
                if (!StringUtils.isEmpty(initialValue)) {
                    inputView.setText(initialValue);
                    inputView.setHint(getString(R.string.input_graduate_school));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_school));
                break;

            case CONTACT_WAY_TYPE:
            // Code 15 shares the contact-way screen; the two codes differ only in the first
            // argument sent on submit.
            case 15:
                setToolbarMiddleTitle(getString(R.string.update_contact_way));
                // 如果有值就显示
                if (!TextUtils.isEmpty(initialValue)) {
                    inputView.setText(initialValue);
                    inputView.setHint(getString(R.string.input_contact_way));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_contact_way));

                break;

            case PHONE_TYPE:
            // Code 14 shares the phone screen, including the phone keyboard; it differs only on
            // submit.
            case 14:
                setToolbarMiddleTitle(getString(R.string.update_phone));
                // 如果有值就显示
                if (!TextUtils.isEmpty(initialValue)) {
                    inputView.setText(initialValue);
                    inputView.setHint(getString(R.string.input_phone));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_phone));
                inputView.setInputType(InputType.TYPE_CLASS_PHONE);
                break;

            // Code 4 reuses the occupation hint and length limit under its own title, and submits
            // through the same occupation call.
            case 4:
                // 如果有值就显示
                if (!TextUtils.isEmpty(initialValue)) {
                    inputView.setText(initialValue);
                    inputView.setHint(getString(R.string.input_professional));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_professional));
                setToolbarMiddleTitle(getString(R.string.update_professinal));
                break;

            case SERVICE_TIME_TYPE:
                // 如果有值就显示
                if (!TextUtils.isEmpty(initialValue)) {
                    inputView.setText(initialValue);
                    inputView.setHint(getString(R.string.input_service_time));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_service_time));
                setToolbarMiddleTitle(getString(R.string.update_service_time));

                break;

            case ADDRESS_DETAIL_TYPE:
                // 如果有值就显示
                if (!TextUtils.isEmpty(initialValue)) {
                    inputView.setText(initialValue);
                    user = (User) getIntent().getSerializableExtra(EXTRA_USER);
                    inputView.setHint(getString(R.string.input_address_detail));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_address_detail));
                setToolbarMiddleTitle(getString(R.string.update_address_detail));
                break;
            case SIGN_TYPE:
            case 16:
                // 如果有值就显示
                if (!TextUtils.isEmpty(initialValue)) {
                    inputView.setText(initialValue);
                    inputView.setHint(getString(R.string.input_sign));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_signature));
                setToolbarMiddleTitle(getString(R.string.update_sign));
                break;
            case NICK_NAME_TYPE:
            case 13:
                // 如果有值就显示
                setToolbarMiddleTitle(getString(R.string.update_nick_name));
                if (!TextUtils.isEmpty(initialValue)) {
                    inputView.setText(initialValue);
                    inputView.setHint(getString(R.string.input_nick_name));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_nick));
                break;
            case 11:
                // Literal title "公司" (company); the field borrows the contact-way length limit.
                setToolbarMiddleTitle("公司");
                // 如果有值就显示
                if (!TextUtils.isEmpty(initialValue)) {
                    inputView.setText(initialValue);
                    inputView.setHint(getString(R.string.input_company));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_contact_way));
                break;

            case 12:
                // 如果有值就显示
                if (!TextUtils.isEmpty(initialValue)) {
                    inputView.setText(initialValue);
                    inputView.setHint(getString(R.string.input_seller_desc));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_seller_desc));
                setToolbarMiddleTitle(getString(R.string.update_seller_desc));
                break;

            // Unknown types leave the screen unconfigured, matching no branch on submit either.
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The toolbar is reconfigured on every resume: navigation shown, custom middle view
        // hidden, and the right menu set to "finish" with this activity as listener.
        setToolbarNavifationVisible(true);
        setCustomToolbarMiddleViewVisibility(View.GONE);
        setToolBarRightMenu(true, getString(R.string.finish), this);
    }

    @Override
    public void onRightMenuClick() {
        super.onRightMenuClick();
        // TextUtils.isEmpty treats only null or zero-length text as empty, so whitespace-only
        // input is still sent.
        String content = inputView.getText().toString();
        if (TextUtils.isEmpty(content)) {
          ToastManager.getInstance().makeToast(this, getString(R.string.please_input_content));
        }
        else if (updateType == OCCUPATION_TYPE || updateType == 4) {
            // 更新职业. Type 4 (专业) edits the same professional field.
            showLoadingDialog();
            ApiManager.getHttpUtils().updateOccupation(content, 1, this);
        }
        else if (updateType == SCHOOL_TYPE) {
            // 更新学校
            showLoadingDialog();
            ApiManager.getHttpUtils().updateSchool(content, 3, this);
        }
        else if (updateType == PHONE_TYPE) {
            // 更新买家电话
            if (!StringUtils.isValidatePhoneNumber(content)) {
                ToastManager.getInstance().makeToast(this, getString(R.string.please_input_correct_phone));
            } else {
                showLoadingDialog();
                ApiManager.getHttpUtils().updatePhone(0, content, 2, this);
            }
        }
        else if (updateType == 14) {
            // 更新店铺电话
            if (!StringUtils.isValidatePhoneNumber(content)) {
                ToastManager.getInstance().makeToast(this, getString(R.string.please_input_correct_phone));
            } else {
                showLoadingDialog();
                ApiManager.getHttpUtils().updatePhone(1, content, 2, this);
            }
        }
        else if (updateType == SERVICE_TIME_TYPE) {
            // 更新客服时间
            showLoadingDialog();
            ApiManager.getHttpUtils().updateServiceTime(content, 5, this);
        }
        else if (updateType == ADDRESS_DETAIL_TYPE) {
            // 更新详细住址
            if (loginUser != null) {
                showLoadingDialog();
                ApiManager.getHttpUtils().updateSellerMapLocationDetail(content, 6, this);
            }
        }
        else if (updateType == SIGN_TYPE) {
            // Codes 7 and 16 both pass 9 as the third argument and differ only in the first (0
            // versus 1); code 12 uses the same call with 1 and 8.
            showLoadingDialog();
            ApiManager.getHttpUtils().updateSignature(0, content, 9, this);
        }
        else if (updateType == 16) {
            showLoadingDialog();
            ApiManager.getHttpUtils().updateSignature(1, content, 9, this);
        }
        else if (updateType == 12) {
            showLoadingDialog();
            ApiManager.getHttpUtils().updateSignature(1, content, 8, this);
        }
        else if (updateType == NICK_NAME_TYPE) {
            showLoadingDialog();
            ApiManager.getHttpUtils().updateNickname(0, content, 7, this);
        }
        else if (updateType == 13) {
            showLoadingDialog();
            ApiManager.getHttpUtils().updateNickname(1, content, 7, this);
        }
        else if (updateType == CONTACT_WAY_TYPE) {
            // 更新联系方式
            showLoadingDialog();
            ApiManager.getHttpUtils().updateContactWay(0, content, 10, this);
        }
        else if (updateType == 15) {
            // 更新店铺联系方式
            showLoadingDialog();
            ApiManager.getHttpUtils().updateContactWay(1, content, 10, this);
        }
        else if (updateType == 11) {
            showLoadingDialog();
            // Company updates also pass 9. Each third argument used in this method (1, 2, 3, 5, 6,
            // 7, 8, 9, 10) appears as a case in onNetworkResponse.
            ApiManager.getHttpUtils().updateCompany(content, 9, this);
        }
    }

    /**
     * 限制信息输入长度
     * @param maxWords 最大输入字数
     */
    private void limitInputLength(int maxWords) {
        ViewUtils.setMaxInputWords(inputView, maxWords);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        item.getItemId();
        return super.onMenuItemClick(item);
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResult result) {
        int code = result.getCode();
        // Dismissed before the code is checked, so the dialog closes on both success and error.
        dismissLoadingDialog();
        if (code == 0) {
            Intent intent = new Intent();
            // The returned text is read from the field when the response arrives, not the content
            // captured at submit.
            if (inputView != null && inputView.getText() != null) {
                intent.putExtra(EXTRA_RESULT, inputView.getText().toString());
                // Every listed request type does the same thing: RESULT_OK with the text, then
                // finish; an unlisted type leaves the activity open with no result set.
                switch (requestType) {
                    case 1:
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case 2:
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case 3:
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case 5:
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case 6:
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case 7:
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case 8:
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case 9:
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case 10:
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        }
        else {
            // The message is looked up in Constants.errorMessages by response code and shown with
            // duration argument 1.
            ToastManager.getInstance().makeText(ActivityUpdateUserInfo.this, Constants.errorMessages.get(code), 1);
        }
    }
}
