/*
 * Shows a pull-to-refresh, paged list of goods for one category, fetched through VolleyHttpApi
 * with this view as the response listener. refresh and onRefreshing restart at page 1, onLoadMore
 * asks for the next page, and getPrdList lets one request run at a time through the loading flag.
 * onRequestSuccess merges each page into goodsList, clearing it on page 1, puts a blank
 * placeholder at index 0 for normal categories, and turns load-more on when at least 20 items
 * arrived. Position 0 of a normal category renders as an add item, every other row as a goods row.
 */
package com.privolin.pplive.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.api.ApiClient;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.model.Goods;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表
 */
public class PrdListView extends PullToRefreshRecyclerView<Goods> implements ApiClient.RequestListener {

    private VolleyHttpApi requester;
    private Context context;
    /**
     * A blank Goods kept at index 0 of goodsList for normal categories so that position 0, the add
     * item, has a data entry; created once and put back if a page-1 clear removed it.
     */
    private Goods placeholderGoods;
    /**
     * Next page to request; starts at 1 and grows by one after each successful response.
     */
    private int page = 1;
    /**
     * 0 means unset and stops the normal request; -10000 selects the off-shelf list.
     */
    private long categoryId = 0;
    private ArrayList<Goods> goodsList = new ArrayList<>();
    /**
     * Set true after the first successful page and never reset in this class.
     */
    private boolean loadingCompleted = false;
    ItemClickListener itemClickListener;
    /**
     * Blocks a second request while one is in flight. It is cleared when a response or an error
     * arrives.
     */
    private boolean loading = false;

    public PrdListView(Context context) {
        super(context);
        init(context);
    }

    public boolean isLoadingCompleted() {
        return loadingCompleted;
    }

    public PrdListView(Context context, long categoryId) {
        this(context);
        this.categoryId = categoryId;
    }


    public PrdListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        addItemDecoration();
        this.context = context;
        // This view receives both the success and the error callbacks for its requests.
        requester = new VolleyHttpApi(this);
    }

    public void refresh() {
        if (!loading) {
            // The page is reset only when no request is running; a refresh during a load is
            // dropped, not queued.
            page = 1;
            getPrdList();
        }
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    private void getPrdListReq() {
        // With no category the loading flag set by getPrdList must be cleared here, or every later
        // refresh and load-more would be skipped.
        if (0 == categoryId) {
            CrashReporter.postCatchedException(new Throwable("产品类别Id赋值错误或未赋值"));
            loading = false;
        } else {
            // Category id and page go as string arguments, e.g. category 12 on page 2 sends "12"
            // and "2".
            requester.GET(3, true, "v1.0/goods/getGoodsList", new String[]{categoryId + "", page + ""});
        }
    }

    private void getOffShelfPrdListReq() {
        // The off-shelf list is paged only, with no category argument.
        requester.GET(3, true, "v1.0/goods/getDownGoodsList", new String[]{page + ""});
    }

    /**
     * This stays a no-op until the previous request finishes, so pull-to-refresh and load-more
     * cannot overlap.
     */
    private void getPrdList() {
        if (!loading) {
            loading = true;
            // -10000 marks the off-shelf category
            if (-10000L == categoryId) {
                getOffShelfPrdListReq();
            } else {
                getPrdListReq();
            }
        }
    }


    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is fixed when the row is bound, so a click reports the position as of the
        // last bind.
        holder.itemView.setOnClickListener(new PrdItemClickListener(this, position));
        // Only goods rows get data bound; the add item at position 0 keeps its inflated layout.
        if (1 == getBaseItemViewType(position) && holder instanceof GoodsViewHolder) {
            Goods goods = getDatas().get(position);
            GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
            viewHolder.nameView.setText(goods.getGoodsName());
            viewHolder.salesView.setText("销量 " + goods.getSales());
            // Price in red followed by the unit text in grey, rendered as HTML.
            String text = "<font color=\"#e04545\"> " + goods.getPrice() + " </font>" +
                    "<font color=\"#9A9A9A\">元/个</font>";
            viewHolder.priceView.setText(Html.fromHtml(text));
            // With an empty image URL no load is started and the image view keeps whatever it
            // showed before.
            if (!StringUtils.isEmpty(goods.getImgs())) {
                ImageLoader.getInstance().displayImage(goods.getImgs() + "@150h_150w_0e", viewHolder.imageView, ImageOptions.getRoundCornerImageOptions(3));
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 is the add item; any other type inflates a goods row.
        if (0 == viewType) {
            //添加“添加项”
            View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_goodslist_add_item,
                    parent, false);
            holder = new AddItemViewHolder(this, view);
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_prd_list, parent, false);
            holder = new GoodsViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Example: category 12 gives type 0 at position 0 and 1 elsewhere; category -10000 gives 1
        // everywhere, since that list carries no placeholder.
        return -10000L != categoryId && position <= 0 ? 0 : 1;
    }

    @Override
    public void onLoadMore() {
        getPrdList();
    }

    @Override
    public void onRefreshing() {
        refresh();
    }

    @Override
    public void onRequestSuccess(String url, ResObj data, boolean isCache) {
        // A refusal ends the load as an error does.
        if (("v1.0/goods/getGoodsList".equals(url) || "v1.0/goods/getDownGoodsList".equals(url))
                && VolleyHttpApi.NO_ID != data.getCode()) {
            loading = false;
            setRefreshing(false);
        }
        if ("v1.0/goods/getGoodsList".equals(url) && VolleyHttpApi.NO_ID == data.getCode()) {
            List<Goods> goods = null;
            if (data.getData() instanceof List) {
                goods = (List<Goods>) data.getData();
                // Page 1 replaces the list and later pages append, e.g. 20 items on page 1 then 5
                // on page 2 give 25 goods plus the placeholder.
                if (page == 1) {
                    goodsList.clear();
                }
                if (!goods.isEmpty()) {
                    goodsList.addAll(goods);
                }
                // The placeholder goes back to the front whenever it is absent, so position 0
                // stays the add item after a page-1 clear.
                if (null == placeholderGoods) {
                    placeholderGoods = new Goods();
                    goodsList.add(0, placeholderGoods);
                } else if (!goodsList.contains(placeholderGoods)) {
                    goodsList.add(0, placeholderGoods);
                }
                setDatas(goodsList);
                notifyDataSetChanged();
            }
            // A page of 20 or more items enables load-more; a shorter page, or data that is not a
            // List, disables it.
            if (null != goods && goods.size() >= 20) {
                setCanLoadMore(true);
            } else {
                setCanLoadMore(false);
            }
            setRefreshing(false);
            // The page advances even when the data was not a List, so the next load-more asks for
            // the following page.
            page++;
            loadingCompleted = true;
            loading = false;
        }
        // Same handling for the off-shelf list, without the placeholder.
        if ("v1.0/goods/getDownGoodsList".equals(url) && VolleyHttpApi.NO_ID == data.getCode()) {
            List<Goods> goods = null;
            if (data.getData() instanceof List) {
                goods = (List<Goods>) data.getData();
                if (page == 1) {
                    goodsList.clear();
                }
                if (!goods.isEmpty()) {
                    goodsList.addAll(goods);
                }
                setDatas(goodsList);
                notifyDataSetChanged();
            }
            if (null != goods && goods.size() >= 20) {
                setCanLoadMore(true);
            } else {
                setCanLoadMore(false);
            }
            setRefreshing(false);
            page++;
            loadingCompleted = true;
            loading = false;
        }

    }

    @Override
    public void onRequestError(String url, int errNo, String errMsg) {
        // Reports the error, then clears the loading flag and the refreshing state.
        CrashReporter.postCatchedException(new Throwable("url = " + url + "\n" + "statusCode = " + errNo + "\n" + "error = " + errMsg + "\n"));
        loading = false;
        setRefreshing(false);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(PrdListView view, int viewType, int position);
    }


    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView salesView;
        private TextView priceView;
        private ImageView imageView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.goodsNameView);
            salesView = (TextView) itemView.findViewById(R.id.salesCountView);
            priceView = (TextView) itemView.findViewById(R.id.priceView);
            imageView = (ImageView) itemView.findViewById(R.id.headImageView);
        }
    }

    public Goods getProduct(int position) {
        // Returns null for a position at or past the end instead of throwing.
        return position < getDatas().size() ? getDatas().get(position) : null;
    }
}
