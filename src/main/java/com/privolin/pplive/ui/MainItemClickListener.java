/*
 * Routes taps on the home page grid. First it reads the apply status from CacheManager2 and the
 * store status from CacheManager. Under review, rejected, and approved but unpaid each show a
 * dialog whose listener closes the app, reopens registration or opens the fee page. Otherwise the
 * tapped item's skip method, with spaces removed, picks a target: a fragment id in
 * ActivityMyAccount or ActivityDiscovery, a coupon list by type, an order list by type, or a
 * notice that the feature is still being built.
 */
package com.privolin.pplive.ui;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.privolin.pplive.Constants.FRAGMENT_IDS;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.product.ActivityProductMgr;
import com.privolin.pplive.activity.product.AddProduct;
import com.privolin.pplive.activity.shop.CategoryMgr;
import com.privolin.pplive.activity.shop.OnlineShopSet;
import com.privolin.pplive.cache.CacheManager;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.model.PPMainCatergory;
import com.privolin.pplive.ui.coupon.CouponType;
import com.privolin.pplive.util.PermissionUtils;

/**
 * 主页九宫格点击监听
 */
class MainItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The home fragment whose activity, grid, categories and dialogs every branch uses. The dialog
     * listeners reach it through this field.
     */
    final FragmentPPMain fragment;

    MainItemClickListener(FragmentPPMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // -1 stands for no usable cached value, so a missing or non-Integer entry falls through to
        // normal routing.
        int applyStatus = -1;
        Object o = CacheManager2.sharedInstance().get("apply_status");
        if (o instanceof Integer) {
            applyStatus = (int) o;
        }
        // As the branch comments say, 0 means under review and 2 means rejected. Only 1 with store
        // status 1 gets the unpaid dialog.
        if (applyStatus == 0) {
            // 审核中
            fragment.showConfirmDialog(R.string.tip_apply_status_checking, R.string.i_know, new ConfirmCloseListener(this));
        } else if (applyStatus == 2) {
            fragment.showConfirmDialog(R.string.tip_apply_status_rejected, R.string.i_know, new ConfirmLoginListener(this));
        } else {
            Object object = CacheManager.sharedInstance().get("store_status");
            int storeStatus = -1;
            if (object instanceof Integer) {
                storeStatus = (int) object;
            }
            // This dialog shows the same text resource as the rejected case. Its listener opens
            // the fee payment page inside ActivityLogin.
            if (applyStatus == 1 && storeStatus == 1) {
                // 审核通过但未缴费
                fragment.showConfirmDialog(R.string.tip_apply_status_rejected, R.string.i_know,
                        new PayFeeSplashListener(this));
            } else {
                // With no adapter there is no item to read, so the tap is ignored.
                if (fragment.gridView.getAdapter() == null) {
                    return;
                }
                PPMainCatergory item = (PPMainCatergory) fragment.gridView.getItemAtPosition(
                        position);
                String skipMethod = item.getSkipMethod();
                if (skipMethod != null) {
                    // Only plain spaces are stripped, so "app Show DC" matches appShowDC but a tab
                    // would not be removed.
                    skipMethod = skipMethod.replaceAll(" ", "");
                }
                // Scanning needs the camera. With permission granted it opens the verify-coupon
                // page. Without it, if a rationale should be shown, the user is offered the app
                // settings page; otherwise the permission is requested with request code 1.
                if ("appShowScan".equals(skipMethod)) {
                    // 核销码接口
                    if (!PermissionUtils.isGranted(fragment.getContext(), Manifest.permission.CAMERA)) {
                        // 请求相机权限
                        if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            // 提示用户自己去打开权限
                            if (fragment.activity != null) {
                                fragment.activity.showYesNoDialog(fragment.getString(R.string.to_setting),
                                        fragment.getString(R.string.cancel),
                                        fragment.getString(R.string.tip_grant_camera_permission),
                                        new AppSettingsListener(this));
                            }
                        } else {
                            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                        }
                    } else {
                        fragment.activity.startActivity(FRAGMENT_IDS.VERIFY_COUPON, ActivityMyAccount.class);
                    }
                } else if ("appShowAddFriend".equals(skipMethod)) {
                    // 添加好友接口
                    fragment.activity.startActivity(FRAGMENT_IDS.ADD_FRIENDS, ActivityMyAccount.class);
                } else if ("appShowScOrder".equals(skipMethod)) {
                    // 订单
                    fragment.showConfirmDialog(fragment.getString(R.string.tip_its_developing),
                            fragment.getString(R.string.i_know), null);
                } else if ("appShowCategoryOrder".equals(skipMethod)) {
                    // 类目
                    fragment.activity.startActivityByClass(CategoryMgr.class);
                } else if ("appShowCM".equals(skipMethod)) {
                    // 客户管理
                    fragment.activity.startActivity(FRAGMENT_IDS.CLIENT_MANAGE, ActivityMyAccount.class);
                } else if ("appShowDC".equals(skipMethod)) {
                    // 打折券
                    Intent intent = new Intent(fragment.activity, ActivityAllCouponPackage.class);
                    // The coupon kind is sent as the CouponType ordinal under COUPON_TYPE, so
                    // changing the enum's order changes which list each cell opens.
                    intent.putExtra("COUPON_TYPE", CouponType.DISCOUNT.ordinal());
                    fragment.startActivity(intent);
                } else if ("appShowFC".equals(skipMethod)) {
                    // 兑换券
                    Intent intent = new Intent(fragment.activity, ActivityAllCouponPackage.class);
                    intent.putExtra("COUPON_TYPE", CouponType.FREE.ordinal());
                    fragment.startActivity(intent);
                } else if ("appShowGC".equals(skipMethod)) {
                    // 代金券
                    Intent intent = new Intent(fragment.activity, ActivityAllCouponPackage.class);
                    intent.putExtra("COUPON_TYPE", CouponType.GIFT.ordinal());
                    fragment.startActivity(intent);
                } else if ("appShowCoupon".equals(skipMethod)) {
                    // 通用券
                    Intent intent = new Intent(fragment.activity, ActivityAllCouponPackage.class);
                    intent.putExtra("COUPON_TYPE", CouponType.COUPON.ordinal());
                    fragment.startActivity(intent);
                } else if ("appShowTeam".equals(skipMethod)) {
                    // 我的组团
                    fragment.activity.startActivity(FRAGMENT_IDS.MY_GROUP, ActivityMyAccount.class);
                } else if ("appShowNear".equals(skipMethod)) {
                    // 附近的人
                    fragment.activity.startActivity(FRAGMENT_IDS.NEARBY_PERSON, ActivityDiscovery.class);
                } else if ("appShowProductOrder".equals(skipMethod)) {
                    // 下单	商品
                    Intent intent = new Intent(fragment.activity, ActivityProductMgr.class);
                    fragment.startActivity(intent);
                } else if ("appShowPushProduct".equals(skipMethod)) {
                    // 商品发布
                    Intent intent = new Intent(fragment.getContext(), AddProduct.class);
                    // page_from tells AddProduct, by class name, that it was opened from the home
                    // fragment.
                    intent.putExtra("page_from", FragmentPPMain.class.getName());
                    fragment.startActivity(intent);
                } else if ("appShowDeliveryOrder".equals(skipMethod)) {
                    // 外卖
                    Intent intent = new Intent(fragment.activity, ActivitySellerTakeoutOrder.class);
                    // Takeout and dine-in both open ActivitySellerTakeoutOrder; orderType 1 and 2
                    // tell them apart.
                    intent.putExtra("orderType", 1);
                    fragment.startActivity(intent);
                } else if ("appShowSC".equals(skipMethod)) {
                    // 扫描下单
                    fragment.showConfirmDialog(fragment.getString(R.string.tip_its_developing),
                            fragment.getString(R.string.i_know), null);
                } else if ("appShowStoreManage".equals(skipMethod)) {
                    // 店铺管理
                    if (fragment.activity != null) {
                        fragment.activity.startActivityByClass(OnlineShopSet.class);
                    }
                } else if ("appShowTsOrder".equals(skipMethod)) {
                    // 堂食
                    Intent intent = new Intent(fragment.activity, ActivitySellerTakeoutOrder.class);
                    intent.putExtra("orderType", 2);
                    fragment.startActivity(intent);
                } else if ("appShowStoreInfo".equals(skipMethod)) {
                    // 商店信息
                    fragment.activity.startActivity(FRAGMENT_IDS.SHOP_INFO, ActivityMyAccount.class);
                } else if ("appSysSettings".equals(skipMethod)) {
                    // 设置
                    fragment.activity.startActivity(FRAGMENT_IDS.SETTING, ActivityMyAccount.class);
                } else if ("appShowSL".equals(skipMethod)) {
                    // 共享账本
                    fragment.showConfirmDialog(fragment.getString(R.string.tip_its_developing),
                            fragment.getString(R.string.i_know), null);
                } else if (position != fragment.categories.size() - 1) {
                    // Reached for an unmatched method on any cell except the last category, so a
                    // tap on the last cell does nothing. Example: with 9 categories, position 8 is
                    // skipped. An empty raw method shows the notice; otherwise the unstripped
                    // value and the open flag go to openLink.
                    if (TextUtils.isEmpty(item.getSkipMethod())) {
                        // 敬请期待
                        fragment.showConfirmDialog(fragment.getString(R.string.tip_its_developing),
                                fragment.getString(R.string.i_know), null);
                    } else {
                        fragment.openLink(item.getIsOpen(), item.getSkipMethod());
                    }
                }
            }
        }
    }

}
