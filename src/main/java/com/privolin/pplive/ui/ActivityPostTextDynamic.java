/*
 * Publishes a text-only post. A tap on the toolbar menu item goes through TextPostClickListener to
 * sendDynamic, which sends the text as type 1 with the sending dialog shown. The response closes
 * the dialog, and then either toasts success and leaves the screen, or toasts the error for the
 * returned code.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.LoadingDialog;

public class ActivityPostTextDynamic extends ActivityBase implements ApiManager.ResponseCallback {

    /**
     * Set to this in setView; it serves as the context for toasts and the dialog.
     */
    private Context context;
    private LoadingDialog sendingDialog;
    private EditText contentEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.fragment_post_text_dynamic);
        setView();
    }

    public void setView() {
        context = this;
        contentEditText = (EditText) findViewById(R.id.etDynamic);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, so the menu is cleared before it is
        // inflated to avoid duplicate items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_fragment_friends_dynamic);
        // Returns the menu item's view as a TextView, with the long-click and click listeners
        // attached, so it can be styled as a text button.
        TextView titleView = setOnMenuItemLongClickedListener(R.id.postDynamic, TextView.class, new NoOpLongClickListener(this), new TextPostClickListener(this));
        titleView.setText("发布");
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(R.color.white));
        // The dialog is built once, on the first resume.
        if (sendingDialog == null) {
            sendingDialog = new LoadingDialog(context);
            sendingDialog.setTitle(getString(R.string.sending));
        }
    }

    /**
     * 发表普通文字动态
     */
    final void sendDynamic() {
        String textDynamic = contentEditText.getText().toString();
        if (StringUtils.isEmpty(textDynamic))
            ToastManager.getInstance().makeToast(context, getString(R.string.please_input_content));
        else {
            sendingDialog.show();
            // Type 1 marks a plain text post; the photo screen uses type 2 when it has no images.
            ApiManager.getHttpUtils().uploadDynamic(textDynamic, null, 0, 1, this);
        }
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResult result) {
        // The dialog is closed whatever the result is.
        sendingDialog.dismiss();
        if (result.getCode() == 0) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_distribute_success));
            // On success the screen leaves through the normal back path.
            onBackPressed();
        } else
            ToastManager.getInstance().makeToast(context, Constants.errorMessages.get(result.getCode()));
    }

}
