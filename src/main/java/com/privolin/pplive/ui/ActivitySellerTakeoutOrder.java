/*
 * Shows a seller's order screen with four bottom tabs, each backed by its own order fragment in
 * one shared container. onCreate reads a nonzero "orderType" extra, inflates the layout and sends
 * every tab click to onClick, which maps the clicked view id to a tab id and calls setCurrentTab.
 * setCurrentTab resets all four tab icons and titles to their unselected look and highlights the
 * chosen tab. It creates that tab's fragment on first use, gives it orderType and shows it, then
 * records currentTab so a repeat tap is ignored. onResume opens the first tab until its fragment
 * exists.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privolin.pplive.R;

public class ActivitySellerTakeoutOrder extends ActivityBase {

    /**
     * Tab ids compared against currentTab; currentTab starts at 0, which matches none of them, so
     * the first setCurrentTab call always goes through.
     */
    private final int mainTabId = 1;
    private final int messageTabId = 2;
    private final int discoveryTabId = 3;
    private final int meTabId = 4;
    private int currentTab;

    /**
     * Read from the intent: 1 selects one icon set, any other nonzero value selects alternate
     * titles and icons, and 0 makes onCreate return before the layout is set.
     */
    private int orderType;

    /**
     * Each fragment is created on the first visit to its tab and then kept, so switching back
     * reuses the same instance and its state.
     */
    private FragmentSellerOrderBeingDealed beingDealedFragment;
    private FragmentSellerOrderList discoveryOrderList;
    private FragmentSellerOrderList messageOrderList;
    private FragmentSellerOrderList meOrderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as 0, so both a missing and a zero value return before the
            // layout and tab listeners are set up.
            orderType = intent.getIntExtra("orderType", 0);
            if (orderType == 0) {
                return;
            }
            addContentView(R.layout.activity_seller_takeout_order);

            View mainTab = findViewById(R.id.mainTab);
            View messageTab = findViewById(R.id.messageTab);
            View meTab = findViewById(R.id.meTab);
            View discoveryTab = findViewById(R.id.discoveryTab);

            // The activity itself listens to all four tabs; clicks arrive in onClick below.
            mainTab.setOnClickListener(this);
            messageTab.setOnClickListener(this);
            meTab.setOnClickListener(this);
            discoveryTab.setOnClickListener(this);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // beingDealedFragment is null only until the main tab is first shown, so later resumes
        // keep whichever tab the user was on.
        if (beingDealedFragment == null) {
            setCurrentTab(mainTabId);
        }
    }

    /**
     * Hides the count badge for any count below 1; for example 3 shows "3", while 0 or a negative
     * value hides the badge.
     */
    public void setOrderCount(int count) {
        TextView countView = (TextView) findViewById(R.id.orderCountView);
        if (count < 1) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(count + "");
        }
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first; ids not listed in the switch fall through with no tab
        // change.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.mainTab:
                setCurrentTab(mainTabId);
                break;
            case R.id.messageTab:
                setCurrentTab(messageTabId);
                break;
            case R.id.discoveryTab:
                setCurrentTab(discoveryTabId);
                break;
            case R.id.meTab:
                setCurrentTab(meTabId);
                break;
        }
    }

    public void setCurrentTab(int position) {

        // Re-selecting the current tab returns early, skipping the icon reset and the fragment
        // show; currentTab is updated only at the end of a switch.
        if (position == currentTab) {
            return;
        }

        ImageView mainTabImage = (ImageView) findViewById(R.id.mainTabImage);
        TextView mainTabTitle = (TextView) findViewById(R.id.mainTabTitle);

        ImageView messageTabImage = (ImageView) findViewById(R.id.messageTabImage);
        TextView messageTabTitle = (TextView) findViewById(R.id.messageTabTitle);

        ImageView meTabImage = (ImageView) findViewById(R.id.meTabImage);
        TextView meTabTitle= (TextView) findViewById(R.id.meTabTitle);

        ImageView dissCoveryTabImage = (ImageView) findViewById(R.id.discoveryTabImage);
        TextView discoveryTabTitle = (TextView) findViewById(R.id.discoveryTabTitle);

        // Type 1 keeps the layout's titles and uses one icon pair for the first two tabs. Other
        // types retitle them "新订单" (new orders) and "待消费" (awaiting consumption) and use another
        // icon pair. The last two tabs look the same for every type.
        if (orderType == 1) {
            mainTabImage.setImageResource(R.drawable.seller_order1);
            messageTabImage.setImageResource(R.drawable.seller_order2);
        } else {
            mainTabTitle.setText("新订单");
            messageTabTitle.setText("待消费");
            mainTabImage.setImageResource(R.drawable.seller_order_1_1);
            messageTabImage.setImageResource(R.drawable.seller_order_2_1);
        }
        // Every title and the last two icons are reset before the switch highlights one, so only
        // the chosen tab looks selected afterwards.
        mainTabTitle.setTextColor(getResources().getColor(R.color.orderTabUnselectedColor));
        messageTabTitle.setTextColor(getResources().getColor(R.color.orderTabUnselectedColor));
        dissCoveryTabImage.setImageResource(R.drawable.seller_order3);
        meTabImage.setImageResource(R.drawable.seller_order4);
        discoveryTabTitle.setTextColor(getResources().getColor(R.color.orderTabUnselectedColor));
        meTabTitle.setTextColor(getResources().getColor(R.color.orderTabUnselectedColor));

        // A position that is none of the four ids leaves every tab unselected and shows no new
        // fragment, yet still becomes currentTab.
        switch (position) {
            case mainTabId:
                mainTabTitle.setTextColor(getResources().getColor(R.color.main_tab_text_color_selected));
                if (orderType == 1) {
                    mainTabImage.setImageResource(R.drawable.seller_order1_selected);
                } else {
                    mainTabImage.setImageResource(R.drawable.seller_order_1_1_selected);
                }
                // The fragment receives orderType before it is added to viewContainer, and it is
                // shown on every visit.
                if (beingDealedFragment == null) {
                    beingDealedFragment = FragmentSellerOrderBeingDealed.newInstance();
                    beingDealedFragment.setOrderType(orderType);
                    addFragment(beingDealedFragment, R.id.viewContainer);
                }
                showFragment(beingDealedFragment);
                break;
            case messageTabId:
                messageTabTitle.setTextColor(getResources().getColor(R.color.main_tab_text_color_selected));
                if (orderType == 1) {
                    messageTabImage.setImageResource(R.drawable.seller_order2_selected);
                } else {
                    messageTabImage.setImageResource(R.drawable.seller_order_2_1_selected);
                }
                if (messageOrderList == null) {
                    // The three list fragments differ only in the number passed to newInstance (4,
                    // 6 and 7 here), and all receive the same orderType.
                    messageOrderList = FragmentSellerOrderList.newInstance(4);
                    messageOrderList.setOrderType(orderType);
                    addFragment(messageOrderList, R.id.viewContainer);
                }
                showFragment(messageOrderList);
                break;
            case meTabId:
                meTabTitle.setTextColor(getResources().getColor(R.color.main_tab_text_color_selected));
                meTabImage.setImageResource(R.drawable.seller_order4_selected);
                if (meOrderList == null) {
                    meOrderList = FragmentSellerOrderList.newInstance(6);
                    meOrderList.setOrderType(orderType);
                    addFragment(meOrderList, R.id.viewContainer);
                }
                showFragment(meOrderList);
                break;
            case discoveryTabId:
                discoveryTabTitle.setTextColor(getResources().getColor(R.color.main_tab_text_color_selected));
                dissCoveryTabImage.setImageResource(R.drawable.seller_order3_seleced);
                if (discoveryOrderList == null) {
                    discoveryOrderList = FragmentSellerOrderList.newInstance(7);
                    discoveryOrderList.setOrderType(orderType);
                    addFragment(discoveryOrderList, R.id.viewContainer);
                }
                showFragment(discoveryOrderList);
                break;
        }
        // Recorded only after the fragment is shown, so the early-return check above compares
        // against the tab now on screen.
        currentTab = position;
    }
}
