/*
 * Lists per-day wallet summaries, each row showing the day, its number of orders and a total
 * formatted as colored HTML. Paging works like the daily bill list: getBillList requests the page,
 * and onRequestSuccess hands the BillItem to loadDays. loadDays replaces or appends rows, sets
 * load-more from the page size and advances pageIndex.
 */
package com.privolin.pplive.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.model.BillItem;
import com.privolin.pplive.model.WalletLogDay;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.ui.customeview.BaseViewHolder;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.TimeDialogs;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 月订单
 *
 */
public class MonthlyBill extends BillRecylerView {
	private ArrayList<WalletLogDay> days = new ArrayList<WalletLogDay>();
	private VolleyHttpApi requester;
	public MonthlyBill(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		requester = new VolleyHttpApi(this);
		setDatas(days);
	}
	
	private String formatAmount(double amount) {
		// Digits after the point are cut to two, not rounded: 12.5 gives 12 and .50, and 2.999
		// gives 2 and .99.
		String[] p = BigDecimal.valueOf(amount).toPlainString().split("[.]");
		String str;
		if (p.length > 1) {
			if (p[1].length() < 2) {
				p[1] += "0";
			} else {
				p[1] = p[1].substring(0, 2);
			}
			str = "<font color='#555555'>总计: </font>"
					+ "<font color='#fe2f49'>" + p[0] + "</font>"
					+ "<small>" + "<font color='#fe2f49'>." + p[1]
							+ "</font>"  + "</small>";
		} else {
			// Reached when the plain string has no point, as for 1.0E7, which prints as 10000000;
			// a value like 100.0 takes the first branch and pads "0" to "00".
			str = "<font color='#555555'>总计: </font>"
					+ "<font color='#fe2f49'>" + p[0] + "</font>"
					+ "<small>" 
					+ "<font color='#fe2f49'>.00</font>"
					+ "</small>";
		}
		return str;
	}

	@Override
	public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof MonthlyBillViewHolder) {
			MonthlyBillViewHolder monthlyBillViewHolder = (MonthlyBillViewHolder)holder;
			WalletLogDay walletLogDay = days.get(position);
			
			String time = walletLogDay.getTime();
			String formattedTime = null;
			// An empty or unparseable yyyy-MM-dd day leaves formattedTime null, so the date cell
			// shows empty text; a parse failure is also logged and reported.
			if(!TextUtils.isEmpty(time)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try
				{
					formattedTime = TimeDialogs.getFormatTime(sdf.parse(time).getTime(), "yy年MM月\ndd日");
				}
				catch (ParseException e)
				{
					LogUtils.e("日期解析异常: " + time);
					CrashReporter.postCatchedException(new Throwable("日期解析异常: " + time));
				}
			}
			monthlyBillViewHolder.dateText.setText(formattedTime);
			
			// The #count placeholder in the string resource is replaced with the day's order
			// count.
			monthlyBillViewHolder.countText.setText(
					context.getString(R.string.place_holder_order_number)
					.replace("#count", walletLogDay.getCount() + ""));
			// Html.fromHtml renders the markup from formatAmount: a gray label, a red whole part
			// and a smaller red fraction.
			monthlyBillViewHolder.amountText.setText(Html.fromHtml(formatAmount(days.get(position).getMoney())));
			
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_monthly_bill, parent, false);
		return new MonthlyBillViewHolder(view);
	}

	@Override
	public void getBillList() {
		// Sends the same parameters as the daily list, to the monthly summary path.
		requester.GET(3, true, "v1.0/wallet/findWalletShowByMonthCount/" ,
				new String[] { date, (billType/10)+"", pageIndex+"" });
	}
	
	class MonthlyBillViewHolder extends BaseViewHolder{
		TextView dateText, countText, amountText;
		public MonthlyBillViewHolder(View itemView) {
			super(itemView);
			dateText = (TextView) itemView.findViewById(R.id.txt_time);
			countText = (TextView) itemView.findViewById(R.id.txt_trade_count);
			amountText = (TextView) itemView.findViewById(R.id.txt_trade_amount);
		}
	}
	
	/**
	 * 加载月账单数据
	 */
	private void loadDays(BillItem billItem) {
		// billItem cannot be null here, because onRequestSuccess calls this only after an
		// instanceof check.
		ArrayList<WalletLogDay> days = billItem.getWalletLogDay();
		
		if (pageIndex == 1) {
			this.days.clear();
		}
		if (days != null && !days.isEmpty()) {
			this.days.addAll(days);
		}
		notifyDataSetChanged();
		// As in DaylyBill, fewer than 20 days in a reply turns load-more off, and pageIndex still
		// advances.
		if (days != null && days.size() >= 20) {
			setCanLoadMore(true);
		} else {
			setCanLoadMore(false);
		}
		setRefreshing(false);

		pageIndex++;
	}
	
	@Override
	public void onRequestSuccess(String action, ResObj resObj, boolean fromCache) {
		super.onRequestSuccess(action, resObj, fromCache);
		if(VolleyHttpApi.NO_ID == resObj.getCode() && resObj.getData() instanceof BillItem){
			BillItem billItem = (BillItem)resObj.getData();
			loadDays(billItem);
		}
	}

	@Override
	public void onRequestError(String action, int errorCode, String errorMsg) {
		super.onRequestError(action, errorCode, errorMsg);
	}
}
