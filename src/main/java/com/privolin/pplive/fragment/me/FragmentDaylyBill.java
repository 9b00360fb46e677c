/*
 * Shows one day's bills for an account as a paged list with a header row. The bill kind comes from
 * the activity's intent extra and picks one of three endpoints and menus. The day is taken from
 * the arguments or from today, and the arrows or a picker change it; a popup menu sets a filter
 * code. Each change resets pageIndex to 1 and calls loadBills, whose reply reaches showBills
 * through onRequestSuccess. showBills merges pages into the shared bills list, keeps a placeholder
 * at index 0 for the header, and advances pageIndex, while the inner list view reads that same
 * list when binding rows.
 */
package com.privolin.pplive.fragment.me;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.model.request.DaylyBillReqObj;
import com.privolin.pplive.model.response.BillInfo;
import com.privolin.pplive.model.response.DaylyBillResObj;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.FragmentBillDetail;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.DensityUtils2;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.view.ActionPopupMenu;
import com.privolin.pplive.wigdet.DateTimePickerDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 账户日账单
 */
public class FragmentDaylyBill extends FragmentBase implements AdapterView.OnItemClickListener,
        DateTimePickerDialog.OnDateChangedListener {
    /**
     * Filled in by ButterKnife.bind in onCreateView; it is shown instead of the list when a first
     * page returns no bills.
     */
    @Bind(R.id.txt_bill_empty)
    TextView txtBillEmpty;
    /**
     * Shows selectedDate in the yyyy年MM月dd日 form and opens the date picker when clicked.
     */
    @Bind(R.id.txt_date)
    TextView txtDate;

    /**
     * Both arrow images are routed by onClick to changeDate, which moves the day back or forward
     * by one.
     */
    @Bind(R.id.img_date_minus)
    ImageView imgDateMinus;

    @Bind(R.id.img_date_plus)
    ImageView imgDatePlus;

    /**
     * Container that the bill list view is appended to, below its existing children, on the first
     * showBills call.
     */
    @Bind(R.id.layout_root)
    LinearLayout mRootLayout;

    /**
     * Built on first use in showDatePicker and reused afterwards.
     */
    private DateTimePickerDialog datePickerDialog;
    /**
     * Despite the type name, this is the pull-to-refresh list view itself; showBills creates it
     * and adds it to mRootLayout lazily.
     */
    private BillAdapter adapter;

    /**
     * Created in onActivityCreated and finished and cleared in onDestroyView; every request in
     * loadBills goes through it.
     */
    private VolleyHttpApi requestManager;

    /**
     * Filter code sent with each request. It starts at 0, the same code that the first menu label
     * maps to, and onItemClick replaces it from typeCodes.
     */
    private int filterType;

    /** 查询的日期。格式：2016-5-29*/
    private String selectedDate;
    FragmentBillDetail billDetailFragment;

    /** 要查询的帐单类型：1，对账	3，分润流水	4，货款收入流水 */
    int billType = 1;

    /**
     * Built once in showTypeMenu with the labels for the current billType.
     */
    private ActionPopupMenu typeMenu;

    /** 页索引。默认为第1页。 */
    private int pageIndex = 1;

    /**
     * Rows shown by the list, in order. Index 0 holds headerBill and the rest are bills from every
     * page loaded since the last reset to page 1; onBindBaseViewHolder reads this list directly.
     */
    private ArrayList<BillInfo> bills = new ArrayList<>();

    /**
     * Placeholder that keeps position 0 taken, so list positions line up with getBaseItemViewType,
     * which treats position 0 as the header.
     */
    private BillInfo headerBill = new BillInfo();

    /** 对账 */
    private String[] checkingMenuItems = new String[]{"全部明细", "分润对账", "货款对账"};

    /** 分润流水 */
    private String[] shareMenuItems = new String[]{"全部明细", "分润收入", "分润提现"};

    /** 货款收入流水 */
    private String[] incomeMenuItems = new String[]{"全部明细", "货款收入", "货款退款", "货款提现"};

    /** 帐单类型的过滤条件。 */
    private Map<String, Integer> typeCodes = new HashMap<>();

    /**
     * View type codes returned by getBaseItemViewType and matched in onCreateBaseViewHolder.
     */
    private final int headerViewType = 1;
    private final int itemViewType = 2;

    /** 返回时是否需要刷新账单列表。 */
    private boolean needRefresh = false;

    /**
     * Inflates without a parent, binds the annotated fields, then fills the date row; initViews
     * needs the bound views, so this order matters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dayly_bill, null);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * Takes the day from the select_date argument, or uses today in yyyy-M-d form when that is
     * absent or empty. For example, 2016-5-29 is shown as 2016年05月29日. Clicks go to this
     * fragment's onClick.
     */
    private void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedDate = bundle.getString("select_date");
        }

        if (TextUtils.isEmpty(selectedDate)) {
            selectedDate = (TimeDialogs.getFormatTime(System.currentTimeMillis(), "yyyy-M-d"));
        }

        txtDate.setText(TimeDialogs.convertFormat(selectedDate, "yyyy-M-d", "yyyy年MM月dd日"));
        txtDate.setOnClickListener(this);
        imgDateMinus.setOnClickListener(this);
        imgDatePlus.setOnClickListener(this);

    }

    /**
     * Reads the bill kind before the first request because loadBills picks its endpoint from
     * billType. An intent without the extra gives -1, which matches no endpoint case. The request
     * manager has to exist before loadBills runs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        billType = getActivity().getIntent().getIntExtra("account_bill_type", -1);

        requestManager = new VolleyHttpApi(this);
        hostActivity.showLoadingView(true);
        loadBills(pageIndex);
    }

    /**
     * Sends the date, filter code and page number as strings to the endpoint for billType; only 1,
     * 3 and 4 send anything. The endpoint strings must match those checked in onRequestSuccess,
     * which routes the reply to showBills.
     */
    private void loadBills(int pageIndex) {
        DaylyBillReqObj params = new DaylyBillReqObj();
        params.setDateQuery(selectedDate);
        params.setType(filterType + "");
        params.setPageIndex(pageIndex + "");

        switch (billType) {
            case 1:
                requestManager.POST(3, "v1.0/userwallet/listReconciliations", params);
                break;
            case 3:
                requestManager.POST(3, "v1.0/userwallet/listRunFlows", params);
                break;
            case 4:
                requestManager.POST(3, "v1.0/userwallet/listPaymentFlows", params);
                break;
        }
    }

    /**
     * The flag is acted on in onHiddenChanged the next time the fragment is shown.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * The parameter holds only the page just received and shadows the field this.bills, which
     * holds every row.
     */
    private void showBills(ArrayList<BillInfo> bills) {
        if (adapter == null) {
            adapter = new BillAdapter(getContext());
            adapter.setDatas(this.bills);
        }

        // Adds the list view to the layout only once, with a 10dp top gap, and keeps it hidden
        // until a first page with data arrives.
        if (-1 == mRootLayout.indexOfChild(adapter)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = DensityUtils2.dip2px(10.0f);
            adapter.setLayoutParams(params);

            mRootLayout.addView(adapter);
            adapter.setVisibility(View.GONE);
        }

        // Page 1 starts a fresh list, which also removes the header placeholder; it is put back
        // below.
        if (pageIndex == 1) {
            this.bills.clear();
        }
        if (bills != null && !bills.isEmpty()) {
            this.bills.addAll(bills);
        }

        // 刷新后有数据则显示列表，无则显示提示信息
        if (pageIndex == 1 && (bills == null || bills.isEmpty())) {
            // Only a first page changes visibility; an empty later page leaves both views as they
            // were.
            txtBillEmpty.setVisibility(View.VISIBLE);
            adapter.setVisibility(View.GONE);
        } else if (pageIndex == 1 && bills != null && !bills.isEmpty()) {
            txtBillEmpty.setVisibility(View.GONE);
            adapter.setVisibility(View.VISIBLE);
        }

        // Keeps a single header entry at index 0, so a first page of 3 bills gives a list of size
        // 4.
        if (!this.bills.contains(headerBill)) {
            this.bills.add(0, headerBill);
        }

        // 置PullRefreshRecyclerView:上拉加载标识
        adapter.setCanLoadMore(bills != null && !bills.isEmpty());

        // 存在数据显示数据列表
        if (this.bills.size() > 1) {
            // A size of 1 means only the header is present, so the list is not redrawn when
            // nothing was loaded.
            adapter.notifyDataSetChanged();
        }

        adapter.setRefreshing(false);
        // Advances after every successful reply, empty or not. A first load of page 1 leaves
        // pageIndex at 2, which onLoadMore then requests.
        pageIndex++;
    }

    /**
     * Handles only the three bill endpoints. A success code whose data has another type passes
     * null, which showBills treats as an empty page.
     */
    @Override
    public void onRequestSuccess(String method, ResObj resObj, boolean isLocalData) {
        super.onRequestSuccess(method, resObj, isLocalData);
        if ("v1.0/userwallet/listReconciliations".equals(method)
                || "v1.0/userwallet/listRunFlows".equals(method)
                || "v1.0/userwallet/listPaymentFlows".equals(method)) {

            // Any of the three bill endpoints ends the loading dialog and the loading view, even
            // when the response code is not success.
            dismissLoadingDialog();
            hostActivity.showLoadingView(false);

            if (ResObj.CODE_SUCCESS == resObj.getCode()) {

                ArrayList<BillInfo> bills = null;
                if (resObj.getData() instanceof DaylyBillResObj) {
                    DaylyBillResObj resObject = (DaylyBillResObj) resObj.getData();
                    bills = resObject.getList();
                }

                showBills(bills);
            }
        }
    }

    /**
     * Only the loading view is hidden here, and only when the host activity is present. pageIndex
     * is not advanced, so the next load-more asks for the same page again.
     */
    @Override
    public void onRequestError(String method, int errorCode, String errorMsg) {
        super.onRequestError(method, errorCode, errorMsg);
        if (null != hostActivity) {
            hostActivity.showLoadingView(false);
        }
    }

    /**
     * Puts the filter text on the toolbar's right menu and picks the title from billType; any
     * other bill type leaves the title as it was.
     */
    private void updateToolbar() {
        if (toolbarConfig == null) {
            toolbarConfig = new ToolbarConfig();
        }
        toolbarConfig.rightMenuText = getString(R.string.filter);
        toolbarConfig.rightMenuVisible = true;
        toolbarConfig.rightMenuBackground = 0;
        toolbarConfig.dividerVisible = false;
        switch (billType) {
            case 1:
                toolbarConfig.title = getString(R.string.title_acc_checking_dayly);
                break;
            case 3:
                toolbarConfig.title = getString(R.string.title_share_dayly);
                break;
            case 4:
                toolbarConfig.title = getString(R.string.title_income_dayly);
                break;
        }
        hostActivity.enableToolbarRightMenu(true);
        setToolbar();
    }

    /**
     * Rebuilds the toolbar on each resume. A pending refresh flag is cleared here without
     * reloading, so a reload happens only through onHiddenChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateToolbar();

        if (needRefresh) {
            needRefresh = false;
        }
    }

    /**
     * Goes back to the day from the arguments, or to today, which replaces a day chosen with the
     * arrows or the picker. It then reloads from page 1 behind the loading dialog.
     */
    private void reloadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedDate = bundle.getString("select_date");
        }

        if (TextUtils.isEmpty(selectedDate)) {
            selectedDate = (TimeDialogs.getFormatTime(System.currentTimeMillis(), "yyyy-M-d"));
        }

        txtDate.setText(TimeDialogs.convertFormat(selectedDate, "yyyy-M-d", "yyyy年MM月dd日"));
        showLoadingDialog();

        pageIndex = 1;
        loadBills(pageIndex);
    }

    /**
     * Reloads only when the fragment becomes visible with a refresh pending, then clears the flag.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!isHidden() && needRefresh) {
            reloadData();
            needRefresh = false;
        }
    }

    /**
     * Builds the column titles used at position 0. Widths are zero with weights 1, 1.2 and 1, so
     * the row splits over 3.2 parts: 31.25% for time, 37.5% for order number and 31.25% for
     * amount.
     */
    private View createHeaderView() {
        LinearLayout headerView = new LinearLayout(getContext());
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.setPadding(0, DensityUtils2.dip2px(10), 0, DensityUtils2.dip2px(10));
        headerView.setBackgroundColor(Color.WHITE);

        TextView headerDate = new TextView(getContext());
        headerDate.setText(R.string.time);
        // Each of the three columns gets its own params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        headerDate.setLayoutParams(params);
        headerDate.setGravity(Gravity.CENTER);
        headerDate.setTextSize(14);
        int color = getResources().getColor(R.color.praise_color);
        headerDate.setTextColor(color);
        headerView.addView(headerDate);

        TextView headerDesc = new TextView(getContext());
        headerDesc.setText(R.string.order_no);
        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1.2f;
        headerDesc.setLayoutParams(params);
        headerDesc.setTextSize(14);
        headerDesc.setTextColor(color);
        headerDesc.setGravity(Gravity.CENTER);
        headerView.addView(headerDesc);

        TextView headerAmount = new TextView(getContext());
        headerAmount.setText(R.string.amount);
        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        headerAmount.setLayoutParams(params);
        headerAmount.setTextSize(14);
        headerAmount.setTextColor(color);
        headerAmount.setGravity(Gravity.CENTER);
        headerView.addView(headerAmount);

        return headerView;
    }

    /**
     * Parses selectedDate, moves it one day according to the arrow pressed, and reloads page 1;
     * any id other than the minus arrow counts as plus. Calendar carries across months and years,
     * so 2016-5-31 plus one gives 2016-6-1, shown as 2016年06月01日.
     */
    private void changeDate(int btnId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        try {
            Date date = sdf.parse(selectedDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (R.id.img_date_minus == btnId) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            selectedDate = sdf.format(calendar.getTime());

            Logger.e(selectedDate + "");

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
            txtDate.setText(sdf2.format(calendar.getTime()));

            pageIndex = 1;
            showLoadingDialog();
            loadBills(pageIndex);
        } catch (ParseException e) {
            CrashReport.postCatchedException(new Throwable(e.getMessage() + ""));
        }
    }

    /**
     * Fills the label-to-code map once, with the labels of all three menus sharing one map. The
     * first label is the same text in every menu, so it is stored once, from checkingMenuItems,
     * and maps to 0 for every bill type. As examples, the second checking label maps to 4 and the
     * second income label maps to 1.
     */
    private void initTypeCodes() {
        if (typeCodes.isEmpty()) {
            typeCodes.put(checkingMenuItems[0], 0);
            typeCodes.put(checkingMenuItems[1], 4);
            typeCodes.put(checkingMenuItems[2], 1);

            typeCodes.put(shareMenuItems[1], 1);
            typeCodes.put(shareMenuItems[2], 2);

            typeCodes.put(incomeMenuItems[1], 1);
            typeCodes.put(incomeMenuItems[2], 2);
            typeCodes.put(incomeMenuItems[3], 3);
        }
    }

    /**
     * Builds the menu on the first call with the labels for billType, using the checking labels
     * for any unmatched type, then shows it if it is not already visible.
     */
    private void showTypeMenu() {
        initTypeCodes();
        if (typeMenu == null) {
            typeMenu = new ActionPopupMenu(getContext());
            typeMenu.setWidth(DensityUtils2.dip2px(160));
            typeMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            String[] menuItems = checkingMenuItems;
            switch (billType) {
                case 4:
                    menuItems = incomeMenuItems;
                    break;
                case 3:
                    menuItems = shareMenuItems;
                    break;
                case 1:
                default:
                    menuItems = checkingMenuItems;
                    break;

            }

            ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.item_menu,
                    Arrays.asList(menuItems));
            typeMenu.setAdapter(adapter);
            typeMenu.setOnItemClickListener(this);
        }

        // The offset is the screen width minus the 160dp menu width and a 5dp margin, which places
        // the menu at the right edge. With 5dp as 15px and 160dp as 480px on a 1080px-wide screen,
        // the offset is 585px.
        if (!typeMenu.isShowing()) {
            // 菜单的水平偏移
            int xOffSet = Application.sharedInstance().getScreentSize().getWidth() - DensityUtils2.dip2px(5)
                    - DensityUtils2.dip2px(160);

            // 基于锚点显示下拉菜单
            typeMenu.showAsDropDown(hostActivity.toolbar, xOffSet, DensityUtils2.dip2px(-0.5f));
        }
    }

    /**
     * Creates a day-only picker once with touch-outside cancelling turned off; the chosen day
     * arrives in onDateChanged.
     */
    private void showDatePicker() {
        if (datePickerDialog == null) {
            datePickerDialog = new DateTimePickerDialog.Builder(getContext()).showYear(true)
                    .showMonth(true).showDay(true).showHour(false)
                    .showMinute(false).create();
            datePickerDialog.setCanceledOnTouchOutside(false);
            datePickerDialog.setOnDateChangedListener(this);
        }

        if (!datePickerDialog.isShowing()) {
            datePickerDialog.show();
        }
    }

    /**
     * Handles the date label, both arrows and the toolbar's right menu; other ids get only the
     * base handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_date:
                showDatePicker();
                break;

            case R.id.img_date_minus:
            case R.id.img_date_plus:
                changeDate(v.getId());
                break;

            case R.id.toolbarRightMenu:
                showTypeMenu();
                break;
        }
    }

    /**
     * Maps the clicked position in the current menu to its code, for example position 1 under
     * billType 3 gives 1, then reloads page 1 and closes the menu. The map value is unboxed, so
     * each label needs an entry; showTypeMenu runs initTypeCodes before the menu can be clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (billType) {
            case 1:
                filterType = typeCodes.get(checkingMenuItems[position]);
                break;
            case 3:
                filterType = typeCodes.get(shareMenuItems[position]);
                break;
            case 4:
                filterType = typeCodes.get(incomeMenuItems[position]);
                break;
        }

        pageIndex = 1;
        showLoadingDialog();

        loadBills(pageIndex);
        typeMenu.dismiss();
    }

    /**
     * Builds the day without zero padding to match yyyy-M-d, so 2016, 5, 29 becomes 2016-5-29;
     * hour and minute are ignored. The request goes out before the label is updated.
     */
    @Override
    public void onDateChanged(int year, int month, int day, int hour, int minute) {
        Logger.e(year + "-" + month + "-" + day);
        selectedDate = year + "-" + month + "-" + day;
        pageIndex = 1;
        showLoadingDialog();

        loadBills(pageIndex);

        txtDate.setText(TimeDialogs.convertFormat(selectedDate, "yyyy-M-d", "yyyy年MM月dd日"));
    }

    /**
     * Ends the request manager and drops it; it is recreated only in onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestManager != null) {
            requestManager.finish();
            requestManager = null;
        }
    }

    /**
     * Pull-to-refresh list that also serves as the adapter. Rows come from the fragment's bills
     * list, position 0 uses the header view, and pull or scroll events call back into loadBills.
     */
    class BillAdapter extends PullToRefreshRecyclerView {
        final FragmentDaylyBill fragment = FragmentDaylyBill.this;

        public BillAdapter(Context context) {
            super(context);
        }

        /**
         * Binds only the inner row holder type. A row shows the creation time, the order id above
         * the bill type, and a signed amount whose placeholder and colour depend on billType,
         * sourceType and status.
         */
        @Override
        public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BillViewHolder) {
                BillViewHolder billViewHolder = (BillViewHolder) holder;
                BillInfo bill = bills.get(position);
                billViewHolder.dateView.setText(TimeDialogs.getFormatTime(bill.getCreateOn(), "yyyy-MM-dd HH:mm:ss"));
                switch (billType) {
                    case 1:
                        billViewHolder.amountView.setText(getString(R.string.place_holder_item_checking_amount)
                                .replace("#amount", StringUtils.formatAmount(bill.getAmount(), 2)));
                        billViewHolder.amountView.setTextColor(Color.parseColor("#06c76f"));
                        billViewHolder.descView.setText(bill.getSaleOrdersId() + "\n" + bill.getType());
                        break;
                    case 3:            // 分润收入与提现
                        // For share flows, sourceType 2 with status 2 is shown as an addition in
                        // red and any other status as a deduction in orange; sourceType 1 is shown
                        // as an addition.
                        if (2 == bill.getSourceType()) {
                            if (bill.getStatus() == 2) {
                                billViewHolder.amountView.setText(getString(R.string.place_holder_add_amount)
                                        .replace("#amount", StringUtils.formatAmount(bill.getAmount(), 2)));
                                billViewHolder.amountView.setTextColor(Color.parseColor("#ff2e48"));
                            } else {
                                billViewHolder.amountView.setText(getString(R.string.place_holder_minus_amount)
                                        .replace("#amount", StringUtils.formatAmount(bill.getAmount(), 2)));
                                billViewHolder.amountView.setTextColor(Color.parseColor("#ff9c0f"));
                            }
                        }
                        if (1 == bill.getSourceType()) {
                            billViewHolder.amountView.setText(getString(R.string.place_holder_add_amount)
                                    .replace("#amount", StringUtils.formatAmount(bill.getAmount(), 2)));
                            billViewHolder.amountView.setTextColor(Color.parseColor("#ff2e48"));
                        }
                        billViewHolder.descView.setText(bill.getSaleOrdersId() + "\n" + bill.getType());
                        break;
                    case 4:           // 货款收入、退款、提现
                        // For payment flows, sourceType 3 with status 2 is an addition and other
                        // statuses are deductions; every other sourceType is shown as an addition.
                        if (3 == bill.getSourceType()) {
                            if (2 == bill.getStatus()) {
                                billViewHolder.amountView.setText(getString(R.string.place_holder_add_amount)
                                        .replace("#amount", StringUtils.formatAmount(bill.getAmount(), 2)));
                                billViewHolder.amountView.setTextColor(Color.parseColor("#ff2e4c"));
                            } else {
                                billViewHolder.amountView.setText(getString(R.string.place_holder_minus_amount)
                                        .replace("#amount", StringUtils.formatAmount(bill.getAmount(), 2)));
                                billViewHolder.amountView.setTextColor(Color.parseColor("#fc9e0f"));
                            }
                        } else {
                            billViewHolder.amountView.setText(getString(R.string.place_holder_add_amount)
                                    .replace("#amount", StringUtils.formatAmount(bill.getAmount(), 2)));
                            billViewHolder.amountView.setTextColor(Color.parseColor("#ff2e4c"));
                        }
                        billViewHolder.descView.setText(bill.getSaleOrdersId() + "\n" + bill.getType());
                        break;
                }
                // A new listener carrying this row's bill is attached on every bind, so a recycled
                // view does not keep the previous row's bill.
                billViewHolder.itemView.
                        setOnClickListener(new BillItemClickListener(this, bill));
            }
        }

        /**
         * The row type gets the inflated item layout, and any other type gets the header view
         * wrapped in the top-level BillViewHolder. That class is named in full because the inner
         * class of the same name hides it here.
         */
        @Override
        public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
            if (itemViewType == viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_info,
                        parent, false);
                return new BillViewHolder(view);
            }

            return new com.privolin.pplive.fragment.me.BillViewHolder(this, createHeaderView());
        }

        @Override
        public int getBaseItemViewType(int position) {

            // Position 0 is the header; this holds because showBills keeps headerBill at index 0.
            return position > 0 ? itemViewType : headerViewType;
        }

        @Override
        public void onLoadMore() {
            // Requests pageIndex, which showBills has already moved past the last loaded page.
            loadBills(pageIndex);
        }

        @Override
        public void onRefreshing() {
            // Resetting to 1 makes showBills clear the old rows when the reply arrives.
            pageIndex = 1;
            loadBills(pageIndex);
        }
    }

    /**
     * Looks up the three text views of item_bill_info once, when the holder is created.
     */
    class BillViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView descView;
        private TextView amountView;

        public BillViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.txt_date);
            descView = (TextView) itemView.findViewById(R.id.txt_desc);
            amountView = (TextView) itemView.findViewById(R.id.txt_amount);
        }
    }
}
