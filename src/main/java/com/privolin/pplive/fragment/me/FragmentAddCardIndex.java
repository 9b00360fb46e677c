/*
 * Fragment screen that starts adding a bank card. A tap on the add-card layout opens a reusable
 * warning dialog whose button clicks go to a CardAddDialogListener. showLicenseNameDialog opens a
 * reusable input dialog with this fragment as its listener. Confirming that dialog shows a loading
 * indicator and posts the entered name to the business-license endpoint. The success callback
 * hides the indicator, caches a returned string and then adds or reshows a FragmentCreditCardAdd
 * in activityPurseContainer. The toolbar title is reapplied on resume and on visibility changes,
 * and onDetach releases the request helper, both dialogs and any loading indicator.
 */
package com.privolin.pplive.fragment.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.model.request.BusinessLicenseReqObj;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.FragmentCreditCardAdd;
import com.privolin.pplive.view.WarningDialog;
import com.privolin.pplive.wigdet.InputDialog2;

public class FragmentAddCardIndex extends FragmentBase implements InputDialog2.InputListener {
    FragmentCreditCardAdd creditCardFragment;
    @Bind(R.id.creditCardAddView)
    RelativeLayout addCardLayout;
    private WarningDialog contentDialog;
    private InputDialog2 inputDialog;
    /**
     * network request
     */
    private VolleyHttpApi requestHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_add_card_index, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment is passed in as the owner, and the results of its POST calls are handled in
        // onRequestSuccess and onRequestError below, matched by URL.
        requestHelper = new VolleyHttpApi(this);

        // addCardLayout is already bound by ButterKnife in onCreateView, and clicks go to onClick,
        // which dispatches on the view id.
        addCardLayout.setOnClickListener(this);

    }

    /**
     * set the company name
     */
    final void showLicenseNameDialog() {
        // Passes this fragment as the listener, so confirming the dialog leads to onInputFinish
        // and cancelling it leads to onInputCancel.
        showInputDialog(getString(R.string.business_license_name),
                getString(R.string.sure),
                getString(R.string.cancel),
                this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then this fragment handles its own ids.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.creditCardAddView:

                // The message is parsed from an HTML string resource, and each tap creates a new
                // CardAddDialogListener that is bound to this fragment.
                showCardDialog(R.drawable.credit_crad_add,
                        getString(R.string.creditCardPersonal),
                        getString(R.string.creditCradBussiness),
                        Html.fromHtml(getString(R.string.creditCradAddContent)),
                        new CardAddDialogListener(this));
                break;
        }
    }


    /***
     * @param drawableId       ICON resources
     * @param positive         Sure button text
     * @param negative         cancel button text
     * @param msg              content object
     * @param onClickListener  clicking the event listener
     *
     */
    private void showCardDialog(
            int drawableId,
            String positive,
            String negative,
            CharSequence msg,
            DialogInterface.OnClickListener onClickListener) {
        // The dialog is built once and reused on later calls, until onDetach drops it.
        if (contentDialog == null) {
            contentDialog = new WarningDialog.Builder(getContext())
                    .icon(drawableId)
                    .setNegativeButton(positive)
                    .setNegativeButton(negative)
                    .content(msg)
                    .onClickListener(onClickListener)
                    .cancelable(true)
                    .create();

        }
        // Every call reapplies the icon, the button texts, the content and the listener, so a
        // reused dialog always shows the values passed to the current call.
        contentDialog.setIcon(drawableId);
        contentDialog.setPositiveButton(positive);
        contentDialog.setNegativeButton(negative);
        contentDialog.setContent(msg);
        contentDialog.setOnClickListener(onClickListener);

        // The dialog is shown only when it is not already visible and the hosting activity is not
        // finishing, and getActivity is dereferenced here, so this runs only while the fragment is
        // attached.
        if (!contentDialog.isShowing() && !getActivity().isFinishing()) {
            contentDialog.show();
        }

    }


    private void showInputDialog(String inputName,
                                 String positive, String negative,
                                 InputDialog2.InputListener onClickListener) {
        // Built lazily and reused in the same way as contentDialog, and every call below reapplies
        // its settings.
        if (inputDialog == null) {
            inputDialog = new InputDialog2.InputDialogBuilder(getContext())
                    .setTextName(inputName)
                    .onInputClickListener(onClickListener)
                    .setNegativeButton(positive)
                    .setNegativeButton(negative)
                    .cancelable(true)
                    .create();
        }

        inputDialog.setTextName(inputName);
        inputDialog.setPositiveButton(positive);
        inputDialog.setNegativeButton(negative);
        inputDialog.setOnInputClickListener(onClickListener);


        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the helper's pending work and nulls all three references, so the next attach
        // rebuilds the helper in onActivityCreated and the dialogs on demand.
        if (requestHelper != null) {
            requestHelper.clear();
            requestHelper = null;
        }
        if (contentDialog != null) {
            contentDialog.dismiss();
            contentDialog = null;
        }

        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }

        // Hides any loading indicator left by onInputFinish whose request will no longer report
        // back.
        dismissLoadingDialog();
    }


    private void updateToolbar() {
        // The toolbar is set only while the fragment is visible, and because this runs from both
        // onResume and onHiddenChanged, the title returns when the fragment is shown again after
        // being hidden.
        if (!isHidden()) {
            toolbarConfig = new ToolbarConfig();
            toolbarConfig.menuEnabled = false;
            toolbarConfig.title = getString(R.string.title_add_bank_card);
            setToolbar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateToolbar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateToolbar();
    }

    @Override
    public void onInputFinish(InputDialog2 dialog, String inputText) {
        dialog.dismiss();

        // The loading indicator stays up until onRequestSuccess or onRequestError sees this same
        // URL.
        showDefaultLoading();

        BusinessLicenseReqObj obj = new BusinessLicenseReqObj();
        obj.setBusinessLicenseName(inputText);
        // The endpoint path is also the key that both callbacks compare against, so the three
        // copies of this string must stay identical.
        requestHelper.POST(3,
                "v1.0/approve/updateBusinessLicenseNameParam",
                obj);
    }

    @Override
    public void onInputCancel(InputDialog2 dialog) {
        dialog.dismiss();
    }


    @Override
    public void onRequestSuccess(String url, ResObj obj, boolean byLocal) {
        super.onRequestSuccess(url, obj, byLocal);

        if ("v1.0/approve/updateBusinessLicenseNameParam".equals(url)) {
            dismissLoadingDialog();
            // The loading indicator is hidden for any result code, and only a success code goes on
            // to caching and navigation.
            if (VolleyHttpApi.CODE_SUCCESS == obj.getCode()) {

                //save the company name
                if (obj.getData() instanceof String) {
                    String data = (String) obj.getData();

                    CacheManager2.sharedInstance().put("business_lincenes_name",
                            "" + data);
                }

                // The first success creates the card fragment with argument 1, registers it as the
                // next fragment and adds it. Later successes reuse it, write 1 into its card_type
                // argument when it has arguments, and show it.
                if (creditCardFragment == null) {
                    creditCardFragment = FragmentCreditCardAdd.newInstance(1);
                    //register it as the next Fragment
                    setFragmentNext(creditCardFragment);
                    addFragment(R.id.activityPurseContainer, creditCardFragment);
                } else {
                    if (creditCardFragment.getArguments() != null)
                        creditCardFragment.getArguments().putInt("card_type", 1);
                    showFragment(creditCardFragment, false);
                }
            }
        }
    }


    @Override
    public void onRequestError(String url, int responseCode, String responseMsg) {
        super.onRequestError(url, responseCode, responseMsg);
        // A failed call for this URL only hides the loading indicator, and any other handling is
        // left to the base class.
        if ("v1.0/approve/updateBusinessLicenseNameParam".equals(url)) {

            dismissLoadingDialog();
        }
    }
}
