/*
 * Shows the user's wallet: balances, bill shortcuts, payment password and bank card settings, and
 * a toolbar popup leading to history bills. After view binding the content views stay hidden until
 * a wallet request returns; bindWalletData then fills the amounts and reveals them. Withdrawing
 * depends on a three-state bank card flag that starts unknown, is resolved by a bank list request
 * or a BindCardEvent, and decides between opening the withdraw screen and showing a bind-card
 * dialog. Responses come back by path in onRequestSuccess, and event bus events update the card
 * flag and the password flag or trigger a balance reload.
 */
package com.privolin.pplive.fragment.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.Application;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.me.ActivityBillList;
import com.privolin.pplive.activity.me.ActivityHistoryBill;
import com.privolin.pplive.activity.me.ActivityWalletIndex;
import com.privolin.pplive.activity.web.Browser;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.model.eventbus.BindCardEvent;
import com.privolin.pplive.model.eventbus.SetPwdEvent;
import com.privolin.pplive.model.eventbus.WithdrawEvent;
import com.privolin.pplive.model.request.ReqObj;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.model.response.WalletResObj;
import com.privolin.pplive.ui.ActivityMyAccount;
import com.privolin.pplive.ui.ActivityPayPassword;
import com.privolin.pplive.ui.ActivityPurse;
import com.privolin.pplive.ui.ActivityWithdraw;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.customeview.OverSrollView;
import com.privolin.pplive.util.DensityUtils2;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.view.ActionPopupMenu;
import com.privolin.pplive.wigdet.PayPasswordDialog;

import de.greenrobot.event.EventBus;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FragmentWallet extends FragmentBase implements AdapterView.OnItemClickListener{
    // view references
    @Bind(R.id.layout_vertical_line)
    LinearLayout verticalLineLayout;
    @Bind(R.id.layout_middle_gap)
    RelativeLayout middleGapLayout;
    @Bind(R.id.layout_total_balance_outer)
    LinearLayout totalBalanceOuterLayout;
    @Bind(R.id.layout_gold_coin)
    RelativeLayout goldCoinLayout;
    @Bind(R.id.overScrollView)
    OverSrollView overSrollView;

    @Bind(R.id.btn_withdraw)
    Button mWithdrawBtn;
    @Bind(R.id.btn_checking_acc_bill)
    Button mCheckingBillBtn;
    @Bind(R.id.btn_withdraw_bill)
    Button mWithdrawBillBtn;
    @Bind(R.id.btn_share_bonus_bill)
    Button mShareBillBtn;
    @Bind(R.id.btn_trade_bill)
    Button mTradeBillBtn;

    @Bind(R.id.btn_pay_pwd_set)
    Button mPayPwdSetBtn;
    @Bind(R.id.btn_bank_card_set)
    Button mBankCardSetBtn;

    @Bind(R.id.txt_total_amount)
    TextView txtTotalAmount;
    @Bind(R.id.txt_checking_amount)
    TextView txtCheckingAmount;
    @Bind(R.id.txt_withdraw_amount)
    TextView txtWithdrawAmount;
    @Bind(R.id.txt_share_amount)
    TextView txtShareAmount;
    @Bind(R.id.txt_income_amount)
    TextView txtIncomeAmount;
    @Bind(R.id.txt_gold_number)
    TextView txtGoldNumber;

    // views the setter is applied to, with false before and true after the wallet data arrives
    @Bind({R.id.progressBar, R.id.layout_total_balance_outer, R.id.layout_share_bonus,
            R.id.layout_vertical_line, R.id.layout_mgr, R.id.txt_operate_pro, R.id.layout_gold_coin})
    List<View> mChildViews;

    // setter applied to mChildViews
    private final ButterKnife.Setter<View, Boolean> enabledSetter = new VisibilitySetter(this);
    // requester util
    private VolleyHttpApi requestClient;
    // some mutable fields
    private String questionUrl;
    /**
     * Values for bankListState: bound and unbound come from a bank list answer or a BindCardEvent,
     * while unknown means neither has arrived yet, which makes handleWithdraw fetch the list
     * first.
     */
    private final int cardBoundState = 1;
    private final int cardUnboundState = 0;
    private final int cardUnknownState = -1;
    private int bankListState = cardUnknownState;
    /**
     * Updated from each wallet response and each SetPwdEvent and passed to the withdraw screen as
     * set_pay_pwd; it stays false until one of them arrives.
     */
    private boolean hasPayPwd = false;

    /**
     * Built on the first toolbar menu click and reused afterwards.
     */
    private ActionPopupMenu actionMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        // Binding has to come before initClickListeners, which dereferences the bound fields.
        ButterKnife.bind(this, view);

        initClickListeners();
        return view;
    }


    private void initClickListeners() {
        mWithdrawBtn.setOnClickListener(this);
        mCheckingBillBtn.setOnClickListener(this);
        mWithdrawBillBtn.setOnClickListener(this);
        mShareBillBtn.setOnClickListener(this);
        mTradeBillBtn.setOnClickListener(this);
        mPayPwdSetBtn.setOnClickListener(this);
        mBankCardSetBtn.setOnClickListener(this);
        goldCoinLayout.setOnClickListener(this);
        // With seven ids in mChildViews, size minus 2 is index 5, txt_operate_pro, which onClick
        // turns into the question page; reordering the bound ids would move this listener to
        // another view.
        mChildViews.get(mChildViews.size() - 2).setOnClickListener(this);

        overSrollView.setBackgroundColor(getResources().getColor(R.color.white));
        // The content starts hidden behind the white background; bindWalletData applies the setter
        // again with true.
        ButterKnife.apply(mChildViews, enabledSetter, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The client reports back through this fragment's onRequestSuccess and onRequestError.
        requestClient = new VolleyHttpApi(this);
        requestWalletInfo();

        // EventBus throws when the same subscriber registers twice, hence the check; onDestroyView
        // undoes the registration.
        if ( !EventBus.getDefault().isRegistered(this) ) {
            EventBus.getDefault().register(this);
        }

        // When no first_entry_wallet entry is cached, the intro screen opens with a fade and a
        // WalletTimeOutListener is posted to run 5000 ms later on the current thread's looper.
        if ( CacheManager2.sharedInstance().get("first_entry_wallet") == null) {
            startActivity(new Intent(getContext(), ActivityWalletIndex.class));
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            new Handler().postDelayed(new WalletTimeOutListener(this), 5000L);
        }
    }

    private void requestWalletInfo() {
        ReqObj req = new ReqObj();
        // The response is matched in onRequestSuccess by this exact path string, so the two must
        // stay identical.
        requestClient.POST(3, "v1.0/userwallet/getUserWalletByUserId", req);
    }

    // fetches the bound bank cards to learn whether one is bound
    private void requestBankList() {
        // Matched by this exact path in onRequestSuccess, which turns the answer into
        // bankListState.
        requestClient.GET("v1.0/wallet/getBankList/1", true);
    }

    /**
     * Holds one popup row's icon and label; it is bound once per inflated row and kept as that
     * row's tag.
     */
    class MenuItemViewHolder {
        @Bind(R.id.icon_item_view)
        ImageView imageView;
        @Bind(R.id.text_item_view)
        TextView textView;

        MenuItemViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Supplies the single row of the toolbar popup; getItem and getItemId return fixed values
     * because onItemClick ignores them.
     */
    class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItemViewHolder holder;
            // A row is inflated only when no recycled view is offered; otherwise the holder stored
            // in its tag is reused, so any convertView must have come from this adapter.
            if ( null == convertView ) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_view, null);
                holder = new MenuItemViewHolder(convertView);
                convertView.setTag(holder);
            }
            else {
                holder = (MenuItemViewHolder) convertView.getTag();
            }

            // Only position 0 has content, matching getCount of 1; adding a row needs both
            // changed.
            switch (position) {
                case 0:
                    holder.imageView.setImageResource(R.drawable.icon_history_bill);
                    holder.textView.setText(R.string.history_bill);
                    break;
            }

            return convertView;
        }
    }

    // If you have not set the bank card, you may be prompted on the pop-up window to set a bank card or not.
    private void handleWithdraw() {
        // Example: the first click finds -1, shows loading and requests the list; the response
        // then stores bound or unbound and continues the flow itself, so later clicks go straight
        // to one of the other two branches.
        if (cardUnknownState == bankListState) {
            showDefaultLoading();
            requestBankList();
        }
        else if (cardBoundState == bankListState) {
            Intent intent = new Intent(getContext(), ActivityWithdraw.class);
            intent.putExtra("set_pay_pwd", hasPayPwd);
            startActivity(intent);
        }
        else if (cardUnboundState == bankListState) {
            showBindCardTip();
        }
    }

    PayPasswordDialog tipDialog;

    private void showBindCardTip() {
        // Built once and reused; the two markers are paired by index with the two label strings,
        // two red colors and two listener entries, which here are the same
        // WalletPurseClickListener.
        if ( null == tipDialog ) {
            tipDialog = new PayPasswordDialog(getContext());
            tipDialog.setIcon(R.drawable.icon_bind_card);

            ArrayList<View.OnClickListener> list = new ArrayList<>();
            WalletPurseClickListener clickListener = new WalletPurseClickListener(this);
            list.add(clickListener);
            list.add(clickListener);

            tipDialog.setText(getString(R.string.tip_bind_card_first), new String[]{"@", "#"},
                    new String[]{getString(R.string.bank_card_mgr), getString(R.string.do_it_now)},
                    new int[]{Color.parseColor("#ff0000"), Color.parseColor("#ff0000")}, list);
        }
        // Only calls show when the dialog is not already visible.
        if ( !tipDialog.isShowing() ) {
            tipDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // super runs first so the base class sees every click; ids not listed below get no action
        // here.
        super.onClick(v);
        switch (v.getId()) {
            // The four bill buttons share ActivityBillList and differ only in account_bill_type: 1
            // checking, 2 withdraw, 3 share bonus, 4 trade.
            case R.id.btn_checking_acc_bill:
                Intent intent = new Intent(getContext(), ActivityBillList.class);
                intent.putExtra("account_bill_type", 1);
                startActivity(intent);
                break;
            case R.id.btn_withdraw_bill:
                intent = new Intent(getContext(), ActivityBillList.class);
                intent.putExtra("account_bill_type", 2);
                startActivity(intent);
                break;
            case R.id.btn_withdraw:
                handleWithdraw();
                break;
            case R.id.btn_share_bonus_bill:
                intent = new Intent(getContext(), ActivityBillList.class);
                intent.putExtra("account_bill_type", 3);
                startActivity(intent);
                break;
            case R.id.btn_trade_bill:
                intent = new Intent(getContext(), ActivityBillList.class);
                intent.putExtra("account_bill_type", 4);
                startActivity(intent);
                break;
            case R.id.layout_gold_coin:
                hostActivity.startActivity( Constants.FRAGMENT_IDS.COIN_LIST, ActivityMyAccount.class );
                break;
            case R.id.btn_pay_pwd_set:
                startActivity(new Intent(hostActivity, ActivityPayPassword.class));
                break;
            case R.id.btn_bank_card_set:
                startActivity(new Intent(hostActivity, ActivityPurse.class));
                break;
            case R.id.txt_operate_pro:
                // questionUrl is null until wallet data arrives, so taps before then do nothing.
                if ( !TextUtils.isEmpty(questionUrl) ) {
                    intent = new Intent(getContext(), Browser.class);
                    intent.putExtra("default_url", questionUrl);
                    startActivity(intent);
                }
                break;
        }
    }

    private void setupToolbar() {
        // toolbarConfig comes from the base class and is created here on first use.
        if ( null == toolbarConfig ) {
            toolbarConfig = new ToolbarConfig();
        }

        // Only a shown fragment writes the toolbar config and calls setToolbar.
        if ( !isHidden() ) {
            toolbarConfig.title = getString(R.string.wallet);
            toolbarConfig.dividerVisible = false;
            toolbarConfig.navigationVisible = false;
            toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;
            toolbarConfig.menuEnabled = true;

            setToolbar();
        }
    }

    // fills in the wallet amounts from the response
    private void bindWalletData(WalletResObj walletResObj) {
        // Each placeholder string has #amount, or #number for gold, replaced by the value; amounts
        // pass through StringUtils.formatAmount with 2, while the gold total is inserted as
        // returned.
        questionUrl = walletResObj.getQuestionurl();
        hasPayPwd = walletResObj.isHasPayPwd();

        txtTotalAmount.setText(getString(R.string.place_holder_withdraw_total).replace("#amount", "" +
                StringUtils.formatAmount(walletResObj.getTotalAmount(), 2)));
        txtCheckingAmount.setText(getString(R.string.place_holder_acc_checking_amount).replace("#amount", "" +
                StringUtils.formatAmount(walletResObj.getReconciliationTotalAmount(), 2)));
        txtWithdrawAmount.setText(getString(R.string.place_holder_withdraw_total).replace("#amount", "" +
                StringUtils.formatAmount(walletResObj.getExtractTotalAmount(), 2)));
        txtShareAmount.setText(getString(R.string.place_holder_share_bonus).replace("#amount", "" +
                StringUtils.formatAmount(walletResObj.getRunSubTotalAmount(), 2)));
        txtIncomeAmount.setText(getString(R.string.place_holder_trade_amount).replace("#amount", "" +
                StringUtils.formatAmount(walletResObj.getGoodsTotalAmount(), 2)));
        txtGoldNumber.setText(getString(R.string.place_holder_glod_coin).replace("#number", "" +
                walletResObj.getGoldTotalAmount()));

        // The scroll view's background switches from the white set in initClickListeners to this
        // dark color once data is shown.
        overSrollView.setBackgroundColor(Color.parseColor("#2c2d3a"));

        // A global layout listener runs after the next layout pass, when the balance block's
        // measured size is available.
        totalBalanceOuterLayout.getViewTreeObserver().addOnGlobalLayoutListener(new WalletBalanceLayoutListener(this));

        ButterKnife.apply(mChildViews, enabledSetter, true);

        // Closes the loading shown by handleWithdraw or by a WithdrawEvent reload.
        dismissLoadingDialog();
    }

    @Override
    public void onRequestSuccess(String path, ResObj resObj, boolean isCache) {
        super.onRequestSuccess(path, resObj, isCache);

        // The two path checks are separate ifs; a given path matches at most one of them.
        if ( "v1.0/userwallet/getUserWalletByUserId".equals( path ) ) {
            // A failed code or an unexpected data type leaves the earlier amounts and visibility
            // unchanged and only closes the loading.
            if ( ResObj.CODE_SUCCESS == resObj.getCode() && resObj.getData() instanceof WalletResObj ) {
                bindWalletData((WalletResObj)resObj.getData());
            }
            else {
                dismissLoadingDialog();
            }
        }

        // Bind card status specific action
        if ("v1.0/wallet/getBankList/1".equals(path)) {
            dismissLoadingDialog();

            List list = null;
            if ( ResObj.CODE_SUCCESS == resObj.getCode() && resObj.getData() instanceof List ) {
                list = (List)resObj.getData();
            }

            // Example: success with an empty list, a failure code or non-list data each give
            // unbound and the bind-card tip; a list holding one card gives bound and opens the
            // withdraw screen.
            bankListState = null != list && list.size() > 0 ? cardBoundState : cardUnboundState;
            if (cardBoundState == bankListState) {
                Intent intent = new Intent(getContext(), ActivityWithdraw.class);
                intent.putExtra("set_pay_pwd", hasPayPwd);
                startActivity(intent);
            }
            else {
                showBindCardTip();
            }
        }
    }

    @Override
    public void onRequestError(String path, int statusCode, String error) {
        super.onRequestError(path, statusCode, error);
    }

    private void showMenuPopup() {
        if ( null == actionMenu ) {
            actionMenu = new ActionPopupMenu(getContext());
            actionMenu.setWidth(DensityUtils2.dip2px(160));
            actionMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            actionMenu.setAdapter(new MenuAdapter());
            actionMenu.setOnItemClickListener(this);
        }

        if ( !actionMenu.isShowing() ) {
            // Offsets are relative to the toolbar's left edge: with a 1080-pixel screen and dip2px
            // returning 15 and 480, dx is 585, so for a toolbar starting at x 0 the 160 dp popup
            // ends 5 dp short of the right edge; dy lifts it by half a dp.
            int dx = Application.sharedInstance().getScreentSize().getWidth()
                    - DensityUtils2.dip2px(5f) - DensityUtils2.dip2px(160);
            int dy = DensityUtils2.dip2px(-0.5f);
            actionMenu.showAsDropDown(hostActivity.toolbar, dx, dy);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any toolbar menu item opens the popup; the item itself is not checked.
        showMenuPopup();

        return super.onMenuItemClick(item);
    }

    /**
     * onHiddenChanged fires on hiding as well as showing, so the isHidden check limits the toolbar
     * setup and wallet reload to the visible case.
     */
    private void refreshIfVisible() {
        if ( !isHidden() ) {
            setupToolbar();
            requestWalletInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        refreshIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields are null, so nothing that runs later may touch them.
        ButterKnife.unbind(this);

        if ( EventBus.getDefault().isRegistered(this) ) {
            EventBus.getDefault().unregister(this);
        }

        // The client is cleared and dropped here; onActivityCreated creates a new one when the
        // view is rebuilt.
        if ( null != requestClient ) {
            requestClient.clear();
            requestClient = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup has one row, so position is ignored and any click opens the history bill list.
        actionMenu.dismiss();

        startActivity(new Intent(getContext(), ActivityHistoryBill.class));
    }

    @Subscribe
    public void onEvent(BindCardEvent bankEvent) {
        // Keeps the card flag current after a card is bound or removed elsewhere, so the next
        // withdraw click needs no bank list request.
        bankListState = bankEvent.isBindCard() ? cardBoundState : cardUnboundState;
    }

    @Subscribe
    public void onEvent(SetPwdEvent pwdEvent) {
        hasPayPwd = pwdEvent.isSetPwd();
    }

    @Subscribe
    public void onEvent(WithdrawEvent withdrawEvent) {
        // Balances change after a withdrawal, so the wallet is reloaded under a loading indicator
        // that bindWalletData closes on success.
        showDefaultLoading();
        requestWalletInfo();
    }
}
