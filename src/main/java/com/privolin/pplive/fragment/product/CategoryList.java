/*
 * Shows a product list screen: a vertical list of goods categories beside a pager holding one
 * goods page per category, with an off-shelf category appended at the end. Categories come either
 * from the fragment arguments or from a network request whose reply, in onNetworkResponse,
 * rebuilds both adapters and loads the first page. Selecting a pager page makes that page request
 * its goods only while it has none. EventBus events handled by the onEventMainThread methods
 * update goods on pages or refresh counts without reloading, and the category badges read the
 * shared goodsMap.
 */
package com.privolin.pplive.fragment.product;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.Application;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Goods;
import com.privolin.pplive.model.GoodsCategory;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.FragmentManageGoodsCategory;
import com.privolin.pplive.ui.customeview.BounceRecyclerView;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.ui.customeview.ViewPagerCustomDuration;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.PrefsUtils;
import com.privolin.pplive.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as its own page change listener in onNetworkResponse, so each page the pager settles
 * on goes through selectPage.
 */
public class CategoryList extends FragmentBase implements ViewPager.OnPageChangeListener {

    /**
     * Filled by the generated ViewBinder in onCreateView; the inner RecyclerView is reached
     * through getRecyclerView.
     */
    @Bind(R.id.catergoryListView)
    BounceRecyclerView mCategoryListView;

    @Bind(R.id.goodsListView)
    ViewPagerCustomDuration mPrdList;
    /**
     * 商品列表适配器。
     */
    private GoodsPagerAdapter pagerAdapter;
    /**
     * 分类适配器。
     */
    CategoryAdapter categoryAdapter;
    /**
     * Category list shown by both adapters; after setup it ends with the off-shelf category that
     * is appended to it.
     */
    private ArrayList<GoodsCategory> goodsCategories;

    public void setUserId(long userId) {

    }

    /**
     * Goods received through the EventBus map event; read only to count selected goods per
     * category for the badges.
     */
    private Map<Long, Goods> goodsMap;

    /**
     * 打开方式。
     */
    private int operationType = 1;

    /**
     * Reapplies the toolbar on every message before the base class handles it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        setToolbar();
        return super.handleMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views must be bound here, because initCategoryList in onActivityCreated reads
        // mCategoryListView.
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments the defaults stay; with arguments but no "operation_type" key, getInt
        // gives 0 rather than the default 1.
        if (bundle != null) {
            operationType = bundle.getInt("operation_type");
            goodsCategories = (ArrayList<GoodsCategory>) bundle.getSerializable("store_info");
        }
        // Runs after the arguments are read so that categories passed in can be shown without a
        // request.
        initCategoryList();
    }

    private void loadGoodsCategories(boolean showLoadingView) {

        // A stored id of 0 or less falls back to the logged-in user's id; with no user the method
        // returns without any request.
        long userId = PrefsUtils.getLong("user_id");
        if (userId <= 0) {
            LoginUser loginUser = getLoginUser();
            if (loginUser == null || null == loginUser.getUser()) return;

            userId = loginUser.getUser().getDmId();
        }

        if (userId > 0) {
            // The reply comes back to onNetworkResponse because this fragment is passed as the
            // callback.
            hostActivity.showLoadingView(showLoadingView);
            ApiManager.getHttpUtils().getGoodsCategory(getClass().getSimpleName(), userId, this);
        }
    }

    private void initCategoryList() {

        // Categories are laid out vertically, one per row.
        RecyclerView recyclerView = mCategoryListView.getRecyclerView();
        recyclerView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Categories from the arguments get the off-shelf entry appended and are shown at once; an
        // empty or missing list triggers a request with the loading view shown.
        if (goodsCategories != null && goodsCategories.size() > 0) {
            GoodsCategory goodsCategory = GoodsCategory.getOffShelfGoodsCategory();
            goodsCategories.add(goodsCategory);
            categoryAdapter = new CategoryAdapter(goodsCategories);
            recyclerView.setAdapter(categoryAdapter);
        } else {
            loadGoodsCategories(true);
        }
    }

    final void openCategoryManager() {
        // Opens the category manager in the container, tagged with requestCode2 so its result can
        // be told apart.
        startFragmentForResult(requestCode2, R.id.container, new FragmentManageGoodsCategory());
    }

    private final int requestCode2 = 0x100;

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {
        super.onNetworkResponse(requestCode, result);
        // The loading dialog is dismissed for every reply, successful or not, before the detached
        // check.
        dismissLoadingDialog();

        if (isDetached()) return;

        // A non-zero code is looked up in Constants.errorMessages and shown as a toast; no list is
        // changed.
        if (result.getCode() == 0) {
            // Request code 6 is the category list reply; other successful replies change nothing
            // here.
            if (requestCode == 6) {
                goodsCategories = (ArrayList<GoodsCategory>) result.getObjectList(GoodsCategory.class);
                // A null list becomes empty so the off-shelf category is still added and one page
                // still exists.
                if (null == goodsCategories) {
                    goodsCategories = new ArrayList<>();
                }
                GoodsCategory offShelfCategory = GoodsCategory.getOffShelfGoodsCategory();
                goodsCategories.add(offShelfCategory);
                // The first reply creates the adapter; later replies refill the existing adapter's
                // list in place and redraw it.
                if (categoryAdapter == null) {
                    categoryAdapter = new CategoryAdapter(goodsCategories);
                    mCategoryListView.getRecyclerView().setAdapter(categoryAdapter);
                } else {
                    categoryAdapter.getmCatergoryList().clear();
                    categoryAdapter.getmCatergoryList().addAll(goodsCategories);
                    categoryAdapter.notifyDataSetChanged();
                }

                mPrdList.setTouchable(false);

                List<GoodsPage> goodsPages = new ArrayList<>();

                // The first category starts selected so it is drawn with the white background.
                if (goodsCategories.size() > 0) {
                    GoodsCategory goodsCategory = goodsCategories.get(0);
                    goodsCategory.setIsSelected(true);
                }

                GoodsPage page;
                GoodsCategory goodsCategory;
                // One page per category in the same order, so pager position i matches category
                // row i; for three categories plus off-shelf there are four pages.
                for (int i = 0; i < goodsCategories.size(); i++) {
                    goodsCategory = goodsCategories.get(i);
                    page = new GoodsPage(hostActivity, goodsCategory);
                    goodsPages.add(page);
                }
                // A new pager adapter replaces the old one on each reply, discarding loaded pages.
                pagerAdapter = new GoodsPagerAdapter(goodsPages);
                mPrdList.setAdapter(pagerAdapter);
                mPrdList.addOnPageChangeListener(this);
                // Called by hand because the pager does not report its initial page as selected,
                // so page 0 would otherwise never load.
                onPageSelected(0);

                if (hostActivity != null) {
                    hostActivity.showLoadingView(false);
                }
            }
        } else {
            ToastManager.getInstance().makeToast(hostActivity, Constants.errorMessages.get(result.getCode()));
        }
    }

    public void onEventMainThread(Goods o) {
        LogUtils.i(simpleClassName, "  onEventMainThread : " + o);
        // Events before the pages exist, after detach, or with null goods are dropped.
        if (pagerAdapter != null && !isDetached() && o != null) {
            // Action 2 updates goods in place, 4 moves them from the off-shelf page to their
            // category page, 5 does the reverse; other actions are ignored.
            switch (o.getmAction()) {
                case 2:
                    pagerAdapter.modifyGoods(o);
                    break;
                case 4:
                    pagerAdapter.putGoodsOnShelf(o);
                    break;
                case 5:
                    pagerAdapter.putGoodsOffShelf(o);
                    break;
            }
        }
    }

    @Override
    public void onResult(int i, int i1, Bundle bundle) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters from the default EventBus so no more events reach this fragment.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Shows one row per category plus a last extra row for adding a category, which uses its own
     * layout and view type.
     */
    class CategoryAdapter extends RecyclerView.Adapter {
        final CategoryList categoryList = CategoryList.this;
        /**
         * Negative so it cannot clash with the default view type 0 that category rows use.
         */
        private final int addItemViewType = -1;

        List<GoodsCategory> categories;

        /**
         * Index of the category whose selected flag is set; kept in step by
         * setCurrentSelectedPosition.
         */
        int selectedPosition = 0;

        public CategoryAdapter(List<GoodsCategory> categories) {
            this.categories = categories;
            if (null == this.categories) {
                this.categories = new ArrayList<>();
            }
        }

        /**
         * Inserts before the last entry so the off-shelf category stays at the end; with [A, B,
         * OffShelf], adding C gives [A, B, C, OffShelf]; the list must not be empty, as index -1
         * is rejected by ArrayList.
         */
        public void addGoodsCategory(GoodsCategory goodsCategory) {
            if (!categories.contains(goodsCategory)) {
                categories.add(categories.size() - 1, goodsCategory);
                notifyDataSetChanged();
            }
        }

        /**
         * Removal is by equality; a category not in the list leaves it unchanged without a redraw.
         */
        public void removeGoodsCategory(GoodsCategory goodsCategory) {
            if (categories.contains(goodsCategory)) {
                categories.remove(goodsCategory);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            View view;
            // Position categories.size() yields addItemViewType, so only the last row uses the add
            // layout.
            if (viewType == addItemViewType) {
                view = LayoutInflater.from(
                        getContext()).inflate(R.layout.fragment_goodslist_catergory_add_item,
                        parent, false);
                viewHolder = new CategoryListViewHolder(this, view);
            } else {
                view = LayoutInflater.from(
                        getContext()).inflate(R.layout.fragment_goodslist_catergory_item,
                        parent, false);
                viewHolder = new CategoryViewHolder(view);
            }
            return viewHolder;
        }

        /**
         * Every other position returns the base type 0 and is bound as a category row.
         */
        @Override
        public int getItemViewType(int position) {
            // 列表末尾是添加分类的条目。
            return position == categories.size() ? addItemViewType : super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The add row at position categories.size() skips the background and text setup.
            if (position < categories.size()) {
                if (categories.get(position).isSelected()) {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                } else {
                    holder.itemView.setBackgroundColor(Color.parseColor("#f5f4f4"));
                }
            }
            // Every row, including the add row, gets a click listener holding its position.
            holder.itemView.setOnClickListener(new CategoryItemClickListener(this, position));

            // Only category rows are cast to CategoryViewHolder; the add row uses a different
            // holder.
            if (position < categories.size()) {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

                GoodsCategory goodsCategory = categories.get(position);
                if (goodsCategory != null) {

                    TextView textView = (TextView) categoryViewHolder.itemView.findViewById(R.id.categoryNameView);
                    textView.setSingleLine(false);
                    textView.setText(goodsCategory.getCategoryName());

                    textView = (TextView) categoryViewHolder.itemView.findViewById(R.id.categoryGoodsCountView);
                    textView.setVisibility(View.GONE);

                    // The count badge stays hidden unless goodsMap has entries and a logged-in
                    // user is known.
                    if (goodsMap != null && goodsMap.size() > 0 && getLoginUser() != null && getLoginUser().getUser() != null) {
                        // Users of type 2 never see the badge.
                        if (getLoginUser().getUser().getUserType() != 2) {

                            // 统计该分类下已选商品的数量。
                            int count = 0;
                            // Sums getSelectCount over goods with this category's id; for example
                            // two goods in category 7 with counts 2 and 3 show "5"; a category
                            // with id 0 keeps 0, so its badge stays hidden.
                            for (Goods goods : goodsMap.values()) {
                                if (0L == goodsCategory.getDmId()) {
                                    continue;
                                }
                                if (goods.getGoodsCategoryId() == goodsCategory.getDmId()) {
                                    count += goods.getSelectCount();
                                }
                            }

                            if (count > 0) {
                                textView.setVisibility(View.VISIBLE);
                                textView.setText(String.valueOf(count));
                            }
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the add item, so an empty category list still shows one row.
            return categories.size() + 1;
        }

        public List<GoodsCategory> getmCatergoryList() {
            return categories;
        }

        public GoodsCategory getCurrentCategory() {
            // Returns null for an empty list instead of indexing it.
            return categories != null && !categories.isEmpty() ? categories.get(selectedPosition) : null;
        }

        public void setCurrentSelectedPosition(int currentSelectedPosition) {
            // Positions past the last category, such as the add row, are ignored, so the selection
            // stays on a real category.
            if (currentSelectedPosition > categories.size() - 1) return;
            categories.get(selectedPosition).setIsSelected(false);
            selectedPosition = currentSelectedPosition;
            categories.get(selectedPosition).setIsSelected(true);

            notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads categories without the loading view each time the fragment resumes while
        // visible, so the list reflects changes made elsewhere.
        if (!isHidden()) {
            setToolbar();
            loadGoodsCategories(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again triggers the same quiet reload.
        if (!hidden)
            loadGoodsCategories(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectPage(position, null);
    }

    /**
     * 选择页面
     *
     * @param position 分类对应的位置。
     * @param goods    添加的商品。
     */
    private void selectPage(int position, Goods goods) {
        // Nothing happens until a category reply has built at least one page.
        if (pagerAdapter == null || pagerAdapter.getGoodsPages() == null || pagerAdapter.getGoodsPages().size() <= 0) {
            return;
        }
        GoodsPage page = pagerAdapter.getGoodsPages().get(position);
        LogUtils.i(simpleClassName, "当前显示的是：" + page.getmGoodsCategory() + " position = " + position);

        if (goods == null) {
            // With no goods to add, a page that already has data keeps it and only an empty page
            // sends a request.
            page.loadGoods(true);
        } else {
            page.loadGoods(true, goods);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Looks up the four item views once per holder so binding does not search the layout again.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView goodsNameView;
        TextView salesCountView;
        TextView priceView;
        ImageView headImageView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsNameView = (TextView) itemView.findViewById(R.id.goodsNameView);
            salesCountView = (TextView) itemView.findViewById(R.id.salesCountView);
            priceView = (TextView) itemView.findViewById(R.id.priceView);
            headImageView = (ImageView) itemView.findViewById(R.id.headImageView);
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void setToolbar() {
        // Creates the config on first use; super.setToolbar then applies these values.
        if (toolbarConfig == null) {
            toolbarConfig = new ToolbarConfig();
        }
        toolbarConfig.titleIcon = 0;
        toolbarConfig.title = "产品列表";
        toolbarConfig.rightMenuBackground = 0;
        toolbarConfig.titleIcon = 0;
        toolbarConfig.rightMenuText = "";
        toolbarConfig.rightMenuVisible = true;
        toolbarConfig.dividerVisible = false;
        super.setToolbar();
    }

    /**
     * Holds the state of one category page: its lazily created list view, the page index sent to
     * the server, and a flag that blocks overlapping requests.
     */
    class GoodsPage {
        final CategoryList categoryList = CategoryList.this;
        PullToRefreshRecyclerView<Goods> goodsList;
        private Context context;

        /**
         * Set only inside getmGoodsCategory, so getGoodsOffShelfPage finds a page only after its
         * getmGoodsCategory has run at least once.
         */
        boolean isOffShelf;

        /**
         * Set before a goods request so further loadGoods calls are ignored while it is pending.
         */
        boolean isLoading;

        private GoodsCategory goodsCategory;

        /**
         * Page number sent with the goods list request, starting at 1.
         */
        int pageIndex = 1;

        public GoodsPage(Context context, GoodsCategory goodsCategory) {
            this.context = context;
            this.goodsCategory = goodsCategory;
        }

        /**
         * Besides returning the category, marks this page as the off-shelf page when the id is
         * -10000.
         */
        public GoodsCategory getmGoodsCategory() {
            // 下架分类的 id 为 -10000。
            if (-10000L == goodsCategory.getDmId()) {
                isOffShelf = true;
            }
            return goodsCategory;
        }

        public boolean isOffShelfPage() {
            return isOffShelf;
        }

        /**
         * Goods are matched by equality; goods not on this page leave the list unchanged.
         */
        public void removeGoods(Goods goods) {
            if (goodsList.getDatas().contains(goods)) {
                LogUtils.i(simpleClassName, "添加产品成功： " + goods);
                goodsList.getDatas().remove(goods);
                goodsList.notifyDataSetChanged();
            } else {
                LogUtils.i(simpleClassName, "添加产品失败： " + goods);

            }
        }

        /**
         * Duplicates are not added, so moving the same goods twice keeps one entry.
         */
        public void addGoods(Goods goods) {
            if (!goodsList.getDatas().contains(goods)) {
                LogUtils.i(simpleClassName, "添加产品…… " + goods);
                goodsList.getDatas().add(goods);
                goodsList.notifyDataSetChanged();
            } else {
                LogUtils.i(simpleClassName, "添加产品失败： " + goods);
            }
        }

        /**
         * Replaces the entry found by equality with the new object in the same position, keeping
         * its order in the list.
         */
        public void modifyGoods(Goods goods) {
            if (goodsList.getDatas().contains(goods)) {
                LogUtils.i(simpleClassName, "更新产品成功： " + goods);
                int position = goodsList.getDatas().indexOf(goods);
                goodsList.getDatas().set(position, goods);
                goodsList.notifyDataSetChanged();
            }
        }

        /**
         * Two pages are equal when their categories have the same id; without a category on either
         * side the check falls back to identity.
         */
        @Override
        public boolean equals(Object o) {
            if (null == o || !(o instanceof GoodsPage)) {
                return super.equals(o);
            }
            GoodsPage page = (GoodsPage) o;
            if (page.goodsCategory == null || goodsCategory == null) {
                return super.equals(o);
            }
            return page.goodsCategory.getDmId() == goodsCategory.getDmId();
        }

        /**
         * 获取商品列表。
         *
         * @param autoLoadMoreData true 且已有数据时只添加商品，否则请求商品列表。
         * @param goods            添加的商品。
         */
        private void loadGoods(boolean autoLoadMoreData, Goods goods) {
            // Does nothing until getPageView has created the list, or while a request is pending.
            if (!isLoading && goodsList != null && goodsList.getDatas() != null) {

                LogUtils.i(simpleClassName, goodsCategory.getCategoryName() + " :   " + goods + " ;autoLoad =  " + autoLoadMoreData);
                // With data present, only the given goods are appended and nothing is requested;
                // an empty list, or autoLoadMoreData false, sends a request for pageIndex.
                if (autoLoadMoreData && goodsList.getDatas().size() > 0) {
                    if (goods != null) {
                        goodsList.getDatas().add(goods);
                        goodsList.notifyDataSetChanged();
                        LogUtils.i(simpleClassName, goodsCategory.getCategoryName() + " : 添加商品： " + goods);
                    }
                } else {
                    long categoryId = goodsCategory.getDmId();
                    LogUtils.i(simpleClassName, "获取商品列表：categoryId " + categoryId + "  pageIndex = " + pageIndex + "  " + goodsCategory.getCategoryName() + " : " + isOffShelf);
                    // Marked loading before the request so that repeated page selections cannot
                    // send it twice.
                    isLoading = true;
                    ApiManager.getHttpUtils().getGoodsList(getClass().getSimpleName(), categoryId, pageIndex, new GoodsListResponseHandler(this));
                }

            }
        }

        final void loadGoods(boolean autoLoadMoreData) {
            loadGoods(autoLoadMoreData, null);
        }

        /**
         * The list view is created once and kept, so a page removed from the pager keeps its data
         * when shown again.
         */
        public View getPageView() {
            if (goodsList == null) {
                goodsList = new GoodsListAdapter(this, context);
            }
            return goodsList;
        }
    }

    /**
     * Supplies the pager with one view per GoodsPage and routes goods changes to the page whose
     * category id matches the goods.
     */
    class GoodsPagerAdapter extends PagerAdapter {
        private List<GoodsPage> pages;

        public GoodsPagerAdapter(List<GoodsPage> pages) {
            this.pages = pages;
            if (pages == null) {
                this.pages = new ArrayList<>();
            }
        }

        public List<GoodsPage> getGoodsPages() {
            return pages;
        }

        /**
         * Stops at the first page with a matching category id, removes the goods there, then adds
         * them to the off-shelf page.
         */
        public void putGoodsOffShelf(Goods goods) {
            LogUtils.i(simpleClassName, "下架产品…… " + goods);
            long categoryId = goods.getGoodsCategoryId();
            GoodsPage page;
            for (int i = 0; i < pages.size(); i++) {
                page = pages.get(i);
                if (categoryId == page.getmGoodsCategory().getDmId()) {
                    page.removeGoods(goods);
                    // 增加到下架页面。
                    getGoodsOffShelfPage().addGoods(goods);
                    break;
                }
            }
        }

        /**
         * The off-shelf page is cleared first, then the goods are added to the first page whose
         * category id matches their own.
         */
        public void putGoodsOnShelf(Goods goods) {
            LogUtils.i(simpleClassName, "上架产品…… " + goods);
            long categoryId = goods.getGoodsCategoryId();
            // 先从下架页面移除产品。
            getGoodsOffShelfPage().removeGoods(goods);
            GoodsPage page;
            for (int i = 0; i < pages.size(); i++) {
                page = pages.get(i);
                if (categoryId == page.getmGoodsCategory().getDmId()) {
                    page.addGoods(goods);
                    break;
                }
            }
        }

        /**
         * Returns null when no page has its off-shelf flag set.
         */
        public GoodsPage getGoodsOffShelfPage() {
            GoodsPage page = null;
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).isOffShelf) {
                    page = pages.get(i);
                    break;
                }
            }
            return page;
        }

        public void modifyGoods(Goods goods) {
            LogUtils.i(simpleClassName, "更新产品…… " + goods);
            long categoryId = goods.getGoodsCategoryId();
            GoodsPage page;
            for (int i = 0; i < pages.size(); i++) {
                page = pages.get(i);
                if (categoryId == page.getmGoodsCategory().getDmId()) {
                    page.modifyGoods(goods);
                    break;
                }
            }
        }


        /**
         * The new page is added only if no page with the same category id exists, since contains
         * uses GoodsPage.equals.
         */
        public void addGoodsPage(GoodsCategory goodsCategory) {
            if (goodsCategory != null) {
                addGoodsPage(new GoodsPage(getContext(), goodsCategory));
            }
        }

        public void addGoodsPage(GoodsPage page) {
            if (!pages.contains(page)) {
                pages.add(page);
                notifyDataSetChanged();
            }
        }

        /**
         * A temporary page is built only to match by category id, so the stored page is removed
         * without having to be found first.
         */
        public void removeGoodsPage(GoodsCategory goodsCategory) {
            if (goodsCategory != null) {
                removeGoodsPage(new GoodsPage(getContext(), goodsCategory));
            }
        }

        public void removeGoodsPage(GoodsPage page) {
            if (pages.contains(page)) {
                pages.remove(page);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity is the test.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position).getPageView();
            // The cached view may already be a child of the pager, and adding it twice would fail.
            if (container.indexOfChild(view) == -1) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; its GoodsPage keeps the list for reuse.
            container.removeView((View) object);
        }
    }

    /**
     * Stores the goods map from the event and redraws the category badges and the visible page;
     * ignored once detached.
     */
    public void onEventMainThread(Map<Long, Goods> goodsMap) {
        if (isDetached())
            return;
        this.goodsMap = goodsMap;
        // A null map is replaced by an empty one, which hides every badge.
        if (this.goodsMap == null) {
            this.goodsMap = new HashMap<>();
            if (Application.goodsCache != null) {
            }
        }
        if (null != categoryAdapter) {
            categoryAdapter.notifyDataSetChanged();
        }
        // Only the current page's list is redrawn; other pages update when they are drawn again.
        if (mPrdList != null && pagerAdapter != null) {
            int currentItem = mPrdList.getCurrentItem();
            if (pagerAdapter.getGoodsPages() != null && currentItem < pagerAdapter.getGoodsPages().size()) {
                GoodsPage page = pagerAdapter.getGoodsPages().get(currentItem);
                if (page.goodsList != null) {
                    page.goodsList.notifyDataSetChanged();
                }
            }

        }
    }

}
