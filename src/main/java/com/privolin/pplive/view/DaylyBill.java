/*
 * Lists individual wallet entries as rows of date, time, order number, type and signed amount, one
 * page of results at a time. getBillList sends the request with this view as listener.
 * onRequestSuccess passes the reply to the base class and then feeds the BillItem to loadBills,
 * which replaces or extends the row list and advances pageIndex. The view is also the item-click
 * target for its rows and forwards valid clicks to an ItemClickListener.
 */
package com.privolin.pplive.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.model.Bill;
import com.privolin.pplive.model.BillItem;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.ui.customeview.BaseViewHolder;
import com.privolin.pplive.util.TimeDialogs;

import java.util.ArrayList;

/**
 * 每日订单
 *
 */
public class DaylyBill extends BillRecylerView implements
		AdapterView.OnItemClickListener {

	private VolleyHttpApi requester;
	private ArrayList<Bill> bills = new ArrayList<Bill>();
	private ItemClickListener itemClickListener;

	public DaylyBill(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		requester = new VolleyHttpApi(this);
		// bills is handed to the base list once here; loadBills changes its contents in place
		// rather than replacing the field.
		setDatas(bills);
	}

	@Override
	public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof DaylyBillViewHolder) {
			DaylyBillViewHolder daylyBillViewHolder = (DaylyBillViewHolder) holder;
			Bill bill = bills.get(position);

			// Types 1 and 3 show a plus sign, with "!" after it for 3, and type 2 shows a minus;
			// any other type sets no amount text or color.
			switch (bill.getBillType()) {
			case 1:// 收入

				daylyBillViewHolder.numText.setTextColor(0xFFC56261);
				daylyBillViewHolder.numText.setText("+" + bill.getMoney());
				break;
			case 2:// 支出

				daylyBillViewHolder.numText.setTextColor(0xFFEBC344);
				daylyBillViewHolder.numText.setText("-" + bill.getMoney());
				break;
			case 3:
				daylyBillViewHolder.numText.setTextColor(0xFF8CE082);
				daylyBillViewHolder.numText.setText("+!" + bill.getMoney());
				break;
			}

			daylyBillViewHolder.orderText.setText(bill.getObjNum() + "");
			daylyBillViewHolder.typeText.setText(bill.getTypeMes());

			long timeMills = bill.getCrtime();
			// The same timestamp is split into a day with a two-digit year and a time of day.
			String fmtDay = TimeDialogs.getFormatTime(timeMills, "yy-MM-dd");
			String fmtTime = TimeDialogs.getFormatTime(timeMills, "HH:mm:ss");

			daylyBillViewHolder.dateText.setText(fmtDay);
			daylyBillViewHolder.timeText.setText(fmtTime);

		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_daly_bill, parent, false);
		return new DaylyBillViewHolder(view, this);
	}

	@Override
	public void getBillList() {
		// billType is integer-divided by 10, so 25 sends "2" and the default -1 sends "0".
		requester.GET(3, true, "v1.0/wallet/findMoneyLogs",
				new String[] {date, (billType/10)+"", pageIndex+"" });
	}

	class DaylyBillViewHolder extends BaseViewHolder {

		TextView dateText, timeText;
		TextView orderText, typeText, numText;

		public DaylyBillViewHolder(View itemView,
				android.widget.AdapterView.OnItemClickListener onItemClickListener) {
			super(itemView);
			dateText = (TextView) itemView.findViewById(R.id.dateView);
			timeText = (TextView) itemView.findViewById(R.id.timeView);
			orderText = (TextView) itemView.findViewById(R.id.billOrderView);
			typeText = (TextView) itemView.findViewById(R.id.billTypeView);
			numText = (TextView) itemView.findViewById(R.id.billNumView);
			itemView.setOnClickListener(new DaylyBillItemClickListener(this, DaylyBill.this, onItemClickListener, itemView));
		}
	}

	/**
	 * 加载账单数据
	 */
	private void loadBills(BillItem billItem) {
		ArrayList<Bill> bills = null;
		if (billItem != null) {
			bills = (ArrayList<Bill>) billItem.getWalletLog();
		}
		// Page 1 replaces the rows and later pages append, so a refresh reply clears what earlier
		// pages loaded; a null BillItem on page 1 leaves the list empty.
		if (pageIndex == 1) {
			this.bills.clear();
		}
		if (bills != null && !bills.isEmpty()) {
			this.bills.addAll(bills);
		}
		notifyDataSetChanged();
		// A full page of 20 or more entries keeps load-more on: 20 rows then 7 rows gives 27 rows,
		// load-more off and pageIndex 3.
		if (bills != null && bills.size() >= 20) {
			setCanLoadMore(true);
		} else {
			setCanLoadMore(false);
		}
		setRefreshing(false);

		pageIndex++;
	}

	public interface ItemClickListener {
		public void onItemClick(DaylyBill adapter, int position, Bill bill);
	}

	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onRequestSuccess(String action, ResObj resObj, boolean fromCache) {
		// The base runs first, so the activity and the result callback see the reply before the
		// rows change.
		super.onRequestSuccess(action, resObj, fromCache);
		
		if(VolleyHttpApi.NO_ID == resObj.getCode() && resObj.getData() instanceof BillItem){
			BillItem billItem = (BillItem)resObj.getData();
			
			loadBills(billItem);
		}
	}

	@Override
	public void onRequestError(String action, int errorCode, String errorMsg) {
		super.onRequestError(action, errorCode, errorMsg);
	}

	public void onDestroy() {
		super.onDestory();
		// Call this only when done with the view, because getBillList uses requester without a
		// null check.
		if (requester != null) {
			requester.clear();
			requester = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions outside the current rows and a missing listener are ignored.
		if (itemClickListener != null && bills != null && position >= 0
				&& bills.size() > position) {
			itemClickListener.onItemClick(this, position, bills.get(position));
		}
	}
}
