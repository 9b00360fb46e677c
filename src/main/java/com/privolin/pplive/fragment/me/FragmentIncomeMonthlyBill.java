/*
 * Shows one month of income bills, with the endpoint picked by a bill type read from the host
 * activity's intent. The month lives in queryDate as "yyyy-M" text. The arrow buttons, the
 * month-year picker and pull-to-refresh change or reuse it and then call loadBills.
 * onRequestSuccess stores the returned list in bills, and refreshList attaches the list view on
 * first use, puts a placeholder header item at index 0 and shows either the rows or the empty
 * text. The list reads bills directly: position 0 becomes a column header and later positions
 * become share or sale rows.
 */
package com.privolin.pplive.fragment.me;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.model.request.MonthlyBillReqObj;
import com.privolin.pplive.model.response.IncomeMonthlyBill;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.customeview.MonthYearPicker;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.DensityUtils2;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FragmentIncomeMonthlyBill extends FragmentBase implements MonthYearPicker.OnDateChangeListener {

    FragmentDaylyBill dailyBillFragment;
    @Bind(R.id.img_date_minus)
    ImageView imgDateMinus;
    @Bind(R.id.img_date_plus)
    ImageView imgDatePlus;
    @Bind(R.id.txt_date)
    TextView txtDate;
    @Bind(R.id.txt_bill_empty)
    TextView txtBillEmpty;
    @Bind(R.id.layout_root)
    LinearLayout mRootLayout;
    /**
     * Created lazily in refreshList, added to mRootLayout once and reused for every later month.
     */
    private BillAdapter billList;
    /**
     * Month without a leading zero, so March is written as 3. shiftMonth parses it back with the
     * same pattern.
     */
    private String queryDate;
    private VolleyHttpApi requestHelper;
    /**
     * The default of 1 is always overwritten in onActivityCreated; only 3 and 4 cause a request in
     * loadBills.
     */
    private int billType = 1;
    /**
     * Holds the list from the last successful response. refreshList inserts headerBill at index 0
     * so that list indices line up with adapter positions.
     */
    private List<IncomeMonthlyBill> bills;
    private MonthYearPicker datePicker;

    /**
     * Placeholder that occupies position 0, the header row. The same instance is reused, and the
     * indexOf check keeps it from being inserted twice into one list.
     */
    private IncomeMonthlyBill headerBill = new IncomeMonthlyBill();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthly_bill, null);
        // Fills the annotated fields; they are used from onActivityCreated on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestHelper = new VolleyHttpApi(this);
        // With no extra, billType is -1, so loadBills sends nothing and updateToolbar sets no
        // title.
        billType = getActivity().getIntent().getIntExtra("account_bill_type", -1);

        // The query uses "yyyy-M", which shiftMonth expects, while the label uses a separate
        // pattern with a zero-padded month.
        queryDate = com.privolin.pplive.util.TimeDialogs.getFormatTime(Calendar.getInstance().getTimeInMillis(), "yyyy-M");
        txtDate.setText(TimeDialogs.getFormatTime(Calendar.getInstance().getTimeInMillis(), "yyyy年MM月"));
        imgDateMinus.setOnClickListener(this);
        imgDatePlus.setOnClickListener(this);
        txtDate.setOnClickListener(this);
        hostActivity.enableToolbarRightMenu(false);
        // The loading view stays up until onRequestSuccess or onRequestError hides it.
        hostActivity.showLoadingView(true);

        loadBills();
    }

    /**
     * Posts the request for the current queryDate. onRequestSuccess recognises the reply by these
     * same path strings, so the two must match.
     */
    private void loadBills() {
        MonthlyBillReqObj request = new MonthlyBillReqObj();
        request.setDateQuery(queryDate);

        if (3 == billType) {//分享收益
            requestHelper.POST(3, "v1.0/userwallet/listRunFlowsByGroup", request);
        }

        if (4 == billType) {//销售收益
            requestHelper.POST(3, "v1.0/userwallet/listPaymentFlowsByGroup", request);
        }
    }


    /**
     * Builds a fresh toolbar config each time. A billType other than 3 or 4 leaves the title
     * unset.
     */
    private void updateToolbar() {
        toolbarConfig = new ToolbarConfig();

        switch (billType) {
            case 3:
                toolbarConfig.title = getString(R.string.title_share_monthly);
                break;
            case 4:
                toolbarConfig.title = getString(R.string.title_income_monthly);
                break;
        }
        toolbarConfig.rightMenuVisible = false;
        setToolbar();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        return super.onMenuItemClick(item);
    }


    /**
     * Steps queryDate one month back for the minus arrow and one month forward for any other id,
     * then refreshes the label and reloads. Calendar.add carries into the year, so month 1 minus
     * one becomes month 12 of the previous year. If parsing fails, queryDate and the label are
     * left unchanged and the exception goes to crash reporting.
     */
    private void shiftMonth(int ViewId) {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-M");
        try {
            Date date = dateformat.parse(queryDate);//起始日期
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            if (R.id.img_date_minus == ViewId) {
                cal.add(Calendar.MONTH, -1);
            } else {
                cal.add(Calendar.MONTH, 1);
            }
            queryDate = dateformat.format(cal.getTime());

            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy年MM月");
            txtDate.setText(dayFormat.format(cal.getTime()));

            // Shown before the request; onRequestSuccess dismisses it for both bill paths.
            showDefaultLoading();

            loadBills();
        } catch (ParseException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new Throwable("" + e.getMessage()));
        }
    }

    /**
     * The picker is created once and reused. The visible and added checks keep a second tap from
     * showing the same dialog fragment again while it is open.
     */
    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = new MonthYearPicker();
            datePicker.setOnDateChangeListener(this);
        }
        if (!datePicker.isVisible() && !datePicker.isAdded()) {
            datePicker.show(getFragmentManager(), "DateSelector");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Both arrows share one handler; shiftMonth tells them apart by id.
        switch (view.getId()) {
            case R.id.img_date_minus:
            case R.id.img_date_plus:
                shiftMonth(view.getId());
                break;
            case R.id.txt_date:
                showDatePicker();
                break;
        }

    }

    @Override
    public void onDateChanged(int i, int j) {
        queryDate = i + "-" + j;
        if (j < 10) {
            txtDate.setText(i + getString(R.string.year) + "0" + j + getString(R.string.month));
        } else {
            txtDate.setText(i + getString(R.string.year) + j + getString(R.string.month));
        }
        showDefaultLoading();
        loadBills();
    }


    /**
     * Binds the current bills to the list view, creating and attaching the view on the first call.
     * A null or empty list hides the rows and shows the empty text instead, without inserting the
     * header.
     */
    private void refreshList() {

        if (billList == null) {
            billList = new BillAdapter(getContext());
            billList.setCanLoadMore(false);
        }
        // Load-more is switched off on every refresh, not only at creation.
        billList.setCanLoadMore(false);
        billList.setNoResultTextVisiable(false, "");

        // indexOfChild returns -1 only before the first attach, so the view is added once.
        if (-1 == mRootLayout.indexOfChild(billList)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            params.topMargin = DensityUtils2.dip2px(10);
            mRootLayout.addView(billList, params);
        }
        //分享收益
        if (3 == billType) {
            if (bills == null || bills.isEmpty()) {
                billList.setVisibility(View.GONE);
                txtBillEmpty.setVisibility(View.VISIBLE);
            } else {
                billList.setVisibility(View.VISIBLE);
                txtBillEmpty.setVisibility(View.GONE);
                // The header goes in front because getBaseItemViewType treats position 0 as the
                // header. A fresh response list never contains it yet.
                if (-1 == bills.indexOf(headerBill)) {
                    bills.add(0, headerBill);
                }
                billList.setDatas(bills);

                billList.notifyDataSetChanged();
                // Ends the pull-to-refresh indicator. It runs only on this non-empty path.
                billList.setRefreshing(false);
            }
        } else {//销售收益
            if (bills == null || bills.isEmpty()) {
                billList.setVisibility(View.GONE);
                txtBillEmpty.setVisibility(View.VISIBLE);
            } else {
                billList.setVisibility(View.VISIBLE);
                txtBillEmpty.setVisibility(View.GONE);
                if (-1 == bills.indexOf(headerBill)) {
                    bills.add(0, headerBill);
                }
                billList.setDatas(bills);
                billList.notifyDataSetChanged();
                billList.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRequestSuccess(String reqType, ResObj res, boolean fromCache) {
        super.onRequestSuccess(reqType, res, fromCache);
        // The loading dialog and the loading view end for both bill URLs, whatever the result
        // code.
        if ("v1.0/userwallet/listPaymentFlowsByGroup".equals(reqType) || "v1.0/userwallet/listRunFlowsByGroup".equals(reqType)) {
            dismissLoadingDialog();
            hostActivity.showLoadingView(false);
            // Only a success code with a List payload replaces bills. Any other reply keeps the
            // previous list on screen.
            if (ResObj.CODE_SUCCESS == res.getCode()) {
                if (res.getData() instanceof List) {
                    // Takes the response list as it is; its elements are not checked here.
                    bills = (List<IncomeMonthlyBill>) res.getData();
                    refreshList();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is only rebuilt while this fragment is shown.
        if (!isHidden()) {
            updateToolbar();
        }
    }

    @Override
    public void onRequestError(String reqType, int errorCode, String errorMsg) {
        super.onRequestError(reqType, errorCode, errorMsg);
        if (null != hostActivity) {
            hostActivity.showLoadingView(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestHelper != null) {
            requestHelper.finish();
            requestHelper = null;
        }
    }

    /**
     * Builds the column header row. For type 3 the columns are time, income, withdraw and balance.
     * For other types they are time, income, refund and withdraw, and type 4 adds balance as a
     * fifth column. The column count matches ShareViewHolder or SaleIncomeViewHolder.
     */
    private View createHeaderView() {
        LinearLayout mLayout = new LinearLayout(getContext());
        mLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayout.setPadding(0, DensityUtils2.dip2px(10), 0, DensityUtils2.dip2px(10));
        mLayout.setBackgroundColor(Color.WHITE);

        TextView time = new TextView(getContext());
        time.setText(R.string.time);
        // A width of 0 with weight 1 splits the row evenly. The same params object is passed to
        // every column.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        time.setLayoutParams(layoutParams);
        time.setGravity(Gravity.CENTER);
        time.setTextSize(14);
        int textColor = getResources().getColor(R.color.praise_color);
        time.setTextColor(textColor);
        mLayout.addView(time);

        TextView income = new TextView(getContext());
        income.setText(R.string.income);
        income.setLayoutParams(layoutParams);
        income.setTextSize(14);
        income.setTextColor(textColor);
        income.setGravity(Gravity.CENTER);
        mLayout.addView(income);

        TextView refund = new TextView(getContext());//refund/withdraw
        if (billType == 3) {
            refund.setText(R.string.withdraw);
        } else {
            refund.setText(R.string.refund);
        }
        refund.setLayoutParams(layoutParams);
        refund.setTextSize(14);
        refund.setTextColor(textColor);
        refund.setGravity(Gravity.CENTER);
        mLayout.addView(refund);

        TextView withdraw = new TextView(getContext());//balance/withdraw
        if (billType == 3) {
            withdraw.setText(R.string.balance_title);
        } else {
            withdraw.setText(R.string.withdraw);
        }
        withdraw.setLayoutParams(layoutParams);
        withdraw.setTextSize(14);
        withdraw.setTextColor(textColor);
        withdraw.setGravity(Gravity.CENTER);
        mLayout.addView(withdraw);

        if (billType == 4) {
            TextView balance = new TextView(getContext());
            balance.setText(R.string.balance_title);
            balance.setLayoutParams(layoutParams);
            balance.setTextSize(14);
            balance.setTextColor(textColor);
            balance.setGravity(Gravity.CENTER);
            mLayout.addView(balance);
        }


        return mLayout;
    }


    /**
     * A pull-to-refresh list that also acts as its own adapter. It reads the outer fragment's
     * bills and billType directly instead of keeping its own copy.
     */
    class BillAdapter extends PullToRefreshRecyclerView {
        final FragmentIncomeMonthlyBill fragment = FragmentIncomeMonthlyBill.this;
        private final int headerViewType = 1;
        private final int itemViewType = 2;

        public BillAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
            IncomeMonthlyBill data = bills.get(position);

            if (holder instanceof ShareViewHolder) {

                ShareViewHolder mHolder = (ShareViewHolder) holder;
                mHolder.time.setText(TimeDialogs.getFormatTime(data.getCountDate(), "yy-MM-dd"));

                // A positive income gets a leading "+"; zero and other values are shown as
                // formatted.
                if (data.getIncomeAmount() > 0) {
                    mHolder.income.setText("+" + StringUtils.formatAmount(data.getIncomeAmount(), 2));
                } else {
                    mHolder.income.setText("" + StringUtils.formatAmount(data.getIncomeAmount(), 2));
                }
                // A positive withdrawal is shown with a leading "-" to mark money going out.
                if (data.getWithdrawAmount() > 0) {
                    mHolder.withdraw.setText("-" + StringUtils.formatAmount(data.getWithdrawAmount(), 2));
                } else {
                    mHolder.withdraw.setText("" + StringUtils.formatAmount(data.getWithdrawAmount(), 2));
                }
                mHolder.balance.setText(StringUtils.formatAmount(data.getBalanceAmount(), 2));
            }

            if (holder instanceof SaleIncomeViewHolder) {

                SaleIncomeViewHolder mHolder = (SaleIncomeViewHolder) holder;
                mHolder.time.setText(TimeDialogs.getFormatTime(data.getCountDate(), "yy-MM-dd"));

                if (data.getIncomeAmount() > 0) {
                    mHolder.income.setText("+" + StringUtils.formatAmount(data.getIncomeAmount(), 2));
                } else {
                    mHolder.income.setText(StringUtils.formatAmount(data.getIncomeAmount(), 2));
                }
                if (data.getWithdrawAmount() > 0) {
                    mHolder.withdraw.setText("-" + StringUtils.formatAmount(data.getWithdrawAmount(), 2));
                } else {
                    mHolder.withdraw.setText(StringUtils.formatAmount(data.getWithdrawAmount(), 2));
                }
                mHolder.balance.setText(StringUtils.formatAmount(data.getBalanceAmount(), 2));
                // Cash-back is shown in the refund column with "+" when positive.
                if (data.getCashBackAmount() > 0) {
                    mHolder.refund.setText("+" + StringUtils.formatAmount(data.getCashBackAmount(), 2));
                } else {
                    mHolder.refund.setText(StringUtils.formatAmount(data.getCashBackAmount(), 2));
                }
            }

            // Every row, the header included, gets a listener carrying that row's item.
            holder.itemView.setOnClickListener(new IncomeBillClickListener(this, data));

        }

        @Override
        public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder mHolder = null;
            if (itemViewType == viewType) {
                if (billType == 3) {
                    View mItemView = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_share, parent, false);
                    mHolder = new ShareViewHolder(mItemView);
                } else {
                    View mItemView = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_sale_income, parent, false);
                    mHolder = new SaleIncomeViewHolder(mItemView);
                }
            } else {
                mHolder = new IncomeBillViewHolder(this, createHeaderView());
            }
            return mHolder;
        }

        @Override
        public int getBaseItemViewType(int position) {
            // Position 0 maps to the header type (1); every later position, such as 3, maps to the
            // item type (2).
            return position > 0 ? itemViewType : headerViewType;
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onRefreshing() {
            loadBills();
        }
    }

    /**
     * Four text columns, matching the four-column header built for type 3.
     */
    class ShareViewHolder extends RecyclerView.ViewHolder {
        private TextView time, income, balance, withdraw;

        public ShareViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.txt_time);
            income = (TextView) itemView.findViewById(R.id.txt_income);
            withdraw = (TextView) itemView.findViewById(R.id.txt_withdraw);
            balance = (TextView) itemView.findViewById(R.id.txt_balance);
        }
    }

    /**
     * Five text columns, matching the five-column header built for type 4.
     */
    class SaleIncomeViewHolder extends RecyclerView.ViewHolder {
        private TextView time, income, refund, withdraw, balance;

        public SaleIncomeViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.txt_time);
            income = (TextView) itemView.findViewById(R.id.txt_income);
            refund = (TextView) itemView.findViewById(R.id.txt_refund);
            withdraw = (TextView) itemView.findViewById(R.id.txt_withdraw);
            balance = (TextView) itemView.findViewById(R.id.txt_balance);
        }
    }
}
