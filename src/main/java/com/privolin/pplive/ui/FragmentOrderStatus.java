/*
 * Shows the status log of one order in a pull-to-refresh list. newInstance puts the order id in
 * the arguments, and onActivityCreated reads it, builds the list once, shows the loading view and
 * sends the request. onNetworkResponse hides the loading view and, for reply id 1011, either
 * replaces the rows or appends them. The loading flag is set when a request goes out and cleared
 * when a reply arrives, which stops a second request from overlapping the first. A title and back
 * listener set through setTitleAndBackListener are applied to the host toolbar whenever setToolbar
 * runs.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.OrderStatusLog;
import com.privolin.pplive.ui.customeview.BaseViewHolder;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.ToastManager;

import java.text.SimpleDateFormat;
import java.util.List;

//订单状态
public class FragmentOrderStatus extends FragmentBase {
    private static final String TAG = FragmentNearbyPerson.class.getSimpleName();
    /**
     * Page of the reply being applied; when it is 1 the old rows are dropped before the new ones
     * are added.
     */
    int page = 1;
    /**
     * Formats times with minute precision on a 24-hour clock.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private RelativeLayout listContainer;
    private PullToRefreshRecyclerView<OrderStatusLog> orderList;
    /**
     * True from the moment a request is sent until a reply id 1011 clears it.
     */
    private boolean loading;
    private long orderId;

    public static FragmentOrderStatus newInstance(long orderId) {
        FragmentOrderStatus fragment = new FragmentOrderStatus();
        Bundle bundle = new Bundle();
        // The order id is stored as a long so that the (Long) cast in onActivityCreated matches
        // it.
        bundle.putLong("order_id", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_order_status_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // If there are no arguments, orderId stays 0 and the request is sent with that value.
            orderId = (Long) getArguments().get("order_id");
        }
        listContainer = (RelativeLayout) rootView.findViewById(R.id.orderStatusListContainer);
        // The list must exist before the request goes out, because the reply handler writes into
        // it.
        initOrderList();
        hostActivity.showLoadingView(true);
        requestOrderStatus();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            setToolbar();
        }
    }

    @Override
    public void setToolbar() {
        if (toolbarConfig != null) {
            toolbarConfig.menuEnabled = false;
            toolbarConfig.title = "订单状态";
            // A title supplied by the caller replaces the default title.
            if (!TextUtils.isEmpty(title)) {
                toolbarConfig.title = title;
            }
            super.setToolbar();
            // The same FragmentMyOrder instance receives navigation taps, back presses and touch
            // dispatch from the host.
            if (backListener != null) {
                hostActivity.navigationView.setOnClickListener(backListener);
                hostActivity.setOnBackPressedListener(backListener);
                hostActivity.setOnActivityDispatchTouchEventListener(backListener);
            }
        }
    }

    private FragmentMyOrder backListener;
    private String title;

    public void setTitleAndBackListener(String title, FragmentMyOrder listener) {
        this.title = title;
        this.backListener = listener;
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResult result) {
        super.onNetworkResponse(requestId, result);
        if (hostActivity != null) {
            hostActivity.showLoadingView(false);
            if (result.getCode() == 0) {
                switch (requestId) {
                    case 1011:
                        List<OrderStatusLog> list = result.getObjectList(OrderStatusLog.class);
                        if (list == null) {
                            if (orderList != null) {
                                orderList.setError("没有订单状态");
                            }
                            loading = false;
                            break;
                        }
                        if (orderList != null) {
                            // A short page means there is nothing more to load: 7 rows turns
                            // load-more off, and exactly 20 turns it on.
                            if (list.size() < 20) {
                                orderList.setCanLoadMore(false);
                            } else {
                                orderList.setCanLoadMore(true);
                            }
                            List<OrderStatusLog> oldDatas = orderList.getDatas();
                            if (oldDatas != null) {
                                // On page 1 the rows are cleared first, so a refresh replaces the
                                // list instead of growing it.
                                if (page == 1) {
                                    oldDatas.clear();
                                    orderList.notifyDataSetChanged();
                                }
                                // Insertion starts at the old size; with 20 rows already shown and
                                // 20 arriving, the range is 20..39.
                                int start = oldDatas.size();
                                oldDatas.addAll(list);
                                if (list.size() > 0) {
                                    orderList.getAdapter().notifyItemRangeInserted(start, list.size());
                                } else {
                                    // An empty reply still redraws the list, so rows cleared on
                                    // page 1 disappear.
                                    orderList.notifyDataSetChanged();
                                }
                            }
                            orderList.setRefreshing(false);
                            // Clearing the flag lets requestOrderStatus send again. A failed reply
                            // or a missing list clears it as well.
                            loading = false;
                        }
                        break;
                }
            } else {
                switch (requestId) {
                    case 1011:
                        // On a failed reply the user sees a toast and the list shows its error
                        // state.
                        ToastManager.getInstance().makeToast(hostActivity, R.string.get_order_status_fail);
                        orderList.setError();
                        loading = false;
                        break;
                    default:
                        // For any other request id, the message is looked up in
                        // Constants.errorMessages by result code.
                        ToastManager.getInstance().makeToast(hostActivity, Constants.errorMessages.get(result.getCode()));
                        break;
                }
            }
            dismissLoadingDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarNavigation:
                // The fragment returns to the fragment that opened it; with none recorded, the
                // base class handles the tap.
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(v);
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Reports the back press as handled only when it could return to previousFragment.
        if (previousFragment != null) {
            showFragment(previousFragment, true);
        } else {
            return super.onBackPressed();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the other fragment once this one is gone.
        backListener = null;
    }

    final void requestOrderStatus() {
        // Ignores the call while an earlier request is still waiting for its reply.
        if (!loading) {
            loading = true;
            ApiManager.getHttpUtils().getOrderStatusLog(logTag, orderId, this);
        }
    }

    private void initOrderList() {
        // Builds the list view once per fragment instance and adds it to the container without
        // item decoration.
        if (orderList == null) {
            orderList = new OrderStatusLogAdapter(this, hostActivity);
            orderList.removeItemDecoration();
            listContainer.addView(orderList);
        }
    }

    /**
     * Looks up the ball, the three texts and the two connector lines of one status row once per
     * row view.
     */
    public static class OrderStatusViewHolder extends BaseViewHolder {
        public OrderStatusViewHolder(View itemView) {
            super(itemView);
            ballView = (ImageView) itemView.findViewById(R.id.orderStatusBallView);
            contentView = (TextView) itemView.findViewById(R.id.orderStatusContentView);
            descView = (TextView) itemView.findViewById(R.id.orderStatusDescView);
            timeView = (TextView) itemView.findViewById(R.id.orderStatusTimeView);
            firstLogLine = itemView.findViewById(R.id.firstOrderStatusLogLine);
            secondLogLine = itemView.findViewById(R.id.secondOrderStatusLogLine);
        }

        ImageView ballView;
        TextView contentView, descView, timeView;
        View firstLogLine, secondLogLine;

    }
}
