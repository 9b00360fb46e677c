/*
 * Shows one order in a two-page tabbed pager, with the order's detail on page 0 and its status on
 * page 1. The factory puts the order type and the serialized Order into the arguments, and
 * onActivityCreated reads them back. It then builds both child fragments once, hands them to the
 * adapter and links tabs and pager both ways. Each page change applies the toolbar of the child
 * now shown. Without an order, only the host's loading view is shown and none of the pager is set
 * up.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.model.Order;
import com.privolin.pplive.ui.customeview.ViewPagerCustomDuration;

/**
 * 订单 里面带有 detail 和 status
 */
public class FragmentMyOrder extends FragmentBase implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, ActivityBase.OnActivityDispatchTouchEventListener {

    /**
     * Read from the arguments in onActivityCreated; when it is null, the pager and both child
     * fragments are never created.
     */
    private Order order;
    /**
     * Passed on to the detail fragment; it is 0 when the argument key is absent.
     */
    private int orderType;

    private TabLayout tabLayout;
    private ViewPagerCustomDuration viewPager;

    /**
     * Both children are created once and held here, so the adapter's getItem returns these same
     * instances rather than building new ones.
     */
    private FragmentOrderDetail orderDetailFragment;
    private FragmentOrderStatus orderStatusFragment;


    /**
     * The keys "order_type" and "order" must match the ones onActivityCreated reads;
     * putSerializable requires Order to be Serializable.
     */
    public static FragmentMyOrder newInstance(int orderType, Order order) {
        FragmentMyOrder fragment = new FragmentMyOrder();
        Bundle args = new Bundle();
        args.putInt("order_type", orderType);
        args.putSerializable("order", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_order, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            orderType = getArguments().getInt("order_type", 0);
            order = (Order) getArguments().getSerializable("order");
        }

        // Stops before any view lookup, so tabLayout and viewPager stay null in this case.
        if (order == null) {
            hostActivity.showLoadingView(true);
            return;
        }

        // The pager's pages are added through the child fragment manager, which nests them under
        // this fragment's lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPagerCustomDuration) rootView.findViewById(R.id.viewPager);

        orderDetailFragment = FragmentOrderDetail.newInstance(order, orderType);
        orderDetailFragment.setBackListener(this);

        // The status page receives only the order's dmId and a fixed title, not the whole order.
        orderStatusFragment = FragmentOrderStatus.newInstance(order.getDmId());
        orderStatusFragment.setTitleAndBackListener("订单信息", this);

        // The page count of 2 matches the two cases handled by getItem and getPageTitle.
        OrderPagerAdapter adapter = new OrderPagerAdapter(fragmentManager, 2);
        viewPager.setAdapter(adapter);
        // The tabs are built from the adapter, so their labels come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);

        viewPager.setCurrentItem(0);

        // Runs the refresh task 300 ms later on the pager's message queue.
        viewPager.postDelayed(new MyOrderRefreshTask(this), 300);
    }

    /**
     * Navigation goes back to previousFragment when one is set; otherwise the base class handles
     * the click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarNavigation:
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Serves the two prebuilt child fragments, with its page count taken from the constructor.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        private int count;

        public OrderPagerAdapter(FragmentManager fm, int count) {
            this(fm);
            this.count = count;
        }

        /**
         * Only reached through the public constructor's this(fm); on its own, count would stay 0.
         */
        private OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions other than 0 and 1 fall back to the superclass, which returns null for a plain
         * PagerAdapter.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "订单详情";
                case 1:
                    return "订单状态";
            }
            return super.getPageTitle(position);
        }

        /**
         * FragmentPagerAdapter calls this only when the page's fragment is not already in the
         * manager; any position beyond 0 and 1 yields null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = orderDetailFragment;
                    break;
                case 1:
                    fragment = orderStatusFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return count;
        }
    }

    /**
     * A tapped tab smooth-scrolls the pager to the same index.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting a tab also scrolls back to its page, for example after the user has swiped
     * partway away.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Each settled page change reapplies the toolbar so it matches the visible child.
     */
    @Override
    public void onPageSelected(int position) {
        updateToolbar();
    }

    /**
     * Returns false for every event.
     */
    @Override
    public boolean onActivityDispatchTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Current item 0 picks the detail fragment's toolbar, and any other index picks the status
     * fragment's.
     */
    final void updateToolbar() {
        if (viewPager.getCurrentItem() == 0) {
            orderDetailFragment.setToolbar();
        } else {
            orderStatusFragment.setToolbar();
        }
    }

    /**
     * Reapplies the child's toolbar only when this fragment is visible and has a toolbarConfig.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && toolbarConfig != null) {
            updateToolbar();
        }
    }
}
