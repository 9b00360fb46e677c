/*
 * Shows coin bill history in a pull-to-refresh list, where month headers sit between bill rows and
 * pin to the top. Each entry in the fragment's items list is either a month header, which has no
 * bill, or a bill. getBaseItemViewType marks headers as -99, onCreateBaseViewHolder builds the
 * matching holder, and onBindBaseViewHolder fills it. Paging goes through the fragment's loadBills
 * and page counter.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.model.Coin;
import com.privolin.pplive.ui.customeview.BaseViewHolder;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.TimeDialogs;

    class CoinListAdapter extends PullToRefreshRecyclerView<FragmentCoin.ListItem>{
        final FragmentCoin coin;

        CoinListAdapter(FragmentCoin coin, Context context) {
            super(context);
            this.coin = coin;
        }

        @Override
        public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Positions outside items are skipped, which also covers an empty list.
            if(position > coin.items.size()-1 || position < 0)
                return;
            FragmentCoin.ListItem item = coin.items.get(position);
            if(holder instanceof FragmentCoin.BillViewHolder){

                Coin bill = item.bill;
                int billType = bill.getBillType();
                ((FragmentCoin.BillViewHolder)holder).numView.setTextColor(0xffeecb77);
                // Type 1 prefixes "+", type 2 prefixes "-" and type 3 prefixes "+!"; for example,
                // type 2 with 50 shows -50. Any other type leaves the text unchanged.
                switch (billType) {
                    case 1:
                        ((FragmentCoin.BillViewHolder)holder).numView.setText("+"+bill.getGloadNum());
                        break;
                    case 2:
                        ((FragmentCoin.BillViewHolder)holder).numView.setText("-"+bill.getGloadNum());
                        break;
                    case 3:
                        ((FragmentCoin.BillViewHolder)holder).numView.setText("+" + "!" + bill.getGloadNum());
                        break;
                }

                ((FragmentCoin.BillViewHolder)holder).orderView.setText(bill.getObjnum());
                ((FragmentCoin.BillViewHolder)holder).typeView.setText(bill.getTypeMes());
                // One creation time yields two labels: a date with a two-digit year and a 24-hour
                // time.
                long crtime = bill.getCrtime();
                String formatDateStr = TimeDialogs.getFormatTime(crtime,"yy-MM-dd");
                String formatStr = TimeDialogs.getFormatTime(crtime,"HH:mm:ss");
                ((FragmentCoin.BillViewHolder)holder).dateView.setText(formatDateStr);
                ((FragmentCoin.BillViewHolder)holder).timeView.setText(formatStr);
            }
            if(holder instanceof FragmentCoin.MonthViewHolder){

                String month = item.month;
                // Every hyphen becomes 年 and 月 is appended, so a year-month string such as A-B
                // shows as A年B月.
                String monthNew = month.replace("-", "年");
                ((FragmentCoin.MonthViewHolder)holder).monthView.setText(monthNew+"月");
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int viewType) {

            BaseViewHolder holder;
            // Only -99 builds a month header; both 0 and the out-of-range -1 build a bill row.
            switch (viewType){
                case -99:
                    View view = LayoutInflater.from(coin.hostActivity).inflate(R.layout.fragment_coin_pinned_item, viewGroup, false);
                    holder = coin.new MonthViewHolder(view);
                    break;
                default:
                    View view1 = LayoutInflater.from(coin.hostActivity).inflate( R.layout.fragment_coin_item, viewGroup, false);
                    holder = coin.new BillViewHolder(view1);
                    break;
                }
                return holder;
        }

        @Override
        public int getBaseItemViewType(int position) {

            // -1 is returned for any position outside items.
            if(position < 0 || position > coin.items.size()-1)
                return -1;
            FragmentCoin.ListItem item = coin.items.get(position);
            // 没有账单的条目是置顶的月份标题(-99)
            int type = 0;
            if(null == item.bill)
                type = -99;
            return type;
        }

        @Override
        public void onLoadMore() {
            // Load-more calls loadBills without changing the page first.
            coin.loadBills();
        }

        @Override
        public void onRefreshing() {

            // A refresh that arrives while loading is ignored, so page is not reset during a load.
            if (coin.loading) {
                return;
            }
            coin.page = 1;
            coin.loadBills();
        }

        @Override
        public boolean isPinnedViewType(int viewType) {
            // Only month headers pin; bill rows scroll normally.
            return viewType == -99;
        }
    }
