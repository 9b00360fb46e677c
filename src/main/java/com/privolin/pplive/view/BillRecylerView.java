/*
 * Base for the bill lists: it holds the paging index, the month string and the bill type read from
 * the host activity, and routes pull-to-refresh and load-more to the subclass's getBillList.
 * Request replies go first to the host activity and then, for bill data, to an optional result
 * callback.
 */
package com.privolin.pplive.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.privolin.pplive.api.ApiClient;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.model.BillItem;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.TimeDialogs;

import java.util.Calendar;

/**
 * 对帐单列表
 *
 */
public abstract class BillRecylerView extends PullToRefreshRecyclerView implements ApiClient.RequestListener {
	protected Context context;
	protected int billType;
	protected ResultCallback resultCallback;
	protected int pageIndex = 1;
	protected String date;
	
	public BillRecylerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		if(this.context instanceof ActivityBase){
			// Without an ActivityBase host billType stays 0, and without the extra it becomes -1.
			billType = ((ActivityBase)this.context).getIntent().getIntExtra("account_bill_type", -1);
		}
		// Defaults to the current month in yyyy-MM form until setSelectDate replaces it.
		date = TimeDialogs.getFormatTime(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");
	}
	
	/**
	 * 外部销毁组件时，用此方法销毁
	 */
	public void onDestory(){
		
	}
	
	@Override
	public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
		
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
		return null;
	}
	
	@Override
	public int getBaseItemViewType(int position) {
		return 0;
	}
	
	/**
	 * Each subclass sends one page request with this view as listener, using date, billType/10 and
	 * pageIndex.
	 */
	public abstract void getBillList();
	@Override
	public void onLoadMore() {
		// pageIndex is left as is here; the subclasses advance it after each successful page.
		getBillList();
	}
	
	@Override
	public void onRefreshing() {
		refresh();
	}
	
	
	public void refresh(){
		pageIndex = 1;
		getBillList();
	}

	@Override
	public void onRequestSuccess(String action,ResObj resObj, boolean fromCache){
		// The activity sees every response first, before the result callback, and its loading
		// view ends whatever the code.
		if(context instanceof ActivityBase) {
			((ActivityBase)context).onRequestSuccess(action, resObj, fromCache);
			((ActivityBase)context).showLoadingView(false);
		}
		
		// Only a BillItem reply whose code equals VolleyHttpApi.NO_ID reaches the callback.
		if(VolleyHttpApi.NO_ID == resObj.getCode() && resObj.getData() instanceof BillItem){
			BillItem billItem = (BillItem)resObj.getData();
			if(resultCallback != null) 
				resultCallback.onResult(this, billItem);
		}
	}
	
	@Override
	public void onRequestError(String action,int errorCode, String errorMsg){
		if(context instanceof ActivityBase) {
			((ActivityBase)context).onRequestError(action, errorCode, errorMsg);
			((ActivityBase)context).showLoadingView(false);
		}
	}
	
	public void setOnResultCallback(ResultCallback resultCallback){
		this.resultCallback = resultCallback;
	}
	
	/**
	 * Only stores the month; the next getBillList or refresh uses it.
	 */
	public void setSelectDate(String date){
		this.date = date;
	}
	
	public interface ResultCallback{
		public void onResult(BillRecylerView adapter, BillItem billItem);
	}
	
}
