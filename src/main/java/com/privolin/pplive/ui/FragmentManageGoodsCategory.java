/*
 * Shows the logged-in user's goods categories in a pull-to-refresh list, filled by one network
 * request once the activity is created. The toolbar's right menu opens an add-category fragment,
 * whose change listener wraps this fragment. setToolbar hides that menu when the list holds more
 * than 15 categories. It runs again after each successful load and, through the handler, 10 ms
 * after resume. Back restarts ActivityMain when FragmentPPMain.type is 2.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.GoodsCategory;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FragmentManageGoodsCategory extends FragmentBase {
    private List<GoodsCategory> categories = new ArrayList<>();
    private Handler handler;
    PullToRefreshRecyclerView<GoodsCategory> categoryListView;

    /**
     * Callback for category changes, carrying the affected category and an int type.
     */
    interface OnGoodsCategoryChangeListener {
        void onGoodsCategoryChanged(GoodsCategory entity, int type);
    }

    OnGoodsCategoryChangeListener categoryChangeListener;

    public void setOnGoodsCategoryChangeListener(OnGoodsCategoryChangeListener onGoodsCategoryChangeListener) {
        this.categoryChangeListener = onGoodsCategoryChangeListener;
    }

    public FragmentManageGoodsCategory() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_manage_goods_category, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);

        // This fragment is the handler's callback, so messages sent through the handler reach
        // handleMessage.
        handler = new Handler(this);
        RelativeLayout goodsCatergoryContainer = (RelativeLayout) rootView.findViewById(R.id.goodsCatergoryContainer);
        // The adapter builds the list view, which is added to the container and seeded with the
        // categories field before any response arrives.
        categoryListView = new GoodsCategoryAdapter(this, getActivity());
        goodsCatergoryContainer.addView(categoryListView);
        categoryListView.getDatas().addAll(categories);
        // The loading view stays up until onNetworkResponse hides it, on either success or error.
        hostActivity.showLoadingView(true);

        loadCategories();
    }


    /**
     * 通过网络加载商品类别列表
     */
    final void loadCategories() {
        LoginUser loginUser = getLoginUser();

        if (loginUser != null && loginUser.getUser() != null) {
            ApiManager.getHttpUtils().getGoodsCategory(getClass().getSimpleName(),
                    loginUser.getUser().getDmId(), this);
        }
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResult response) {
        super.onNetworkResponse(requestId, response);

        if (isDetached()) {
            return;
        }

        if (response.getCode() == 0) {
            switch (requestId) {
                case 6:
                    // A successful load replaces the rows only when the parsed list is non-null;
                    // otherwise the old rows stay.
                    categories = null;

                    List<GoodsCategory> goodsCategories = response.getObjectList(GoodsCategory.class);

                    if (goodsCategories != null) {
                        categoryListView.getDatas().clear();
                        categoryListView.getDatas().addAll(goodsCategories);
                    }

                    if (hostActivity != null) {
                        hostActivity.showLoadingView(false);
                    }

                    categoryListView.setCanLoadMore(false);
                    categoryListView.notifyDataSetChanged();
                    categoryListView.setRefreshing(false);
                    // Reruns setToolbar so the add menu reflects the new category count; while
                    // hidden the shared toolbar belongs to the fragment on top (a category form).
                    if (!isHidden()) {
                        setToolbar();
                    }
                    break;
            }
        } else {
            switch (requestId) {
                case 6:
                    if (hostActivity != null) {
                        hostActivity.showLoadingView(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.toolbarNavigation:
                onBackPressed();
                break;
            case R.id.toolbarRightMenu:
                /*
                 *   跳转添加分类界面
                 */
                FragmentAddGoodsCatergory fragment = FragmentAddGoodsCatergory.newInstance(2, null);
                // The new fragment reports changes through a listener bound to this fragment, and
                // is linked as next before it is added to the container.
                fragment.setOnGoodsCategoryChangeListener(new GoodsCategoryChangeListener(FragmentManageGoodsCategory.this));
                setFragmentNext(fragment);
                addFragment(R.id.container, fragment);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (toolbarConfig != null && !isHidden()) {
            // The toolbar is set now and again 10 ms later, when the empty message reaches
            // handleMessage.
            handler.sendEmptyMessageDelayed(0, 10);
            toolbarConfig.rightMenuText = "添加";
            setToolbar();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        setToolbar();
        return true;
    }

    @Override
    public void setToolbar() {
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "分类管理";

            // More than 15 categories hides the add menu: 16 hides it, while 15 keeps it shown.
            // The base setToolbar runs even when the fragment is hidden or has no config.
            if (categoryListView != null && categoryListView.getDatas().size() > 15) {
                toolbarConfig.rightMenuVisible = false;
            } else {
                toolbarConfig.rightMenuVisible = true;
            }

            toolbarConfig.rightMenuBackground = 0;
        }

        super.setToolbar();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        categories = null;
    }

    /**
     * Row holder for one category item, keeping its delete, modify, name and left text views, each
     * found by id once per row.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView deleteView;
        TextView modifyView;
        TextView nameView;
        TextView leftView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            deleteView = (TextView) itemView.findViewById(R.id.deleteCategoryView);
            modifyView = (TextView) itemView.findViewById(R.id.modifyCategoryView);
            nameView = (TextView) itemView.findViewById(R.id.goodsCatergoryNameView);
            leftView = (TextView) itemView.findViewById(R.id.goodsLeftView);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;

        // When FragmentPPMain.type is 2, back restarts ActivityMain with NEW_TASK and CLEAR_TOP,
        // finishes the host and reports the press as handled; otherwise the base class decides.
        if (hostActivity != null && FragmentPPMain.type == 2) {
            Intent intent = new Intent(hostActivity, ActivityMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            hostActivity.startActivity(intent);
            hostActivity.finish();
            handled = true;
        } else {
            handled = super.onBackPressed();
        }

        return handled;
    }
}
