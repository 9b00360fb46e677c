/*
 * Adapter for one goods list page in CategoryList: the base class provides pull-to-refresh and
 * load-more, and this class supplies the rows and the requests. Unless the page is off-shelf,
 * position 0 is an "add goods" row backed by a placeholder Goods that GoodsListResponseHandler
 * inserts, and later positions show goods from controller.goodsList. Refresh resets the page index
 * to 1 before loading, while load-more requests the page index that the response handler last
 * advanced.
 */
package com.privolin.pplive.fragment.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.model.Goods;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;

//商品列表，商品适配器
class GoodsListAdapter extends PullToRefreshRecyclerView<Goods> {
    /**
     * -1 marks the add row, and GoodsItemClickListener compares against the same value.
     */
    private final int addItemViewType = -1;
    final CategoryList.GoodsPage controller;

    GoodsListAdapter(CategoryList.GoodsPage controller, Context context) {
        super(context);
        this.controller = controller;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        baseHolder.itemView.setOnClickListener(new GoodsItemClickListener(this, position));
        // Text is not bound on the add row; on a normal page, position 0 is the add row and
        // position 1 shows the first real goods.
        if (position != 0 || controller.isOffShelf) {
            if (position < controller.goodsList.getDatas().size()) {
                LogUtils.i(controller.categoryList.simpleClassName, "onBindBaseViewHolder : position = " + position + String.valueOf(controller.goodsList.getDatas()));
                Goods goods = controller.goodsList.getDatas().get(position);
                if (goods != null) {
                    CategoryList.GoodsViewHolder holder = (CategoryList.GoodsViewHolder) baseHolder;
                    holder.goodsNameView.setText(goods.getGoodsName());
                    holder.salesCountView.setText("销量 " + goods.getSales());
                    String priceHtml = "<font color=\"#e04545\"> " + goods.getPrice() + " </font><font color=\"#9A9A9A\">元/个</font>";
                    holder.priceView.setText(Html.fromHtml(priceHtml));
                    // An image loads only when the goods has a non-empty image path.
                    if (!StringUtils.isEmpty(goods.getImgs())) {
                        ImageLoader.getInstance().displayImage(goods.getImgs() + "@150h_150w_0e", holder.headImageView, ImageOptions.getDisplayImageOptions());
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        if (viewType == addItemViewType) {
            View addItemView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_goodslist_add_item, parent, false);
            return new AddGoodsViewHolder(this, addItemView);
        } else {
            View goodsView = LayoutInflater.from(getContext()).inflate(R.layout.item_prd_list, parent, false);
            return controller.categoryList.new GoodsViewHolder(goodsView);
        }
    }

    @Override
    public int getBaseItemViewType(int position) {
        if (position == 0 && !controller.isOffShelf) {
            return addItemViewType;
        }
        // Every other position returns its own index as the view type, so each goods row has a
        // distinct type, though onCreateBaseViewHolder builds all of them the same way.
        return position;
    }

    @Override
    public void onLoadMore() {
        controller.loadGoods(false);
    }

    @Override
    public void onRefreshing() {
        // Resetting to 1 makes GoodsListResponseHandler clear the list and reinsert the
        // placeholder before adding the new results.
        controller.pageIndex = 1;
        controller.loadGoods(false);
    }
}
