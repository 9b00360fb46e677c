/*
 * Shows goods management as a category column beside a pager that has one goods list page per
 * category. Once the activity exists, the fragment registers on the EventBus and requests the
 * categories. On a success code it appends the off-shelf category, restores the remembered
 * category by id, and rebuilds the category adapter and the pager pages. Category clicks, page
 * changes, goods clicks and EditProductEvent posts then move the selection or open other screens.
 * selectedCategoryPosition and selectedCategoryId are the shared state that the adapter, the
 * listeners and the event handler read and write.
 */
package com.privolin.pplive.fragment.product;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.model.Goods;
import com.privolin.pplive.model.GoodsCategory;
import com.privolin.pplive.model.eventbus.EditProductEvent;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.ui.FragmentAddGoods;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.FragmentShowGoods;
import com.privolin.pplive.ui.customeview.BounceRecyclerView;
import com.privolin.pplive.ui.customeview.ViewPagerCustomDuration;
import com.privolin.pplive.util.PrefsUtils;
import com.privolin.pplive.view.PrdListView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理主界面
 */

public class FragmentProductMgr extends FragmentBase implements ViewPager.OnPageChangeListener, PrdListView.ItemClickListener {
    /**
     * Both views are filled by FragmentProductMgr$$ViewBinder when ButterKnife.bind runs in
     * onCreateView, and cleared by its unbind.
     */
    @Bind(R.id.catergoryListView)
    BounceRecyclerView mCategoryListView;
    @Bind(R.id.goodsListView)
    ViewPagerCustomDuration mPrdListView;

    /**
     * Created on the first successful category load and only given new data afterwards; the click
     * listeners reach it through this fragment.
     */
    CategoryAdapter categoryAdapter;
    private ProductPagerAdapter prdPagerAdapter;
    private VolleyHttpApi requestManager;
    /**
     * Index into categoryAdapter's list and also the pager page index, because pages are built in
     * the same order as the categories.
     */
    int selectedCategoryPosition = 0;                //记录当前选中的分类position
    /**
     * -1 means no category is remembered; otherwise a reload moves selectedCategoryPosition to the
     * category with this id.
     */
    long selectedCategoryId = -1l;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        // Binding has to happen here, because onActivityCreated runs afterwards and its loading
        // path ends in showCategories, which uses both bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check prevents a second registration if onActivityCreated runs again;
        // EventBus throws on a duplicate register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestManager = new VolleyHttpApi(this);

        loadCategories(true); //首次加载显示正在加载loading样式
    }

    /**
     * 从服务端加载所有商品分类
     */
    private void loadCategories(boolean showLoading) {
        // Without a positive stored user id, no request is sent and no loading view is shown.
        long userId = PrefsUtils.getLong("user_id");
        if (userId > 0) {
            hostActivity.showLoadingView(showLoading);
            // This url string must match the one compared in onRequestSuccess and onRequestError;
            // the user id is passed as a string argument.
            requestManager.GET(3, true, "v1.0/goods/category/getCategoryList/1", userId + "");
        }
    }

    /**
     * Rebuilds the UI from a loaded list: the category adapter is created once and later only gets
     * new data, while the pager receives a fresh set of pages each time, one PrdListView per
     * category keyed by its id.
     */
    private void showCategories(ArrayList<GoodsCategory> list) {
        RecyclerView recyclerView = mCategoryListView.getRecyclerView();
        recyclerView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        if (null == categoryAdapter) {
            categoryAdapter = new CategoryAdapter(list);
            recyclerView.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.setData(list);
            categoryAdapter.notifyDataSetChanged();
        }

        // Page i belongs to category i, which is what lets one position value serve both the
        // category list and the pager.
        ArrayList<PrdListView> pageViews = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PrdListView prdListView = new PrdListView(getContext(), list.get(i).getDmId());
            prdListView.setOnItemClickListener(this);
            pageViews.add(prdListView);

            // Only the first page fetches at once; with 3 categories, page 0 refreshes here and
            // pages 1 and 2 wait for onPageSelected.
            if (i == 0) {
                prdListView.refresh(); //获取第一页数据
            }
        }

        prdPagerAdapter = new ProductPagerAdapter(pageViews);
        mPrdListView.setAdapter(prdPagerAdapter);
        mPrdListView.addOnPageChangeListener(this);
    }

    @Override
    public void onRequestSuccess(String url, ResObj resObj, boolean isFromCache) {
        super.onRequestSuccess(url, resObj, isFromCache);
        if ("v1.0/goods/category/getCategoryList/1".equals(url)) {
            // The dialog from event type 1 and the loading view from loadCategories are closed
            // before the code is checked, so a failing code closes them too.
            dismissLoadingDialog();
            if (null != hostActivity) hostActivity.showLoadingView(false);
            // Only NO_ID counts as success here.
            if (VolleyHttpApi.NO_ID == resObj.getCode()) {

                ArrayList<GoodsCategory> returnList = null;
                // Data that is null or not a List leaves returnList empty, so the off-shelf
                // category is still the one entry shown.
                if (resObj.getData() instanceof List)
                    returnList = (ArrayList<GoodsCategory>) resObj.getData();
                if (null == returnList) returnList = new ArrayList<GoodsCategory>();
                //手动创建"下架商品"分类
                returnList.add(GoodsCategory.getOffShelfGoodsCategory());
                // With a remembered id, for example id 42 found at index 2,
                // selectedCategoryPosition becomes 2; if the id is gone, the old position is kept.
                if (-1l != selectedCategoryId) {
                    for (int i = 0; i < returnList.size(); i++) {
                        if (selectedCategoryId == returnList.get(i).getDmId()) {
                            selectedCategoryPosition = i;
                            break;
                        }
                    }
                }

                showCategories(returnList);
            }
        }
    }

    @Override
    public void onRequestError(String url, int errorNo, String errorMsg) {
        super.onRequestError(url, errorNo, errorMsg);
        if ("v1.0/goods/category/getCategoryList/1".equals(url)) {
            // The dialog and loading view are closed on error; the current lists stay on screen.
            dismissLoadingDialog();
            if (null != hostActivity) hostActivity.showLoadingView(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The request manager is cleared and dropped on detach, and the unregister pairs with the
        // register in onActivityCreated so events stop reaching a detached fragment.
        if (requestManager != null) {
            requestManager.clear();
            requestManager = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //-----------------切换分类、上下架分类------------------------
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages after the first load lazily here the first time they are shown; a page whose
        // isLoadingCompleted is true is not refreshed again on later swipes.
        PrdListView prdListView = prdPagerAdapter.getItemView(position);
        if (!prdListView.isLoadingCompleted()) {
            prdListView.refresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    //--------------------------------------------------------------

    class ProductPagerAdapter extends PagerAdapter {

        /**
         * The same prebuilt PrdListView objects, one per category, are handed out again each time
         * the pager instantiates a position.
         */
        private ArrayList<PrdListView> itemViews;

        public ProductPagerAdapter(ArrayList<PrdListView> list) {
            this.itemViews = list;
        }

        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing by identity is
            // enough.
            return view == object;
        }

        //用于实例化view
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PrdListView view = itemViews.get(position);
            if (container.indexOfChild(view) <= 0) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removal only detaches the view; it stays in itemViews and can be added back by
            // instantiateItem.
            container.removeView((View) object);
        }

        public void setData(ArrayList<PrdListView> list) {
            this.itemViews = list;
        }

        public void add(PrdListView view) {
            if (null != itemViews) {
                itemViews.add(view);
            }
        }

        public PrdListView getItemView(int index) {
            return itemViews.get(index);
        }
    }

    /**
     * Lists the categories followed by one extra row at index categories.size() that opens
     * category management; for example, with 4 categories getItemCount is 5 and position 4 has
     * addItemType.
     */
    class CategoryAdapter extends RecyclerView.Adapter {

        //供外部点击监听访问所属的Fragment
        final FragmentProductMgr productMgr = FragmentProductMgr.this;
        List<GoodsCategory> categories;
        private final int addItemType = 0;
        private final int categoryItemType = 1;

        public CategoryAdapter(List<GoodsCategory> categories) {
            this.categories = categories;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == addItemType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_goodslist_catergory_add_item, parent, false);
                return new CategoryAddViewHolder(this, view);
            } else {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_category, parent, false);
                return new CategoryItemViewHolder(this, view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // A category row gets its name, a listener holding this position, and a white
            // background when selected or grey otherwise; the listener is recreated on each bind
            // so its position matches the row.
            if (categoryItemType == getItemViewType(position)) {
                if (holder.itemView instanceof TextView) {
                    ((TextView) holder.itemView).setText(categories.get(position).getCategoryName());
                }
                holder.itemView.setOnClickListener(new CategoryClickListener(this, position));
                if (position == selectedCategoryPosition) {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                } else {
                    holder.itemView.setBackgroundColor(Color.parseColor("#f5f4f4"));
                }
            }

            // The trailing row gets only the manage-category listener.
            if (getItemViewType(position) == addItemType) {
                holder.itemView.setOnClickListener(new ManageCategoryClickListener(this));
            }

        }

        @Override
        public int getItemCount() {
            return categories.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == categories.size() ? addItemType : categoryItemType;
        }

        /**
         * Only the reference is replaced; the caller has to call notifyDataSetChanged, as
         * showCategories does.
         */
        public void setData(List<GoodsCategory> list) {
            this.categories = list;
        }

        public List<GoodsCategory> getData() {
            return this.categories;
        }
    }

    //查找商品对应的分类
    private GoodsCategory findCategory(List<GoodsCategory> list, Goods goods) {
        if (null != list && list.size() > 0 && null != goods) {
            for (GoodsCategory category : list) {
                if (goods.getGoodsCategoryId() == category.getDmId()) {
                    return category;
                }
            }
        }
        return null;
    }

    @Override  //点击商品事件
    public void onItemClick(PrdListView prdListView, int clickType, int itemPosition) {

        // clickType 0 opens the add-goods screen with operate_type 1 and the currently selected
        // category preselected.
        if (clickType == 0) {
            FragmentAddGoods fragmentAddGoods = new FragmentAddGoods();
            Bundle bundle = new Bundle();
            bundle.putInt("operate_type", 1);
            bundle.putSerializable("category_selected", (Serializable) categoryAdapter.getData().get(selectedCategoryPosition));
            // The copy drops its last entry, which is the off-shelf category appended in
            // onRequestSuccess, so only the server's categories are passed on.
            ArrayList<GoodsCategory> list = new ArrayList<>(categoryAdapter.getData());
            list.remove(list.size() - 1);
            bundle.putParcelableArrayList("category_list", list);
            fragmentAddGoods.setArguments(bundle);
            addFragmentNext(R.id.container, fragmentAddGoods);
        }

        // clickType 1 opens the detail screen for the goods at itemPosition of the clicked page.
        if (1 == clickType) {
            Goods localProdut = prdListView.getProduct(itemPosition);
            FragmentShowGoods fragmentShowGoods = new FragmentShowGoods();
            Bundle bundle = new Bundle();
            bundle.putSerializable("curr_product", localProdut);

            ArrayList<GoodsCategory> list = new ArrayList<>(categoryAdapter.getData());
            list.remove(list.size() - 1);
            bundle.putParcelableArrayList("category_list", list);

            //选中分类的处理
            GoodsCategory goodsCategory = null;
            // For goods with status 1, the category comes from the goods' own category id;
            // otherwise the selected category is passed, and category_selected is left out when
            // findCategory finds no match.
            if (localProdut.getStatus() == 1) {                 //上架的商品
                goodsCategory = findCategory(categoryAdapter.getData(), localProdut);     //遍历分类列表，获取商品对应分类
            } else {
                goodsCategory = categoryAdapter.getData().get(selectedCategoryPosition); //当前选中的分类
            }
            if (null != goodsCategory) bundle.putSerializable("category_selected", goodsCategory);

            fragmentShowGoods.setArguments(bundle);
            addFragmentNext(R.id.container, fragmentShowGoods);
        }
    }

    //外部更新页面
    public void onEventMainThread(EditProductEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getEventType()) {
            case 1: {
                selectedCategoryPosition = 0;
                selectedCategoryId = -1l;
                showBlockingLoadingDialog(false);
                loadCategories(false);
            }
            break;
            case 4:
            case 8: {
                List<GoodsCategory> list = categoryAdapter.getData();
                // Saves the old position, not an id: for example, old position 1 and a match at
                // index 3 refresh page 1, select row 3, turn the pager to 3 and refresh page 3;
                // with no match, only the current page refreshes.
                int preCategoryId = selectedCategoryPosition;
                for (int i = 0; i < list.size(); i++) {
                    if (event.getCurrCategoryId() == list.get(i).getDmId()) {
                        selectedCategoryPosition = i;
                    }
                }
                if (preCategoryId != selectedCategoryPosition) {
                    prdPagerAdapter.getItemView(preCategoryId).refresh();
                }
                PrdListView view = prdPagerAdapter.getItemView(selectedCategoryPosition);
                categoryAdapter.notifyDataSetChanged();
                mPrdListView.setCurrentItem(selectedCategoryPosition, false);
                view.refresh();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only while the fragment is visible and a toolbar config exists.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = getString(R.string.title_product_mgr);
            setToolbar();
        }
    }
}
