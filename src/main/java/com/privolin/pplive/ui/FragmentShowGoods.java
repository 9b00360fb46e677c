/*
 * Shows one product's details and lets the user flip its listing status or open an edit screen.
 * The product, its category and the category list live in static fields, so every instance shares
 * them. newInstance or the argument bundle in onActivityCreated sets them, the category being
 * matched by id, and onDetach clears them. refreshGoodsView renders these fields after the views
 * are looked up, when a Goods event with action 2 arrives, and after a successful status change.
 * The step button sends a status request, and onNetworkResponse flips the local status, redraws
 * and posts an EditProductEvent.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.product.ActivityProductMgr;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Goods;
import com.privolin.pplive.model.GoodsCategory;
import com.privolin.pplive.model.eventbus.EditProductEvent;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class FragmentShowGoods extends FragmentBase {

    private ImageView goodsPicView;
    private TextView goodsNameView;
    private TextView priceView;
    private TextView salesLimitView;
    private TextView categoryNameView;
    private Button nextStepButton;

    /**
     * Static so that newInstance can fill them before the fragment exists; a later newInstance
     * call overwrites what an earlier instance displays.
     */
    private static GoodsCategory selectedCategory;
    private static Goods selectedGoods;
    private static List<GoodsCategory> categoryList;

    private TextView statusView;

    private RadioGroup openPayGroup;

    /**
     * Puts the values in the shared statics rather than in arguments; if the fragment also has a
     * non-null argument bundle, onActivityCreated replaces all three.
     */
    public static FragmentShowGoods newInstance(List<GoodsCategory> list, GoodsCategory goodsCategory, Goods goods) {
        categoryList = list;
        selectedCategory = goodsCategory;
        selectedGoods = goods;
        return new FragmentShowGoods();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_show_goods, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments take precedence over newInstance values: the goods come from
            // "curr_product", the list from "category_list", and the category is looked up again
            // by id rather than read from the bundle.
            selectedGoods = (Goods) bundle.getSerializable("curr_product");
            categoryList = bundle.getParcelableArrayList("category_list");

            selectedCategory = findSelectedCategory();
        }

        // The guard keeps a repeated onActivityCreated on the same instance from registering
        // twice; onDetach unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        goodsPicView = (ImageView) rootView.findViewById(R.id.goodsPicView);
        goodsNameView = (TextView) rootView.findViewById(R.id.goodsNameView);
        priceView = (TextView) rootView.findViewById(R.id.priceView);
        salesLimitView = (TextView) rootView.findViewById(R.id.salesLimitView);
        categoryNameView = (TextView) rootView.findViewById(R.id.goodsCatergoryNameView);
        nextStepButton = (Button) rootView.findViewById(R.id.nextStepBtn);
        // The fragment itself handles clicks, and onClick also serves the toolbar's right menu.
        nextStepButton.setOnClickListener(this);
        statusView = (TextView) rootView.findViewById(R.id.goodsStatusView);

        openPayGroup = (RadioGroup) rootView.findViewById(R.id.rg_open_pay);

        // Must run after every view field above is assigned, because refreshGoodsView writes into
        // them.
        refreshGoodsView();
    }

    /**
     * Linear search for the category whose dmId equals the goods' category id. For example, a
     * category id of 7 with categories 3 and 7 returns the second. It returns null when the list
     * is null or empty, when the goods are null, or when nothing matches, and the screen then
     * shows the deleted-category tip.
     */
    private GoodsCategory findSelectedCategory() {
        if (categoryList != null && categoryList.size() > 0 && selectedGoods != null) {
            for (GoodsCategory goodsCategory : categoryList) {
                if (selectedGoods.getGoodsCategoryId() == goodsCategory.getDmId()) {
                    return goodsCategory;
                }
            }
        }

        return null;
    }

    private void refreshGoodsView() {
        // Without goods only the host's loading view is shown and the detail views are left
        // untouched.
        if (selectedGoods == null) {
            hostActivity.showLoadingView(true);
        } else {
            // Status 1 labels the goods as off the shelf and the button as putting them back on;
            // any other value gives the reverse, matching the flip done in onClick.
            if (selectedGoods.getStatus() == 1) {
                statusView.setText("下架");
                nextStepButton.setText("上架");
            } else {
                statusView.setText("在售");
                nextStepButton.setText("下架");
            }

            // isCoupon 1 checks the "no" button and any other value checks "yes".
            if (selectedGoods.getIsCoupon() == 1) {
                openPayGroup.check(R.id.rb_open_no);
            } else {
                openPayGroup.check(R.id.rb_open_yes);
            }

            goodsNameView.setText(selectedGoods.getGoodsName());
            priceView.setText(selectedGoods.getPrice() + "元");
            salesLimitView.setText(selectedGoods.getLimited() + "份");
            // A null category, meaning findSelectedCategory found no match, shows the
            // deleted-category tip instead of a name.
            if (selectedCategory != null) {
                categoryNameView.setText(selectedCategory.getCategoryName());
            } else {
                categoryNameView.setText(R.string.tip_prd_category_has_deleted);
            }
            ImageLoader.getInstance().displayImage(selectedGoods.getImgs(), goodsPicView, ImageOptions.getDisplayImageOptions());
        }
    }

    /**
     * EventBus delivers posted Goods here on the main thread. Only action 2 is handled: it
     * replaces the shared selected goods with the event's object and redraws. Other actions, null
     * goods and delivery while detached are ignored.
     */
    public void onEventMainThread(Goods goods) {
        LogUtils.i(simpleClassName, "  onEventMainThread : " + goods);

        if (isDetached()) {
            return;
        }

        if (goods == null) {
            return;
        }

        switch (goods.getmAction()) {
            case 2:
                if (goods != null) {
                    selectedGoods = goods;
                    refreshGoodsView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.toolbarRightMenu:
                // Opens the edit screen with operate_type 2 and the current goods, list and
                // category. The cast below needs categoryList to be an ArrayList or null, since
                // another List type would throw ClassCastException.
                FragmentAddGoods fragmentAddGoods = new FragmentAddGoods();
                Bundle bundle = new Bundle();
                bundle.putInt("operate_type", 2);
                bundle.putSerializable("product_selected", selectedGoods);
                bundle.putParcelableArrayList("category_list", (ArrayList<GoodsCategory>) categoryList);
                bundle.putSerializable("category_selected", selectedCategory);
                fragmentAddGoods.setArguments(bundle);
                setFragmentNext(fragmentAddGoods);

                // The target container depends on the host: ActivityProductMgr uses container, any
                // other activity uses activityShopContainer.
                if (getContext() instanceof ActivityProductMgr) {
                    addFragment(R.id.container, fragmentAddGoods);
                } else {
                    addFragment(R.id.activityShopContainer, fragmentAddGoods);
                }

                break;

            case R.id.nextStepBtn:

                // A status change needs a known category; without one a dialog asks the user to
                // reselect and no request is sent.
                if (selectedCategory == null) {
                    showTipDialog(R.string.tip_prd_category_has_deleted_select_again);
                    return;
                }

                // Stays disabled until the response arrives, so repeated taps send no duplicate
                // requests. onNetworkResponse re-enables it for flag 13 on failure, and on success
                // while goods are still set.
                nextStepButton.setEnabled(false);
                // Flips between 0 and 1: status 1 gives |0| = 0 and status 0 gives |-1| = 1; an
                // unexpected 3 would give 2.
                int status = Math.abs(selectedGoods.getStatus() - 1); //1下架 0在售
                showDefaultLoading();
                // This fragment is passed as the response callback, so the result comes back
                // through onNetworkResponse.
                ApiManager.getHttpUtils().modifyGoodsStatus(FragmentAddGoods.class.getSimpleName(),
                        selectedGoods.getGoodsCategoryId(), selectedGoods.getDmId(), status, this);


                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The toolbar is configured only while the fragment is visible and has a config: it sets
        // the product title and shows an edit menu item on the right with no background.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "产品详情";
            toolbarConfig.rightMenuText = "编辑";
            toolbarConfig.rightMenuBackground = 0;
            toolbarConfig.rightMenuVisible = true;
            setToolbar();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message just re-applies the toolbar and is reported as handled.
        setToolbar();
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Because these are shared statics, detaching one instance also wipes values that a newer
        // instance received through newInstance before this point.
        categoryList = null;
        selectedGoods = null;
        selectedCategory = null;

        EventBus.getDefault().unregister(this);


        removeFragmentWithNoAnim(this);
    }

    @Override
    public void onNetworkResponse(int requestFlag, final NetworkResult response) {

        super.onNetworkResponse(requestFlag, response);
        // Code 0 counts as success. Any other code on flag 13 closes the loading dialog, shows the
        // message mapped to that code in Constants.errorMessages and re-enables the button; other
        // flags get no handling here beyond the base class.
        int code = response.getCode();

        if (code != 0) {
            switch (requestFlag) {
                case 13:
                    dismissLoadingDialog();
                    ToastManager.getInstance().makeToast(getContext(), Constants.errorMessages.get(code));
                    nextStepButton.setEnabled(true);
                    break;
            }
        }

        if (code == 0) {
            switch (requestFlag) {
                case 13:
                    dismissLoadingDialog();
                    if (selectedGoods != null) {
                        // The request succeeded, so the local copy flips the same way as the
                        // status that was sent: 1 becomes 0 with action 4, anything else becomes 1
                        // with action 5.
                        if (selectedGoods.getStatus() == 1) { //原来是下架
                            selectedGoods.setmAction(4);
                            selectedGoods.setStatus(0); //设置成上架
                        } else {
                            selectedGoods.setStatus(1);   //设置成下架
                            selectedGoods.setmAction(5);

                        }

                        nextStepButton.setEnabled(true);
                        refreshGoodsView();

                        EditProductEvent event = new EditProductEvent();
                        // Event type 8 carries a category id: -10000L when the new status is 1,
                        // otherwise the selected category's id, which stays unset if the category
                        // is null.
                        event.setEventType(8);
                        if (1 == selectedGoods.getStatus()) {
                            event.setCurrCategoryId(-10000L);
                        } else {
                            if (selectedCategory != null) {
                                event.setCurrCategoryId(selectedCategory.getDmId());
                            }
                        }

                        EventBus.getDefault().post(event);
                    }

                    break;
            }
        }
    }
}
