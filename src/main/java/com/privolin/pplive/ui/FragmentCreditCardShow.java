/*
 * Shows a bound card passed in as a fragment argument, with its number run through
 * StringUtils.hideCreditNumber and its bank name, and offers deletion from the toolbar menu. A
 * menu click opens a ListDialog with one delete entry. Choosing that entry opens a confirmation
 * AlertDialog whose buttons both go to a DeleteCardDialogListener built on this fragment.
 * Responses with request code 23 close the loading dialog. On success the fragment posts a
 * BindCardEvent with bindCard false on the default EventBus and moves to FragmentAddCardIndex,
 * which it creates once and reuses. On failure it shows a toast.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.fragment.me.FragmentAddCardIndex;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.CreditCard;
import com.privolin.pplive.model.eventbus.BindCardEvent;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.ListDialog;

import de.greenrobot.event.EventBus;

/**
 * 显示已经绑定的银行卡
 */
public class FragmentCreditCardShow extends FragmentBase implements ListDialog.ActionSheetListener {
    /**
     * Card read from the arguments; it stays null when none was passed.
     */
    CreditCard creditCard;
    /**
     * Built on the first menu click and reused afterwards.
     */
    private ListDialog optionsDialog;
    /**
     * Kept after its first creation, so a later successful delete shows the same instance instead
     * of adding a second one.
     */
    private FragmentAddCardIndex addCardFragment;

    public static FragmentCreditCardShow newInstance(CreditCard creditCard) {
        Bundle args = new Bundle();
        FragmentCreditCardShow fragment = new FragmentCreditCardShow();
        args.putSerializable("creditCard", creditCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_credit_card_show, container, false);

        final ImageView imageView = (ImageView) rootView.findViewById(R.id.img_bank_card);
        // Loads a fixed drawable URI through the universal image loader, using the shared display
        // options.
        ImageLoader.getInstance().displayImage("drawable://2130837613",
                imageView, ImageOptions.getDisplayImageOptions());

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // A missing card argument leaves both text views empty and shows the host's loading view.
        if (args != null && args.get("creditCard") != null) {

            creditCard = (CreditCard) args.get("creditCard");

            TextView creditCardNumView = (TextView) rootView.findViewById(R.id.creditCardNumView);
            TextView bankNameView = (TextView) rootView.findViewById(R.id.bankNameView);

            // Only the processed form of the number is displayed; the raw number stays in
            // creditCard.
            creditCardNumView.setText(StringUtils.hideCreditNumber(creditCard.getCardNum() + ""));
            bankNameView.setText(creditCard.getBankName());

        } else {
            hostActivity.showLoadingView(true);
        }
    }

    @Override
    public void onResume() {
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "银行卡";
            // Enables the menu whose item click opens the options dialog.
            toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;
            toolbarConfig.menuEnabled = true;
        }
        super.onResume();
    }

    @Override
    public void onNetworkResponse(int what, NetworkResult result) {
        super.onNetworkResponse(what, result);
        if (isDetached()) {
            return;
        }

        int errorCode = result.getCode();
        if (errorCode == 0) {
            switch (what) {
                case 23: {
                    // The loading dialog is dismissed on both success and failure of request 23.
                    dismissLoadingDialog();

                    BindCardEvent bindCardEvent = new BindCardEvent();
                    // Subscribers to BindCardEvent learn that no card is bound any more.
                    bindCardEvent.setBindCard(false);
                    EventBus.getDefault().post(bindCardEvent);

                    if (addCardFragment == null) {
                        addCardFragment = new FragmentAddCardIndex();
                        setFragmentNext(null);
                        addFragment(R.id.activityPurseContainer, addCardFragment);
                    } else {
                        showFragment(addCardFragment, false);
                    }

                    return;
                }
            }
        } else {
            // Unlike the confirm screen, this fragment raises the error toast only for request
            // code 23.
            switch (what) {
                case 23: {
                    dismissLoadingDialog();
                    ToastManager.getInstance().makeToast(hostActivity, Constants.errorMessages.get(errorCode));
                    return;
                }
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        showOptionsDialog();
        // The options dialog opens for any menu item, and the base class still handles the click;
        // its result is returned.
        return super.onMenuItemClick(item);
    }

    private void showOptionsDialog() {
        if (optionsDialog == null) {
            // The list holds a single entry, so position 0 is the only choice handled in
            // onPositionClick.
            optionsDialog = new ListDialog(getContext(), new String[]{getString(R.string.delete)}, this);
        }

        // Because the dialog is reused, a tap while it is already showing does not show it again.
        if (!optionsDialog.isShowing()) {
            optionsDialog.show();
        }
    }

    @Override
    public void onPositionClick(int which) {
        // The list dialog is dismissed for every position before the chosen action runs, so the
        // confirmation dialog does not open on top of it.
        optionsDialog.dismiss();

        switch (which) {
            case 0: {
                // 删除银行卡
                DeleteCardDialogListener dialogListener = new DeleteCardDialogListener(this);
                // One listener, bound to this fragment, receives both the confirm and the cancel
                // click.
                AlertDialog dialog = new AlertDialog.Builder(hostActivity)
                        .setTitle(R.string.tips)
                        .setMessage("确定要删除银行卡吗？")
                        .setPositiveButton(R.string.sure, dialogListener)
                        .setNegativeButton(R.string.cancel, dialogListener)
                        .create();

                dialog.show();

                break;
            }
        }
    }
}
