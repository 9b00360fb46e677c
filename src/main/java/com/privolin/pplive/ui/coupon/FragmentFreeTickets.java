/*
 * Displays the free-ticket list in a FrameLayout by creating a FreeTicketsAdapter, used here as a
 * PullToRefreshRecyclerView of strings, and filling its data list with twenty locally built
 * entries. The fragment sets the toolbar title on resume and handles network responses by request
 * key, toasting on success for key 1 or showing the mapped error text for any other code.
 * CouponViewHolder looks up one coupon row's views once so they can be reused each time a row is
 * bound.
 */
package com.privolin.pplive.ui.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.customeview.CircleImageView;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.ToastManager;

import java.util.List;

/**
 * 霸王券 fragment
 */
public class FragmentFreeTickets extends FragmentBase {
    /**
     * The list returned by getDatas on the adapter view; entries are added to it before the view
     * is attached.
     */
    private List<String> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_free_tickets, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FrameLayout container = (FrameLayout) rootView.findViewById(R.id.fragmentFreeTickersContainer);

        PullToRefreshRecyclerView<String> pullableRecyclerView = new FreeTicketsAdapter(this, hostActivity);
        items = pullableRecyclerView.getDatas();
        // Builds the labels "主题 : 0" through "主题 : 19".
        for (int i = 0; i < 20; i++) {
            items.add("主题 : "+i);
        }

        // The view is attached only after its data list has been filled.
        container.addView(pullableRecyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        hostActivity.setToolbarMiddleTitle(R.string.freeTickets);
    }

    @Override
    public void onNetworkResponse(int requestKey, NetworkResult response) {
        super.onNetworkResponse(requestKey, response);
        int code = response.getCode();
        if (code == 0) {
            switch (requestKey) {
                case 1:
                    ToastManager.getInstance().makeText(hostActivity, "获取我的卡券列表成功", Toast.LENGTH_LONG);
                    break;
            }
        } else {
            // Non-zero codes are turned into a message through Constants.errorMessages.
            ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.get(code), Toast.LENGTH_LONG);
        }
    }

    /**
     * Finds the avatar, name, address, shop and expiry views of one row once, when the holder is
     * built.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CircleImageView headImage;
        public TextView nameView;
        public TextView addressView;
        public TextView shopView;
        public TextView expireView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headImage = (CircleImageView) itemView.findViewById(R.id.headImageView);
            nameView = (TextView) itemView.findViewById(R.id.tvCouponName);
            addressView = (TextView) itemView.findViewById(R.id.tvAddress);
            shopView = (TextView) itemView.findViewById(R.id.tvShopsName);
            expireView = (TextView) itemView.findViewById(R.id.tvExpireTime);
        }
    }
}
