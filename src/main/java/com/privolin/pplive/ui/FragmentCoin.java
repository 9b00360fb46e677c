/*
 * Loads the user's coin records page by page and shows them in a pull-to-refresh list, with a
 * month header before the first record of each new month. onActivityCreated builds the list
 * adapter, takes its data list as items and requests the first page. Each successful type-28 reply
 * appends headers and records, notifies the inserted range and advances page. The loading flag
 * keeps one request in flight at a time, and a page-1 reply clears items and the known months
 * before appending.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Coin;
import com.privolin.pplive.ui.customeview.BaseViewHolder;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentCoin extends FragmentBase {


    /**
     * True from the moment loadBills sends a request until a type-28 reply, success or error,
     * clears it.
     */
    boolean loading ;
    /**
     * Next page to request, starting at 1. It only advances after a successful reply, so after an
     * error the same page is requested again.
     */
    int page = 1;
    List<ListItem> items = new ArrayList<>();
    private PullToRefreshRecyclerView<ListItem> recyclerView;
    /**
     * Months that already have a header in items. This list is cleared together with items when
     * page 1 arrives.
     */
    private List<String> months = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =
                inflater.inflate(R.layout.fragment_coin, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.fragmentCoinContainer);

        recyclerView = new CoinListAdapter(this,hostActivity);
        recyclerView.enableSpringbackEffect(false);
        // From here on items is the adapter's own list, so the entries reformatDatas appends are
        // what the list shows.
        items = recyclerView.getDatas();
        frameLayout.addView(recyclerView);

        loadBills();
    }

    @Override
    public void onResume() {
        if(!isHidden()&&toolbarConfig!=null){
            toolbarConfig.title = "金币明细";
        }
        super.onResume();
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResult response) {
        super.onNetworkResponse(requestType, response);
        if (response.getCode() == 0) {
            switch (requestType) {
                case 28:
                    List<Coin> bills = (List<Coin>) response.getObjectList(Coin.class);
                    if(bills == null)bills = new ArrayList<>();
                    LogUtils.i(simpleClassName,"获取到的结果： "+page+"  "+bills);

                    if (page == 1) {
                        items.clear();
                        months.clear();
                        recyclerView.notifyDataSetChanged();
                    }

                    // The size before appending is where the inserted range starts. With 25 items
                    // and 20 records spanning two new months, 22 entries are added starting at
                    // index 25.
                    int total = items.size();

                    // A page shorter than 20 means there is no more data. A full page of exactly
                    // 20 keeps load-more on, so the next request may come back empty.
                    if (bills.size() < 20) {
                        recyclerView.setCanLoadMore(false);
                    } else {
                        recyclerView.setCanLoadMore(true);
                    }

                    reformatDatas(bills);
                    recyclerView.getAdapter().notifyItemRangeInserted(total, items.size() - total);
                    recyclerView.setRefreshing(false);
                    page++;
                    loading = false;
                    break;
            }
        }else {
            switch (requestType){
                case 28:
                    loading = false;
                    recyclerView.setError();
                    break;
            }
        }
    }

    /**
     * Appends to items in reply order, putting a header before a record only when its month has
     * not been seen. Months [M1, M1, M2] become header M1, bill, bill, header M2, bill, and a
     * month that shows up again after another one gets no second header.
     */
    public void reformatDatas(List<Coin> bills){
        for (int i = 0;i<bills.size();i++){

            String month = bills.get(i).getMonth();
            if(!months.contains(month)){
                ListItem listItem = new ListItem();
                listItem.month = month;
                items.add(listItem);
                months.add(month);
            }

            ListItem listItem = new ListItem();
            listItem.bill = bills.get(i);
            items.add(listItem);
        }

    }

    // 列表项：月份标题或一条账单
    class ListItem{
        /**
         * Each item made in reformatDatas sets exactly one of these: month for a header or bill
         * for a record.
         */
        String month;
        Coin bill;

    }


    /**
     * Does nothing while loading is true, so repeated load triggers send a single request for the
     * current page until the reply handler clears the flag.
     */
    final void loadBills(){
        if (!loading) {
            loading = true;
            ApiManager.getHttpUtils().getCoinBill(getClass().getSimpleName(),page,this);
        }
    }



    class MonthViewHolder extends BaseViewHolder {
        TextView monthView;
        public MonthViewHolder(View itemView) {
            super(itemView);
            monthView = (TextView) itemView.findViewById(R.id.monthView);
        }
    }

    class BillViewHolder extends BaseViewHolder {
        TextView dateView;
        TextView timeView;
        TextView orderView;
        TextView typeView;
        TextView numView;

        public BillViewHolder(View itemView) {
            super(itemView);

            dateView = (TextView) itemView.findViewById(R.id.dateView);
            timeView = (TextView) itemView.findViewById(R.id.timeView);
            orderView = (TextView) itemView.findViewById(R.id.billOrderView);
            typeView = (TextView) itemView.findViewById(R.id.billTypeView);
            numView = (TextView) itemView.findViewById(R.id.billNumView);
        }
    }
}
