/*
 * Shows one month of wallet bills as a paged, pull-to-refresh list with monthly totals. Once the
 * activity is created, it reads the bill type from the intent, sets the current month, builds the
 * list and requests page 1. The arrows and the month picker change queryMonth and call reload.
 * Replies to findMoneyLogs reach onRequestSuccess or onRequestError, which clear the loading flag;
 * showBills appends rows, advances page and fills the totals once per reload. The loading and
 * reloadPending flags keep one request in flight, and a reload made during a request is replayed
 * after that request ends.
 */
package com.privolin.pplive.fragment.me;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.model.Bill;
import com.privolin.pplive.model.BillItem;
import com.privolin.pplive.model.BillMonth;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.FragmentBillDetail;
import com.privolin.pplive.ui.customeview.BaseViewHolder;
import com.privolin.pplive.ui.customeview.MonthYearPicker;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.TimeDialogs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own item-click and month-picker listener: row taps reach onItemClick and a picked
 * month reaches onDateChanged.
 */
public class FragmentSecondaryHistoryBill extends FragmentBase implements AdapterView.OnItemClickListener, MonthYearPicker.OnDateChangeListener {

    @Bind(R.id.img_date_minus)
    ImageView imgDateMinus;
    @Bind(R.id.img_date_plus)
    ImageView imgDatePlus;
    @Bind(R.id.txt_date)
    TextView txtDate;
    @Bind(R.id.txt_circle_trade)
    TextView txtCircleTrade;
    @Bind(R.id.txt_freeze_amount)
    TextView txtFreezeAmount;
    @Bind(R.id.txt_trade_amount)
    TextView txtTradeAmount;
    @Bind(R.id.fragmentBillContainer)
    FrameLayout mFragmentContainer;

    /**
     * Created in onActivityCreated, then cleared and dropped in onDetach; every bill request goes
     * through it.
     */
    private VolleyHttpApi dataRequester;
    private PullToRefreshRecyclerView<Bill> billList;
    /**
     * Read from the intent extra account_bill_type and stays -1 when the extra is absent. Values 1
     * and 2 choose the badge and the earnings total.
     */
    private int billType = -1;
    /**
     * Month sent to the server, as year-month; onActivityCreated sets it to the current month.
     */
    private String queryMonth = "";
    /**
     * Next page to request. reload sets it to 1, and showBills increments it after each handled
     * success, so an error leaves it unchanged and the same page is asked for again.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter by setDatas. The adapter and onItemClick index into it,
     * so it is cleared and refilled in place, not replaced.
     */
    private ArrayList<Bill> bills = new ArrayList<>();

    /**
     * True while a findMoneyLogs request is out; requestBills does nothing while it is set.
     */
    private boolean loading = false;
    /**
     * Set when reload() is called while a request is running. That request's response is then
     * dropped and page 1 is requested again.
     */
    private boolean reloadPending = false;
    /**
     * Created on first use and kept for later taps.
     */
    private MonthYearPicker datePicker;//时间选择器


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_secondary_bill, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read before setupList, because setupList picks the badge from billType.
        billType = getActivity().getIntent().getIntExtra("account_bill_type", -1);

        queryMonth = TimeDialogs.getFormatTime(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");

        txtDate.setText(TimeDialogs.getFormatTime(Calendar.getInstance().getTimeInMillis(), "yyyy年MM月"));

        setupList();
        // Must exist before requestBills, which calls GET on it.
        dataRequester = new VolleyHttpApi(FragmentSecondaryHistoryBill.this);
        hostActivity.showLoadingView(true);
        requestBills();/**添加数据**/
    }

    private void setupList() {
        billList = new BillListAdapter(hostActivity);
        billList.enableSpringbackEffect(false);
        // Load-more starts enabled; showBills turns it off when a page returns fewer than 20 rows.
        billList.setCanLoadMore(true);
        billList.getRecyclerView().clearAnimation();
        billList.getRecyclerView().setLayoutAnimation(null);
        billList.setNoResultTextVisiable(true, getString(R.string.no_bill_info));
        // The list shares bills, so later changes appear after notifyDataSetChanged.
        billList.setDatas(bills);
        mFragmentContainer.addView(billList);


        imgDateMinus.setOnClickListener(this);
        imgDatePlus.setOnClickListener(this);
        txtDate.setOnClickListener(this);

        //按照类型设置标记
        if (billType == 1 || billType == 2) {
            final Drawable ind;
            // The themed getDrawable overload exists from API 21 and setBackground from API 16;
            // older devices use the older calls.
            if (Build.VERSION.SDK_INT >= 21) {
                ind = getResources().getDrawable(R.drawable.circle_for_in, getContext().getTheme());
            } else {
                ind = getResources().getDrawable(R.drawable.circle_for_in);
            }
            if (Build.VERSION.SDK_INT >= 16) {
                txtCircleTrade.setBackground(ind);
            } else {
                txtCircleTrade.setBackgroundDrawable(ind);
            }
            txtCircleTrade.setText(R.string.in);
        }

        if (billType == 2) {
            final Drawable ind;
            if (Build.VERSION.SDK_INT >= 21) {
                ind = getResources().getDrawable(R.drawable.circle_for_out, getContext().getTheme());
            } else {
                ind = getResources().getDrawable(R.drawable.circle_for_out);
            }
            if (Build.VERSION.SDK_INT >= 16) {
                txtCircleTrade.setBackground(ind);
            } else {
                txtCircleTrade.setBackgroundDrawable(ind);
            }
            txtCircleTrade.setText(R.string.out);
        }
    }

    private void requestBills() {
        if (!loading) {
            loading = true;
            // The arguments fill the request in the order month, billType / 10, page.
            dataRequester.GET(3, true, "v1.0/wallet/findMoneyLogs", new String[]{queryMonth, billType / 10 + "", page + ""});
        }
    }

    @Override
    public void onRequestSuccess(String path, ResObj resObj, boolean isFromCache) {
        super.onRequestSuccess(path, resObj, isFromCache);
        if ("v1.0/wallet/findMoneyLogs".equals(path)) {
            // A reply overtaken by a reload is dropped here before any UI change, and page 1 is
            // requested in its place.
            if (requestAgainIfReloaded()) {
                return;
            }
            this.dismissLoadingDialog();

            if (null != hostActivity) {
                hostActivity.showLoadingView(false);
            }
            // Rows are shown only when the code equals NO_ID. Data that is not a BillItem is
            // passed as null, which on page 1 empties the list and turns load-more off.
            if (VolleyHttpApi.NO_ID == resObj.getCode()) {
                showBills(resObj.getData() instanceof BillItem ? (BillItem) resObj.getData() : null);
            }
            // Cleared on every reply to this path, whatever its code, so the next load-more or
            // reload can start.
            loading = false;
        }
    }

    @Override
    public void onRequestError(String path, int crCode, String errMsg) {
        super.onRequestError(path, crCode, errMsg);

        if ("v1.0/wallet/findMoneyLogs".equals(path)) {
            if (requestAgainIfReloaded()) {
                return;
            }
            this.dismissLoadingDialog();
            if (null != hostActivity) {
                hostActivity.showLoadingView(false);
            }
            // page is not advanced on error, so the next request repeats the same page.
            loading = false;
        }
    }

    private void showBills(BillItem billItem) {

        ArrayList<Bill> currentBills = null;
        BillMonth billMonth = null;
        if (null != billItem) {
            currentBills = (ArrayList) billItem.getWalletLog();
            List<BillMonth> billMonths = billItem.getWalletLogMonth();
            // Only the first month summary is used.
            if (null != billMonths && 0 < billMonths.size()) {
                billMonth = billMonths.get(0);
            }
        }
        // Page 1 replaces the rows; later pages append to them.
        if (page == 1) {
            bills.clear();
        }
        if (null != currentBills && !currentBills.isEmpty()) {
            bills.addAll(currentBills);
        }
        billList.getAdapter().notifyDataSetChanged();
        if (null != currentBills) {
            // 20 rows counts as a full page. Fewer rows, or none, means scrolling asks for no
            // further page.
            if (currentBills.size() >= 20) {
                billList.setCanLoadMore(true);
            } else {
                billList.setCanLoadMore(false);
            }
        } else {
            billList.setCanLoadMore(false);
        }
        billList.setRefreshing(false);
        page++;
        // The tag marks that the totals were set since the last reload. reload clears it, so the
        // totals come from the first page after a reload and later pages leave them alone.
        if (null == txtFreezeAmount.getTag()) {
            if (null != billMonth) {
                txtFreezeAmount.setText(billMonth.getCountForzen() + "元");
                // Types 1 and 2 show earnings; any other type shows expense.
                if (billType == 1 || billType == 2) {
                    txtTradeAmount.setText(billMonth.getCountEarn() + "元");
                } else {
                    txtTradeAmount.setText(billMonth.getCountExpense() + "元");
                }
            } else {
                // Without a month summary, both totals show zero.
                txtFreezeAmount.setText("0.0元");
                txtTradeAmount.setText("0.0元");
            }
            txtFreezeAmount.setTag("SecondTime");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (dataRequester != null) {
            dataRequester.clear();
            dataRequester = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes bills directly, matching the adapter's positions.
        final Bill clickBill = bills.get(position);
        final FragmentBillDetail fragment = new FragmentBillDetail();
        final Bundle args = new Bundle();
        args.putSerializable("bill_detail", clickBill);
        fragment.setArguments(args);
        setFragmentNext(fragment);
        addFragment(R.id.container, fragment);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.img_date_minus:
            case R.id.img_date_plus:
                // The id tells plus from minus inside changeMonth.
                changeMonth(v.getId());
                break;
            case R.id.txt_date:
                showDatePicker();
                break;
            default:
                break;
        }
    }


    /**
     * The parameter holds a view id: img_date_plus steps forward and any other id steps back.
     */
    private void changeMonth(int day) {
        String[] months = null;
        int currYear = 0;
        int currMonth = 0;
        // When queryMonth is empty or has no dash, year and month stay 0, so plus gives month 1 of
        // year 0.
        if (!TextUtils.isEmpty(queryMonth)) {
            months = queryMonth.split("-");
            if (null != months && months.length > 1) {
                currYear = Integer.parseInt(months[0]);
                currMonth = Integer.parseInt(months[1]);
            }
        }
        int month = 1;
        int year = 0;
        if (R.id.img_date_plus == day) {
            month = currMonth + 1;
            // The year wraps: plus from month 12 gives month 1 of the next year, and minus from
            // month 1 gives month 12 of the previous one.
            if (month > 12) {
                month = 1;
                year = currYear + 1;
            } else {
                year = currYear;
            }
        } else {
            month = currMonth - 1;
            if (month < 1) {
                month = 12;
                year = currYear - 1;
            } else {
                year = currYear;
            }
        }

        // The label pads months below 10 with a zero; queryMonth below takes the month number as
        // is.
        if (month < 10) {
            txtDate.setText(year + getString(R.string.year) + "0" + month + getString(R.string.month));
        } else {
            txtDate.setText(year + getString(R.string.year) + month + getString(R.string.month));
        }
        queryMonth = year + "-" + month;


        showDefaultLoading();
        reload();
    }

    private void showDatePicker() {
        if (null == datePicker) {
            datePicker = new MonthYearPicker();
            datePicker.setOnDateChangeListener(this);
        }
        // Skips show when the dialog is already visible or added, so repeated taps do not add it
        // twice.
        if (datePicker.isVisible() || datePicker.isAdded()) {
            return;
        }
        datePicker.show(getFragmentManager(), "DateSelector");
    }

    @Override
    public void onDateChanged(int year, int month) {
        if (month < 10) {
            // Months below 10 are padded here, so month 3 is written as -03.
            queryMonth = year + "-0" + month;
            txtDate.setText(year + getString(R.string.year) + "0" + month + getString(R.string.month));
        } else {
            queryMonth = year + "-" + month;
            txtDate.setText(year + getString(R.string.year) + month + getString(R.string.month));
        }

        showDefaultLoading();
        reload();
    }

    /**
     * Page and tag are reset before the request. If a request is already running, its response is
     * dropped and page 1 is requested once it ends.
     */
    private void reload() {
        // Reset before requestBills, so the request asks for page 1 and showBills clears the list
        // and fills the totals again.
        page = 1;
        txtFreezeAmount.setTag(null);
        // Records whether a request was running. If one was, requestBills does nothing now, and
        // that request's reply triggers the page 1 request.
        reloadPending = loading;
        requestBills();
    }

    /** Drops the reply of a request that a reload overtook and asks for page 1 instead. */
    private boolean requestAgainIfReloaded() {
        if (!reloadPending) {
            return false;
        }
        reloadPending = false;
        // loading must be cleared first, or requestBills would skip the request.
        loading = false;
        requestBills();
        return true;
    }

    /**
     * Holds the five text views of one row. Each row view gets a click listener built from this
     * holder, the fragment and the item-click listener.
     */
    class BillViewHolder extends BaseViewHolder {
        TextView dateText;
        TextView timeText;
        TextView orderText;
        TextView typeText;
        TextView numText;

        public BillViewHolder(View view, AdapterView.OnItemClickListener l) {
            super(view);
            dateText = (TextView) view.findViewById(R.id.dateView);
            timeText = (TextView) view.findViewById(R.id.timeView);
            orderText = (TextView) view.findViewById(R.id.billOrderView);
            typeText = (TextView) view.findViewById(R.id.billTypeView);
            numText = (TextView) view.findViewById(R.id.billNumView);
            view.setOnClickListener(new SecondaryItemClickListener(this, FragmentSecondaryHistoryBill.this, l, view));
        }
    }

    class BillListAdapter extends PullToRefreshRecyclerView<Bill> {
        public BillListAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int i) {
            if (holder instanceof BillViewHolder) {
                // Reads the shared bills list by adapter position.
                final Bill bill = bills.get(i);
                final BillViewHolder billViewHolder = (BillViewHolder) holder;
                // Types 1 and 2 show the amount with a plus or minus sign and type 3 with +!, each
                // in its own colour; other types leave numText as it was.
                switch (bill.getBillType()) {
                    case 1:
                        billViewHolder.numText.setTextColor(0xffc56261);
                        billViewHolder.numText.setText("+" + bill.getMoney());
                        break;
                    case 2:
                        billViewHolder.numText.setTextColor(0xffebc344);
                        billViewHolder.numText.setText("-" + bill.getMoney());
                        break;
                    case 3:
                        billViewHolder.numText.setTextColor(0xff8ce082);
                        billViewHolder.numText.setText("+!" + bill.getMoney());
                        break;
                    default:
                        break;
                }
                billViewHolder.orderText.setText(bill.getObjNum() + "");
                billViewHolder.typeText.setText(bill.getTypeMes());
                long time = bill.getCrtime();
                // crtime is formatted twice, once as the date and once as the time of day.
                String date = TimeDialogs.getFormatTime(time, "yy-MM-dd");
                String time_ = TimeDialogs.getFormatTime(time, "HH:mm:ss");
                billViewHolder.dateText.setText(date);
                billViewHolder.timeText.setText(time_);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
            final View itemView = LayoutInflater.from(hostActivity).inflate(R.layout.fragment_bill_item, viewGroup, false);
            return new BillViewHolder(itemView, FragmentSecondaryHistoryBill.this);
        }

        @Override
        public int getBaseItemViewType(int i) {
            // All rows use a single view type.
            return 0;
        }

        @Override/**加载更多**/
        public void onLoadMore() {
            // Asks for the current page; requestBills ignores the call while a request is out.
            requestBills();
        }

        @Override/**刷新**/
        public void onRefreshing() {
            // Pull-to-refresh restarts from page 1 of the same month.
            reload();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The toolbar title is set only when the fragment is shown and a toolbar config exists.
        if (!isHidden() && null != toolbarConfig) {
            toolbarConfig.title = getString(R.string.withdraw_detail);
            setToolbar();
        }
    }


}
