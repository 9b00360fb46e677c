/*
 * Shows the user's wallet as a money balance and a coin count, above a grid of six finance
 * shortcuts. onCreateView inflates the layout and binds the two text views, and onActivityCreated
 * adds click listeners and fills the grid. onResume and onHiddenChanged request wallet info. A
 * successful answer with request code 4 stores the result in the static wallet field and shows it.
 * setToolbar redraws the views from that cached wallet, and onDestroy clears it. Grid taps are
 * refused unless the cached apply_status is 1, and the withdraw entry also needs a balance above
 * zero.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.me.ActivityBalance;
import com.privolin.pplive.activity.me.ActivityBillList;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Wallet;
import com.privolin.pplive.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 *财富模块
 */
public class FragmentFortune extends FragmentBase implements AdapterView.OnItemClickListener {

    @Bind(R.id.balanceView)
    TextView balanceView;
    @Bind(R.id.coinView)
    TextView coinView;

    /**
     * 钱包余额
     */
    static public Wallet wallet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_purse, container, false);
        // Binding has to happen after inflation, because the generated binder looks up balanceView
        // and coinView inside rootView and fails if either id is missing.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View coinContainer = rootView.findViewById(R.id.coinContainer);
        rootView.findViewById(R.id.banlanceContainer).setOnClickListener(this);
        // Both views show 0 until the wallet request sent from onResume is answered.
        balanceView.setText("0");
        coinView.setText("0");

        GridView mGridView = (GridView) rootView.findViewById(R.id.gridView);
        List<FortuneItem> items = buildItems();
        mGridView.setAdapter(new ItemAdapter(items));
        // Both containers send their clicks to this fragment's onClick, which picks the action by
        // view id.
        coinContainer.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult response) {
        super.onNetworkResponse(requestCode, response);
        // Answers that arrive after the fragment is detached are dropped, so the views are not
        // touched.
        if (!isDetached()) {
            dismissLoadingDialog();
            if (null != response) {
                int code = response.getCode();
                // Only request code 24 is handled here. Any other code just dismisses the loading
                // dialog.
                if (24 == requestCode) {
                    if (code == 0) {
                        // On code 0 the parsed wallet replaces the shared cache. If parsing gives
                        // null, the cache is cleared and the views keep their old text.
                        wallet = response.getObject(Wallet.class);
                        if (null != wallet && null != hostActivity) {
                            // Coins get a dollar prefix and money a yuan prefix, so 12 coins show
                            // as $12.
                            coinView.setText("$" + wallet.getGloadNum());
                            balanceView.setText("￥" + wallet.getMoney());
                        }
                    } else {
                        // A non-zero code shows the message that Constants.errorMessages maps to
                        // that code.
                        ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.get(code), Toast.LENGTH_LONG);
                    }
                }
            }
        }
    }

    /**
     * The order matters because onItemClick switches on position. Index 0 is withdraw, 1 pay
     * password, 2 bank card, 3 loan detail (no action), 4 share bonus detail and 5 withdraw
     * detail.
     */
    private List<FortuneItem> buildItems() {
        ArrayList<FortuneItem> items = new ArrayList<>();
        items.add(new FortuneItem(R.drawable.icon_widthdraw, getString(R.string.withdraw)));
        items.add(new FortuneItem(R.drawable.icon_pay_pwd, getString(R.string.pay_pwd)));
        items.add(new FortuneItem(R.drawable.icon_bank_card, getString(R.string.bank_card)));
        items.add(new FortuneItem(R.drawable.icon_loan_detail, getString(R.string.loan_detail)));
        items.add(new FortuneItem(R.drawable.icon_bonus, getString(R.string.share_bonus_detail)));
        items.add(new FortuneItem(R.drawable.icon_withdraw_detail, getString(R.string.withdraw_detail)));
        return items;
    }

    @Override
    public void onResume() {
        // The toolbar config is changed only while the fragment is visible, and before
        // super.onResume runs.
        if (!isHidden()) {
            if (null != toolbarConfig) {
                toolbarConfig.title = "钱包";
                toolbarConfig.menuEnabled = false;
                toolbarConfig.navigationVisible = false;
            }
        }
        super.onResume();
        // The wallet is fetched again on every resume, and the answer is handled in
        // onNetworkResponse.
        ApiManager.getHttpUtils().getWalletInfo(this.getClass().getSimpleName(), this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment fetches the wallet again, because a hide/show toggle does not
        // call onResume.
        if (!hidden) {
            ApiManager.getHttpUtils().getWalletInfo(this.getClass().getSimpleName(), this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the shared cache is cleared, a later instance shows 0 until its own wallet answer
        // arrives.
        wallet = null;
    }

    @Override
    public void setToolbar() {
        if (null != toolbarConfig && !isHidden()) {
            toolbarConfig.title = "财富";
            toolbarConfig.menuEnabled = false;
        }
        // Redraws from the cached wallet without sending a request, using the same prefixes as the
        // response handler.
        if (null != wallet) {
            coinView.setText("$" + wallet.getGloadNum());
            balanceView.setText("￥" + wallet.getMoney());
        }
        super.setToolbar();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.banlanceContainer:
                // The balance screen opens only after a wallet has loaded.
                if (null != wallet && null != hostActivity) {
                    Intent intent = new Intent(hostActivity, ActivityBalance.class);
                    startActivity(intent);
                }
                break;
            case R.id.coinContainer:
                // A coin tap goes through the host activity with the COIN_LIST fragment id. Unlike
                // the balance tap, it does not check the wallet.
                hostActivity.startActivity(Constants.FRAGMENT_IDS.COIN_LIST, ActivityMyAccount.class);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any value that is not an Integer, including null when nothing was cached, is treated as
        // status -1.
        Object o = CacheManager2.sharedInstance().get("apply_status");
        /*
         * 认证状态：-1 未认证，1 认证通过
         * 只有审核通过之后，才允许进行财务操作
         * */
        int status = -1;
        if (o instanceof Integer) {
            status = (Integer) o;
        }

        // Every status other than 1 shows the hold-on tip and blocks all six items.
        if (status != 1) {
            showTipDialog(getString(R.string.tip_apply_checking_hold_on));
            return;
        }

        switch (position) {
            case 0:
                // Withdraw needs a loaded wallet with money above 0. A null wallet and a zero
                // balance both show the same zero-balance dialog.
                if (null != wallet) {
                    if (wallet.getMoney() > 0) {
                        Intent intent = new Intent(hostActivity, ActivityWithdraw.class);
                        startActivity(intent);
                    } else {
                        showConfirmDialog(R.string.tip_acc_value_zero, R.string.i_know, null);
                    }
                } else {
                    showConfirmDialog(R.string.tip_acc_value_zero, R.string.i_know, null);
                }
                break;
            case 1:
                Intent i = new Intent(hostActivity, ActivityPayPassword.class);
                startActivity(i);
                break;
            case 2:
                Intent intent = new Intent(hostActivity, ActivityPurse.class);
                startActivity(intent);
                break;
            case 3:
                // Loan detail has no action.
                break;
            case 4:
                Intent intent1 = new Intent(getContext(), ActivityBillList.class);
                // Share bonus detail and withdraw detail open the same bill list screen, told
                // apart by account_bill_type 3 and 2.
                intent1.putExtra("account_bill_type", 3);
                startActivity(intent1);
                break;
            case 5:
                Intent intent2 = new Intent(getContext(), ActivityBillList.class);
                intent2.putExtra("account_bill_type", 2);
                startActivity(intent2);
                break;
        }
    }

    class ItemAdapter extends BaseAdapter {

        List<FortuneItem> items;

        public ItemAdapter(List<FortuneItem> list) {
            // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
            items = list == null ? new ArrayList<FortuneItem>() : list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // A row is inflated only when there is no view to recycle. Its icon and title
                // views are then stored in a tag holder, and recycled rows reuse that holder.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_purse_item, parent, false);
                ItemHolder holder = new ItemHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.itemIconView);
                holder.title = (TextView) convertView.findViewById(R.id.itemTitleView);
                convertView.setTag(holder);
            }
            ItemHolder holder = (ItemHolder) convertView.getTag();
            // An icon id of 0 blanks both the icon and the title, so a recycled row shows nothing
            // left over from its last use.
            if (items.get(position).getIconRes() == 0) {
                holder.icon.setImageDrawable(null);
                holder.title.setText("");
            } else {
                holder.icon.setImageResource(items.get(position).getIconRes());
                holder.title.setText(items.get(position).getTitle());
            }
            return convertView;
        }
    }

    /**
     * Holds the drawable id and title for one grid cell. Both are set once in the constructor and
     * never changed.
     */
    class FortuneItem {

        private String title;
        private int iconRes;

        public FortuneItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

    }

    class ItemHolder {
        ImageView icon;
        TextView title;
    }

}
