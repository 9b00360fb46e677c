/*
 * Builds and fills a pull-to-refresh list of orders. The controller lazily creates one
 * OrderRecyclerAdapter, which inflates OrderViewHolder rows and calls bindBaseView for each order.
 * bindBaseView fills the name, image, status text and color, first goods name, time and price, and
 * attaches fresh click listeners. The shared OrderActionListener receives everything: the adapter
 * routes load-more and refresh to it, and the two click listeners route row and message-button
 * clicks to its onClick.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.model.Order;
import com.privolin.pplive.model.OrderGoods;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.ImageOptions;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class OrderListController{

    Context context;
    /**
     * May be null; the adapter and both click listeners check it before each call, so a null
     * listener silences clicks and paging.
     */
    OrderActionListener listener;

    public OrderListController(Context context, OrderActionListener listener){
        this.context = context;
        this.listener = listener;
    }

    private PullToRefreshRecyclerView<Order> orderList;
    /**
     * The adapter is built on the first call and cached, so the acceptedMode from that call
     * applies for the controller's lifetime and later values are ignored.
     */
    public PullToRefreshRecyclerView<Order> getPullToRefreshRecyclerView(boolean acceptedMode){
        if(orderList == null){
            orderList = new OrderRecyclerAdapter(this, context, acceptedMode);
            orderList.removeItemDecoration();
        }
        return orderList;
    }

    public void bindBaseView(Order order, RecyclerView.ViewHolder holder, boolean acceptedMode){
        OrderViewHolder orderViewHolder = (OrderViewHolder)holder;
        // Runs only when the order has a seller; the name text comes from the order's user, while
        // the image comes from the seller's head image.
        if(order.getSeller() != null){
            orderViewHolder.shopNameView.setText(order.getUser().getNickname());
            if(!TextUtils.isEmpty(order.getSeller().getHeadimg())){
                // A fixed suffix is appended to the image address and round-corner options built
                // with 10 are used; an empty head image leaves the image view as it was.
                ImageLoader.getInstance().displayImage(order.getSeller().getHeadimg() + "@150h_150w_0e", orderViewHolder.goodsImageView, ImageOptions.getRoundCornerImageOptions(10));
            }
        }

        //1未付款 4待消费 2已退款 3拒绝接单  5已付款 6交易关闭 7退款中 0交易完成
        orderViewHolder.orderStatusView.setTextColor(orderViewHolder.defaultStatusColors);
        // The color was reset to the holder's default just above, so a recycled row that last
        // showed a finished or closed order does not keep the light color; only statuses 0 and 6
        // and unknown codes set it again.
        switch (order.getOrderStatus())
        {
            case 0:
                orderViewHolder.orderStatusView.setText("交易完成");
                orderViewHolder.orderStatusView.setTextColor(AppPreferences.getColorRes(R.color.lightTextColor));
                break;
            case 1:
                orderViewHolder.orderStatusView.setText("未付款");
                break;
            case 2:
                orderViewHolder.orderStatusView.setText("已退款");
                break;

            case 3:
                orderViewHolder.orderStatusView.setText("拒绝接单");
                break;
            case 4:
                // Status 4 depends on order type: type 1 shows accepted or awaiting delivery
                // according to acceptedMode, and any other type shows awaiting use.
                if(order.getOrderType() == 1){
                    orderViewHolder.orderStatusView.setText(acceptedMode ? "已接单" : "待配送");
                } else{
                orderViewHolder.orderStatusView.setText("待消费");
                }
                break;
            case 5:
                orderViewHolder.orderStatusView.setText("已付款");
                break;
            case 6:
                orderViewHolder.orderStatusView.setText("交易关闭");
                orderViewHolder.orderStatusView.setTextColor(AppPreferences.getColorRes(R.color.lightTextColor));
                break;
            case 7:
                orderViewHolder.orderStatusView.setText("退款中");
                break;
            default:
                orderViewHolder.orderStatusView.setText("交易完成");
                orderViewHolder.orderStatusView.setTextColor(AppPreferences.getColorRes(R.color.lightTextColor));
                break;
        }

        if (null != order.getOrderGoods() && order.getOrderGoods().size() > 0) {
            orderViewHolder.goodsNameView.setText(((OrderGoods) order.getOrderGoods().get(0)).getGoodsName());
        }
        // A creation time of 0 counts as unset and leaves the old text; other values are taken as
        // epoch milliseconds and formatted in the default time zone.
        if (0 != order.getCrtime()) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(order.getCrtime()));
            orderViewHolder.orderTimeView.setText(time);
        }

        orderViewHolder.orderPriceView.setText(AppPreferences.interceptDecimal(order.getPaymentPrice()));

        // New listeners are created on every bind so that a recycled holder reports the order it
        // currently shows.
        orderViewHolder.messageButton.setOnClickListener(new OrderMessageClickListener(this, orderViewHolder, order));
        orderViewHolder.itemView.setOnClickListener(new OrderItemClickListener(this, orderViewHolder, order));
    }

    public static class OrderViewHolder extends BaseViewHolder{

        public TextView shopNameView;
        public TextView orderStatusView;

        public ImageView goodsImageView;
        public TextView goodsNameView;
        public TextView orderTimeView;
        public TextView orderPriceView;
        public ImageView messageButton;
        ColorStateList defaultStatusColors;

        public OrderViewHolder(View convertView) {
            super(convertView);
            shopNameView = (TextView)convertView.findViewById(R.id.shopNameView);
            orderStatusView = (TextView)convertView.findViewById(R.id.orderStatusView);
            defaultStatusColors = orderStatusView.getTextColors();

            goodsImageView = (ImageView)convertView.findViewById(R.id.goodsImageView);
            goodsNameView = (TextView)convertView.findViewById(R.id.goodsNameView);
            orderTimeView = (TextView)convertView.findViewById(R.id.orderTimeView);
            orderPriceView = (TextView)convertView.findViewById(R.id.orderPriceView);
            messageButton = (ImageView)convertView.findViewById(R.id.message_btn);
        }
    }

    /**
     * onClick receives either the row's itemView or the message button, so implementers can tell
     * the two clicks apart by the view passed.
     */
    public interface OrderActionListener{
        void onLoadMore();
        void onRefresh();
        void onClick(View view, Order order);
    }
}
