/*
 * Drives the home screen: a grid of categories with order-count badges and an auto-playing ad
 * carousel. onActivityCreated first fills both from AppCache, if it has them, then requests fresh
 * data; replies 1017 and 1019 replace the cache and refresh the views. Order counts come from a
 * separate VolleyHttpApi request to "v1.0/order/getOrderCount", which is sent only when the
 * session apply_status is 1 and the grid has categories. That reply reaches onRequestSuccess, and
 * applyOrderTips writes the counts into the categories. A local broadcast receiver is registered
 * in onActivityCreated and released, together with the request helper, in onDestroyView.
 */
package com.privolin.pplive.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.shop.OnlineShopSet;
import com.privolin.pplive.activity.web.Browser;
import com.privolin.pplive.adapter.AdvertisementAdapter;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.cache.AppCache;
import com.privolin.pplive.cache.SessionCache;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.AdvertisementBean;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.OrderTip;
import com.privolin.pplive.model.PPMainCatergory;
import com.privolin.pplive.model.StoreInfo;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.ui.customeview.GridViewInScroll;
import com.privolin.pplive.ui.customeview.OverSrollView;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget_viewpager.CircleFlowIndicator;
import org.taptwo.android.widget_viewpager.ViewFlow;

public class FragmentPPMain extends FragmentBase {

    private OverSrollView scrollView;

    GridViewInScroll gridView;

    private ViewFlow viewFlow;
    /**
     * 广告
     */
    private List<AdvertisementBean> advList = new ArrayList<>();

    private CategoryAdapter adapter;
    List<PPMainCatergory> categories;
    private VolleyHttpApi requestHelper;
    private final int requestType = 1;
    public static int type = 0;

    /**
     * Built from the class name; local broadcasts with this action reach orderReceiver.
     */
    public static final String NEW_ORDER_CREATE_ACTION = FragmentPPMain.class.getName() + ".NEW_ORDER_CREATE";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_ppmain2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestHelper = new VolleyHttpApi(this);
        activity = (ActivityBase) getActivity();
        scrollView = (OverSrollView) rootView.findViewById(R.id.scrollview);
        gridView = (GridViewInScroll) rootView.findViewById(R.id.ppmainGridView);
        viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // These casts rely on the cache keys holding lists of these types. With no cached
        // categories, a loading dialog stays up until a reply dismisses it.
        categories = (List<PPMainCatergory>) AppCache.sharedInstance().get("main_list_info");
        advList = (List<AdvertisementBean>) AppCache.sharedInstance().get("main_adv");
        if (categories == null || categories.size() <= 0) {
            showLoadingDialog();
        } else {
            if (adapter == null) {
                adapter = new CategoryAdapter(categories);
                gridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        if (advList != null && advList.size() > 0) {
            showAdvertisements();
        }
        setListeners();
        // Fresh categories and ads are requested even when cached copies were shown, so the cache
        // is refreshed on each creation.
        ApiManager.getHttpUtils().getSellerStoreList(2, this);
        ApiManager.getHttpUtils().getAdvertisementList(logTag, 2, this);
        // This sends a request only if cached categories already created the adapter; otherwise
        // the 1017 reply calls it again.
        refreshOrderCount();
        scrollView.smoothScrollTo(0, 0);
        IntentFilter intentFilter = new IntentFilter(NEW_ORDER_CREATE_ACTION);
        // Paired with the unregister in onDestroyView.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(orderReceiver, intentFilter);
    }

    public ActivityBase activity;
    private DisplayImageOptions imageOptions;

    final void refreshOrderCount() {
        // The stored apply_status is unboxed to int only after the null check. The adapter must
        // hold at least one category, because the counts are written into categories.
        if (requestHelper != null && SessionCache.sharedInstance().get("apply_status") != null
                && (int) SessionCache.sharedInstance().get("apply_status") == 1 && adapter != null
                && adapter.getCategories() != null && adapter.getCategories().size() > 0) {
            requestHelper.GET(3,
                    true,
                    "v1.0/order/getOrderCount");
        }
    }

    private void setListeners() {
        gridView.setOnItemClickListener(new MainItemClickListener(this));
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResult result) {
        super.onNetworkResponse(requestId, result);
        int code = result.getCode();
        if (code == 0) {
            switch (requestId) {
                case 1017:
                    // A null list is not cached, but the adapter still receives it and then
                    // reports zero items.
                    categories = result.getObjectList(PPMainCatergory.class);
                    if (categories != null) {
                        AppCache.sharedInstance().put("main_list_info", categories);
                    }
                    if (adapter == null) {
                        adapter = new CategoryAdapter(categories);
                        gridView.setAdapter(adapter);
                    } else {
                        // The adapter keeps a reference to the new list instead of a copy, so
                        // later badge updates change the same objects.
                        adapter.categories = categories;
                        adapter.notifyDataSetChanged();
                    }
                    refreshOrderCount();
                    break;
                case 1019:
                    advList = result.getObjectList(AdvertisementBean.class);
                    if (advList != null) {
                        AppCache.sharedInstance().put("main_adv", advList);
                        showAdvertisements();
                    }
                    break;
                case 1029:
                    dismissLoadingDialog();
                    if (result.getCode() == 0) {
                        // A store object is cached, saved in preferences under its dmId and then
                        // used to open OnlineShopSet; a missing object only shows a toast.
                        StoreInfo d = result.getObject(StoreInfo.class);
                        if (d != null) {
                            AppCache.sharedInstance().put("store_info", d);
                            AppPreferences.saveMyStoreInfo(d.getDmId(), d);
                            activity.startActivityByClass(OnlineShopSet.class);
                        } else {
                            ToastManager.getInstance().showToast(getContext(), R.string.get_data_err);
                        }
                    }
                    break;
            }
        } else {
            // A non-zero code shows the mapped error message whatever the request id.
            ToastManager.getInstance().makeText(activity, Constants.errorMessages.get(code), 1);
        }
        // Runs for every reply, so the dialog opened when nothing was cached is closed even on
        // failure.
        dismissLoadingDialog();
    }

    /**
     * Caches the row's views on the row through setTag, so recycled rows skip findViewById.
     */
    class CategoryViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView badgeView;
        String nameText;
    }

    class CategoryAdapter extends BaseAdapter {
        List<PPMainCatergory> categories;

        public CategoryAdapter(List<PPMainCatergory> categories) {
            this.categories = categories;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which keeps the grid valid before data arrives.
            return categories != null ? categories.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PPMainCatergory category = categories.get(position);
            CategoryViewHolder holder = null;
            // Rows are inflated only when no recycled view is passed in.
            if (convertView == null) {
                holder = new CategoryViewHolder();
                convertView = View.inflate(activity, R.layout.fragment_ppmain_gridview_item, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.ppmainGridViewIconView);
                holder.nameView = (TextView) convertView.findViewById(R.id.ppmainGridViewNameView);
                holder.badgeView = (TextView) convertView.findViewById(R.id.txt_badget);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }

            holder.nameView.setText(category.getName());
            // The skip method decides which count drives the badge: "appShowDeliveryOrder" with
            // count 3 shows "3", and a count of 0 hides it.
            if ("appShowDeliveryOrder".equals(category.getSkipMethod())
                    && category.getDeliveryOrderCount() > 0) {
                holder.badgeView.setText(category.getDeliveryOrderCount() + "");
                holder.badgeView.setVisibility(View.VISIBLE);
            } else if ("appShowTsOrder".equals(category.getSkipMethod())
                    && category.getShopOrderCount() > 0) {
                holder.badgeView.setText(category.getShopOrderCount() + "");
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                // A recycled row may still show an old badge, so it must be hidden explicitly.
                holder.badgeView.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(category.getImgUrl(), holder.iconView, imageOptions);
            holder.nameText = category.getName();
            return convertView;
        }

        public List<PPMainCatergory> getCategories() {
            return categories;
        }
    }

    private void showAdvertisements() {
        // The adapter is built with the list held at that moment, and the flow settings are
        // reset.
        viewFlow.setAdapter(new AdvertisementAdapter(activity, advList));
        viewFlow.setmSideBuffer(advList.size()); // 实际图片张数
        CircleFlowIndicator indic = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
        // The carousel advances every 4500 ms.
        viewFlow.setTimeSpan(4500);
        viewFlow.setSelection(3000); // 设置初始位置
        viewFlow.startAutoFlowTimer(); // 启动自动播放
    }

    @Override
    public void onResume() {
        scrollView.smoothScrollTo(0, 0);
        // Title rule: the session store name wins, then the cached user's nickname; if neither is
        // set, the title is left as it was.
        if (!isHidden() && toolbarConfig != null) {
            String storeName = (String) SessionCache.sharedInstance().get("store_name");
            if (!TextUtils.isEmpty(storeName)) {
                toolbarConfig.title = storeName;
            } else {
                LoginUser user = getCachedLoginUser();
                if (user != null && user.getUser() != null && !TextUtils.isEmpty(user.getUser().getNickname())) {
                    toolbarConfig.title = user.getUser().getNickname();
                }
            }
            toolbarConfig.rightMenuVisible = false;
            toolbarConfig.navigationVisible = false;
            toolbarConfig.rightMenuBackground = 0;
            toolbarConfig.rightMenuVisible = false;
        }
        // The toolbar divider is hidden before the base resume runs, then the order counts are
        // refreshed.
        activity.setToolbarDividerVisibility(false);
        super.onResume();
        refreshOrderCount();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onBackPressed() {
        // Back from the home screen always calls goHome and reports the press as handled.
        goHome();
        return true;
    }

    private void applyOrderTips(ArrayList<OrderTip> tips) {
        if (tips == null || tips.size() <= 0) {
            return;
        }
        // A type with no tip keeps count 0, which hides its badge. If a type appears twice, the
        // later tip wins. For tips {1:4, 2:2}, delivery is 4 and shop is 2.
        int deliveryCount = 0;
        int shopCount = 0;
        for (OrderTip tip : tips) {
            if (1 == tip.getOrderType()) {
                deliveryCount = tip.getCount();
            }
            if (2 == tip.getOrderType()) {
                shopCount = tip.getCount();
            }
        }
        // The adapter is non-null here because the count request is sent only when an adapter
        // exists.
        List<PPMainCatergory> categories = adapter.getCategories();
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                PPMainCatergory catergory = categories.get(i);
                if ("appShowDeliveryOrder".equals(catergory.getSkipMethod())) {
                    catergory.setDeliveryOrderCount(deliveryCount);
                    // Removing and re-adding at the same index keeps the order, and the count is
                    // already set on that object.
                    categories.remove(i);
                    categories.add(i, catergory);
                }
                if ("appShowTsOrder".equals(catergory.getSkipMethod())) {
                    catergory.setShopOrderCount(shopCount);
                    categories.remove(i);
                    categories.add(i, catergory);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestSuccess(String url, ResObj response, boolean isFromCache) {
        super.onRequestSuccess(url, response, isFromCache);
        if ("v1.0/order/getOrderCount".equals(url)) {
            // Counts are applied only when the data is an ArrayList; any other shape is logged and
            // the badges stay as they were.
            if (response.getCode() == 0 && response.getData() instanceof ArrayList) {
                applyOrderTips((ArrayList<OrderTip>) response.getData());
            } else {
                LogUtils.d("获取订单数量请求失败,Data = " + response.getData());
            }
        }
    }

    @Override
    public void onRequestError(String url, int code, String msg) {
        super.onRequestError(url, code, msg);
        if ("v1.0/order/getOrderCount".equals(url)) {
            LogUtils.e("获取订单数量请求失败,Code = " + code);
        }
    }

    @Override
    protected boolean shouldHandleResponse(int requestId, String url, int code, String msg) {
        // Returning false for the count URL keeps the base class from handling this background
        // request; all other URLs use the base behaviour.
        return "v1.0/order/getOrderCount".equals(url) ? false : super.shouldHandleResponse(requestId, url, code, msg);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the counts are refreshed and the page
        // scrolls to the top.
        if (!isHidden()) {
            refreshOrderCount();
        }
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * 打开超链接
     *
     * @param cateActionID 0:网页，其他类型提示尚在开发
     * @param information  网页地址
     */
    void openLink(int cateActionID, String information) {
        if (cateActionID != 0) {
            showConfirmDialog(getString(R.string.tip_its_developing), getString(R.string.i_know), null);
        } else {
            if (information != null && (information.contains("http://") || information.contains("https://"))) {
                Intent advert = new Intent(getContext(), Browser.class);
                advert.putExtra("default_url", information);
                startActivity(advert);
            }
        }
    }

    /**
     * The receiver is given this fragment so it can refresh the screen when a new order broadcast
     * arrives.
     */
    private BroadcastReceiver orderReceiver = new MainRefreshReceiver(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the field to null after unregistering means a second call skips the unregister
        // step.
        if (orderReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(orderReceiver);
            orderReceiver = null;
        }
        if (requestHelper != null) {
            // After the helper is finished and set to null, refreshOrderCount sends nothing.
            requestHelper.finish();
            requestHelper = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the coupon screen only when request code 1 returns with its first permission
        // granted (0).
        if (1 == requestCode && grantResults.length > 0 && grantResults[0] == 0) {
            activity.startActivity(Constants.FRAGMENT_IDS.VERIFY_COUPON, ActivityMyAccount.class);
        }
    }
}
