/*
 * Shows one month of wallet bills, either reconciliation entries or withdrawal applications,
 * chosen by the bill type read from the host activity's intent. The selected month lives in
 * dateQuery; the arrow buttons, the month-year picker and pull-to-refresh all change or reuse it
 * and then call loadBills, which posts a request for the current type. onRequestSuccess stores the
 * returned list in checkBills or withdrawBills and calls refreshList, which puts a placeholder at
 * index 0 so the recycler's first row is a column header. Bill rows are bound straight from the
 * stored list by position, so that list and the adapter must stay in step.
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
import com.privolin.pplive.model.Bill;
import com.privolin.pplive.model.request.MonthlyBillReqObj;
import com.privolin.pplive.model.response.MonthlyCheckBill;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.model.response.WithdrawMonthlyBill;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.FragmentBillDetail;
import com.privolin.pplive.ui.customeview.MonthYearPicker;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.DensityUtils2;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.TimeDialogs;

import java.util.Calendar;
import java.util.List;

public class FragmentExpenseMonthlyBill extends FragmentBase 
	implements MonthYearPicker.OnDateChangeListener{
	
	@Bind(R.id.layout_root)
	LinearLayout mRootLayout;
	
	@Bind(R.id.txt_date)
	TextView txtDate;
	
	@Bind(R.id.txt_bill_empty)
	TextView txtBillEmpty;
	
	@Bind(R.id.img_date_minus)
	ImageView imgDateMinus;
	
	@Bind(R.id.img_date_plus)
	ImageView imgDatePlus;

	private VolleyHttpApi apiRequester;
	
	FragmentDaylyBill dailyBillFragment;
	FragmentBillDetail billDetailFragment;
	
	private BillListAdapter billAdapter;
	
	/**
	 * 1 selects the reconciliation list and 2 the withdrawal list; onActivityCreated overwrites
	 * this from the intent and falls back to -1, for which loadBills sends no request.
	 */
	private int billType = 1;
	/**
	 * Month sent to the server as year, dash, month with the month unpadded, so March ends in
	 * "-3"; the label shown to the user pads the month to two digits instead.
	 */
	private String dateQuery;
	
	private List<MonthlyCheckBill> checkBills;
	private List<WithdrawMonthlyBill> withdrawBills;
	
	private MonthYearPicker datePicker;
	/**
	 * Sentinel rows placed at index 0 of the bill lists so that position 0 binds as the header;
	 * the same instance is reused every time, which lets the contains check in refreshList avoid
	 * inserting it twice.
	 */
	private MonthlyCheckBill placeholderCheckBill = new MonthlyCheckBill();
	private WithdrawMonthlyBill placeholderWithdrawBill = new WithdrawMonthlyBill();
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_monthly_bill, null);
		ButterKnife.bind(this, contentView);
		return contentView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loadBills sends nothing while this is null, and onDestroyView clears it, so refreshes
		// that arrive after the view is gone do nothing.
		apiRequester = new VolleyHttpApi(this);
		billType = getActivity().getIntent().getIntExtra("account_bill_type", -1);
		// Query and label both start at the current month; the query pattern leaves the month
		// unpadded while the label pattern pads it.
		dateQuery = TimeDialogs.getFormatTime(Calendar.getInstance().getTimeInMillis(), "yyyy-M");
		txtDate.setText(TimeDialogs.getFormatTime(Calendar.getInstance().getTimeInMillis(), "yyyy年MM月"));
		imgDateMinus.setOnClickListener(this);
		imgDatePlus.setOnClickListener(this);
		txtDate.setOnClickListener(this);
		hostActivity.enableToolbarRightMenu(false);
		// The full loading view covers the first load only; later loads from changeMonth and
		// onDateChanged call showDefaultLoading instead.
		hostActivity.showLoadingView(true);
		loadBills();
	}
	
	private void loadBills(){
		if (null != apiRequester) {
			MonthlyBillReqObj reqObj = new MonthlyBillReqObj();
			reqObj.setDateQuery(dateQuery);
			// The two checks exclude each other by value, and any other bill type sends no request
			// at all.
			if (1 == billType) {
				apiRequester.POST(3, 
						"v1.0/userwallet/listReconciliationsByGroup", reqObj);
			}
			if (2 == billType) {
				apiRequester.POST(3, 
						"v1.0/userwallet/listExtractApply", reqObj);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// While hidden, the toolbar is left to whichever fragment is showing.
		if (!isHidden()) {
			updateToolbar();
		}
	}
	
	private void updateToolbar(){
		toolbarConfig = new ToolbarConfig();
		switch (billType) {
		case 1:
			toolbarConfig.title = getString(R.string.title_acc_checking_monthly);
			break;
		case 2:
			toolbarConfig.title = getString(R.string.title_withdraw_monthly);
		default:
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
	 * Parses the current query, steps one month and wraps across years: plus from month 12 gives
	 * month 1 of the next year, minus from month 1 gives month 12 of the previous year. If the
	 * query is empty or has no dash, year and month start from 0 before the step.
	 */
	private void changeMonth(int buttonId){
		int year = 0;
		int month = 0;
		if (!TextUtils.isEmpty(dateQuery)) {
			String[] dateInformation = dateQuery.split("-");
			if (dateInformation.length > 1) {
				year = Integer.parseInt(dateInformation[0]);
				month = Integer.parseInt(dateInformation[1]);
			}
		}
		if (R.id.img_date_plus == buttonId) {
			month = month + 1;
			if (month > 12) {
				month = 1;
				year = year + 1;
			}
		} else {
			month = month - 1;
			if (month < 1) {
				month = 12;
				year = year - 1;
			}
		}
		// The label pads single-digit months, so month 3 shows as 03, while dateQuery below keeps
		// the bare number.
		String monthPlaceHolder = month+"";
		if (month < 10) {
			monthPlaceHolder = "0"+month;
		}
		txtDate.setText(year + getString(R.string.year) + monthPlaceHolder + getString(R.string.month));
		dateQuery = year+"-"+month;
		showDefaultLoading();
		loadBills();
	}

	private void showDatePicker(){
		if (null == datePicker) {
			datePicker = new MonthYearPicker();
			datePicker.setOnDateChangeListener(this);
		}
		// Skips showing when the dialog is already visible or added, so a second tap on the label
		// before the first show lands does not open it twice.
		if (!datePicker.isVisible() && !datePicker.isAdded()) {
			datePicker.show(getFragmentManager(), "DateSelector");
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both arrows go to changeMonth, which tells them apart by the id passed through.
		switch (v.getId()) {
		case R.id.img_date_minus:
		case R.id.img_date_plus:
			changeMonth(v.getId());
			break;
		case R.id.txt_date:
			showDatePicker();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDateChanged(int year, int month) {
		// Rebuilds the query and label the same way changeMonth does, padding months below 10 for
		// the label only, then reloads.
		dateQuery = year+"-"+month;
		if (month < 10) {
			txtDate.setText(year+getString(R.string.year)+"0"+month+getString(R.string.month));
		} else {
			txtDate.setText(year+getString(R.string.year)+month+getString(R.string.month));
		}
		showDefaultLoading();
		loadBills();
	}
	
	/**
	 * Builds the column header row shown at position 0: date, description and amount columns
	 * weighted 1, 1.2 and 1 so the middle column gets a little more width. The middle title is
	 * info for reconciliation and order number for any other type.
	 */
	private View createHeaderView(){
		LinearLayout container = new LinearLayout(getContext());
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		container.setPadding(0, DensityUtils2.dip2px(10), 0, DensityUtils2.dip2px(10));
		container.setBackgroundColor(Color.WHITE);
		
		// This local label shadows the txtDate field and only belongs to the header row.
		TextView txtDate = new TextView(getContext());
		txtDate.setText(R.string.time);
		LinearLayout.LayoutParams timeLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		timeLayoutParam.weight = 1;
		txtDate.setLayoutParams(timeLayoutParam);
		txtDate.setGravity(Gravity.CENTER);
		txtDate.setTextSize(14);
		int txtColor = getResources().getColor(R.color.praise_color);
		txtDate.setTextColor(txtColor);
		container.addView(txtDate);
		
		TextView txtInfo = new TextView(getContext());
		if (1 == billType) {
			txtInfo.setText(R.string.info);
		} else {
			txtInfo.setText(R.string.order_no);
		}
		timeLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		timeLayoutParam.weight = 1.2f;
		txtInfo.setLayoutParams(timeLayoutParam);
		txtInfo.setTextSize(14);
		txtInfo.setTextColor(txtColor);
		txtInfo.setGravity(Gravity.CENTER);
		container.addView(txtInfo);
		
		TextView txtAmount = new TextView(getContext());
		txtAmount.setText(R.string.amount);
		timeLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		timeLayoutParam.weight = 1;
		txtAmount.setLayoutParams(timeLayoutParam);
		txtAmount.setTextSize(14);
		txtAmount.setTextColor(txtColor);
		txtAmount.setGravity(Gravity.CENTER);
		container.addView(txtAmount);
		
		return container;
	}
	
	/**
	 * Creates the list view once and adds it to the root layout only if it is not already a child,
	 * so repeated loads reuse one view. A null or empty list hides it and shows the empty label; a
	 * non-empty list gets the placeholder at index 0, so three bills become four rows with the
	 * header first.
	 */
	private void refreshList(){
		if (null == billAdapter) {
			billAdapter = new BillListAdapter(getContext());
			billAdapter.setCanLoadMore(false);
		}
		billAdapter.setCanLoadMore(false);
		billAdapter.setNoResultTextVisiable(false, "");
		if (-1 == mRootLayout.indexOfChild(billAdapter)) {
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParam.topMargin = DensityUtils2.dip2px(10);
			mRootLayout.addView(billAdapter,layoutParam);
		}
		if (1 == billType) {
			if (null != checkBills && !checkBills.isEmpty()) {
				billAdapter.setVisibility(View.VISIBLE);
				txtBillEmpty.setVisibility(View.GONE);
				if (!checkBills.contains(placeholderCheckBill)) {
					checkBills.add(0, placeholderCheckBill);
				}
				billAdapter.setDatas(checkBills);
				billAdapter.notifyDataSetChanged();
				billAdapter.setRefreshing(false);
			} else {
				billAdapter.setVisibility(View.GONE);
				txtBillEmpty.setVisibility(View.VISIBLE);
			}
		} else {
			if (null != withdrawBills && !withdrawBills.isEmpty()) {
				billAdapter.setVisibility(View.VISIBLE);
				txtBillEmpty.setVisibility(View.GONE);
				if (!withdrawBills.contains(placeholderWithdrawBill)) {
					withdrawBills.add(0, placeholderWithdrawBill);
				}
				billAdapter.setDatas(withdrawBills);
				billAdapter.notifyDataSetChanged();
				billAdapter.setRefreshing(false);
			} else {
				billAdapter.setVisibility(View.GONE);
				txtBillEmpty.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Responses are matched by path; both paths end the loading dialog and view, but a non-success
	 * code or data that is not a list leaves the stored list and its display unchanged.
	 */
	@Override
	public void onRequestSuccess(String path, ResObj resObj, boolean cached) {
		super.onRequestSuccess(path, resObj, cached);
		Object dataObj = null;
		if ("v1.0/userwallet/listReconciliationsByGroup".equals(path)) {
			// The loading dialog and the full loading view end for any response on this path.
			dismissLoadingDialog();
			hostActivity.showLoadingView(false);
			if (ResObj.CODE_SUCCESS == resObj.getCode()) {
				dataObj = resObj.getData();
				if (dataObj instanceof List) {
					checkBills = (List<MonthlyCheckBill>) dataObj;
					refreshList();
				}
			}
		}
		if ("v1.0/userwallet/listExtractApply".equals(path)) {
			dismissLoadingDialog();
			hostActivity.showLoadingView(false);
			if (ResObj.CODE_SUCCESS == resObj.getCode()) {
				dataObj = resObj.getData();
				if (dataObj instanceof List) {
					withdrawBills = (List<WithdrawMonthlyBill>) dataObj;
					refreshList();
				}
			}
		}
	}
	
	@Override
	public void onRequestError(String path, int actionId, String message) {
		super.onRequestError(path, actionId, message);
		// Only the full loading view is hidden here, and hostActivity is checked for null before
		// use.
		if (null != hostActivity) {
			hostActivity.showLoadingView(false);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (null != apiRequester) {
			apiRequester.finish();
			apiRequester = null;
		}
	}
	
	/**
	 * Pull-to-refresh recycler used as both the list view and its adapter; position 0 is always
	 * the header, and every later position is a bill row indexed straight into the current list,
	 * placeholder included.
	 */
	class BillListAdapter extends PullToRefreshRecyclerView{
		final FragmentExpenseMonthlyBill fragment = FragmentExpenseMonthlyBill.this;
		
		private final int headerViewType = 1;
		private final int itemViewType = 2;
		
		public BillListAdapter(Context context) {
			super(context);
		}

		/**
		 * Paging is switched off in refreshList, so nothing is loaded here.
		 */
		@Override
		public void onLoadMore() {
			
		}

		@Override
		public void onRefreshing() {
			// Pulling down reloads the month already held in dateQuery.
			loadBills();
		}

		@Override
		public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			if (itemViewType == viewType) {
				View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_info, parent, false);
				holder = new BillViewHolder(itemView);
			} else {
				holder = new ExpenseBillViewHolder(this, createHeaderView());
			}
			return holder;
		}

		@Override
		public int getBaseItemViewType(int position) {
			if (position > 0) {
				return itemViewType;
			}
			return headerViewType;
		}

		@Override
		public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
			// Only bill rows are bound, and the header holder is skipped. Because the placeholder
			// sits at index 0, pos lines up with the list index, so the first real bill is at pos
			// 1.
			if (viewHolder instanceof BillViewHolder) {
				BillViewHolder holder = (BillViewHolder)viewHolder;
				if (1 == billType) {
					MonthlyCheckBill item = checkBills.get(pos);
					holder.dateView.setText(TimeDialogs.getFormatTime(item.getDateTime(), "yy-MM-dd"));
					holder.descView.setText(item.getMessage());
					// Positive amounts fill the #amount slot of the checking template; zero or
					// negative amounts show as the bare formatted number.
					if (item.getAmount() > 0) {
						holder.amountView.setText(getString(R.string.place_holder_item_checking_amount)
								.replace("#amount", (""+StringUtils.formatAmount(item.getAmount(), 2))));
					} else {
						holder.amountView.setText(StringUtils.formatAmount(item.getAmount(), 2));
					}
					holder.amountView.setTextColor(Color.parseColor("#04ca68"));
					holder.itemView.setOnClickListener(new MonthlyBillClickListener(this, item));
				}
				if (2 == billType) {
					WithdrawMonthlyBill item = withdrawBills.get(pos);
					holder.dateView.setText(TimeDialogs.getFormatTime(item.getCreateOn(), "yy-MM-dd"));
					holder.descView.setText(item.getSaleOrdersId() + "\n" + item.getType());
					holder.amountView.setTextColor(Color.parseColor("#fe9e11"));
					// Status 2 uses the add template with its own color; any other status uses the
					// minus template.
					if (2 == item.getStatus()) {
						holder.amountView.setText(getString(R.string.place_holder_add_amount).replace("#amount", StringUtils.formatAmount(item.getAmount(), 2)));
						holder.amountView.setTextColor(Color.parseColor("#ff2e48"));
					} else {
						holder.amountView.setText(getString(R.string.place_holder_minus_amount).replace("#amount", StringUtils.formatAmount(item.getAmount(), 2)));
						holder.amountView.setTextColor(Color.parseColor("#fe9e11"));
					}
					// Copies the withdrawal fields into a Bill tagged with the current bill type
					// and passes it, with the raw item, to the row's click listener.
					Bill bill = new Bill();
					bill.setMoney((float)item.getAmount());
					bill.setTypeMes(item.getType());
					bill.setCrtime(item.getCreateOn());
					bill.setObjNum(item.getSaleOrdersId()+"");
					bill.setType(billType);
					bill.setUnfreezeTime(item.getPredictDate());
					holder.itemView.setOnClickListener(new ExpenseBillClickListener(this, bill, item));
				}
			}
		}
	}
	
	class BillViewHolder extends RecyclerView.ViewHolder{
		private TextView dateView;
		private TextView descView;
		private TextView amountView;
		
		public BillViewHolder(View itemView) {
			super(itemView);
			dateView = (TextView)itemView.findViewById(R.id.txt_date);
			descView = (TextView)itemView.findViewById(R.id.txt_desc);
			amountView = (TextView)itemView.findViewById(R.id.txt_amount);
		}
	}
}
