/*
 * A SwipeRefreshLayout that holds a vertical RecyclerView whose adapter appends one footer row
 * after datas and hands other rows to abstract subclass methods. The swipe gesture calls
 * onRefresh, which marks the footer as refreshing and calls the subclass's onRefreshing. Callers
 * end a load with setRefreshing(false) or setError, which use canLoadMore to pick the footer text.
 * onTouchEvent feeds a gesture detector and can stop the swipe layout from handling touches at
 * all.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.customeview.swipe_layout.Attributes;
import com.privolin.pplive.ui.customeview.swipe_layout.SwipeAdapterBase;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshRecyclerView2<T> extends SwipeRefreshLayout
    implements SwipeRefreshLayout.OnRefreshListener {

    private TouchableRecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    RecyclerView.OnScrollListener scrollListener;
    LinearLayoutManager layoutManager;
    FooterView footerView;
    private DividerItemDecoration dividerDecoration;

    List<T> datas = new ArrayList<>();
    boolean canLoadMore = true;
    /**
     * When true, onTouchEvent returns false without passing the event to SwipeRefreshLayout, so
     * the swipe-to-refresh gesture does not start.
     */
    boolean resumeTouchDisabled;// 为true时触摸事件不交给父类处理
    private GestureDetectorCompat gestureDetector;

    public PullToRefreshRecyclerView2(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view after the transparent background is set.
        setBackgroundResource(R.color.transparent);
        initViews();
        // The detector is built after initViews, and onTouchEvent feeds every event to it.
        gestureDetector = new GestureDetectorCompat(context, new GestureListener2(this));
    }
    
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    private void initViews() {
        setColorSchemeResources(R.color.blue1, R.color.red_text_color);
        setOnRefreshListener(this);
        recyclerView = (TouchableRecyclerView) View.inflate(getContext(), R.layout.recyclerview, this).findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemAdapter();
        footerView = new FooterView(getContext());
        footerView.setLoadingText("数据加载中");
        recyclerView.setAdapter(adapter);
        dividerDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.recycler_view_divider));
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setOnScrollListener(new ScrollListener2(this));
    }

    // 相关方法用于控制界面显示
    public void setError() {
        // setRefreshing runs first and may write the no-more-data text when canLoadMore is false,
        // but setCanLoadMore(true) and the failure text then replace that.
        setRefreshing(false);
        setCanLoadMore(true);
        getFooterView().setProgressBarVisibility(View.INVISIBLE);
        getFooterView().setLoadingText("数据加载失败");
    }

    public int getFirstVisibleItem() {
         return layoutManager.findFirstVisibleItemPosition();
    }

    public void setSelection(int position) {
         recyclerView.scrollToPosition(position);
    }

    public void setSwipeAdapter(Attributes.Mode mode, int... swipeIds) {
        adapter = new SwipeAdapter2(this, swipeIds);
        ((SwipeAdapterBase) adapter).setMode(mode);
        recyclerView.setAdapter(adapter);
    }

    public TouchableRecyclerView getRecyclerView() {
        return recyclerView;
    }

    // 禁用滑动
    public void disableResumeTouchEvent(boolean enable) {
        // Passing true disables the gesture; the name of the parameter does not match its effect.
        this.resumeTouchDisabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return resumeTouchDisabled ? false : super.onTouchEvent(ev);
    }

    /**
     * 子类必须实现的方法*****************************************************************************************
     */

    public List<T> getDatas() {
        return datas;
    }

    public abstract int getBaseItemViewType(int position);

    public abstract void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    public abstract RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i);

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean canLoadMore() {
        return canLoadMore;
    }

    public FooterView getFooterView() {
        return footerView;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Besides showing or hiding the spinner, this sets the footer to no-more-data when
        // canLoadMore is false and always hides the footer's progress bar.
        super.setRefreshing(refreshing);
        if (!canLoadMore) {
            footerView.setLoadingText("没有更多数据");
        }
        footerView.setProgressBarVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        // Invoked by the swipe gesture through setOnRefreshListener(this); the footer shows
        // progress until setRefreshing or setError hides it.
        footerView.setLoadingText("正在刷新数据...");
        footerView.setProgressBarVisibility(View.VISIBLE);
        onRefreshing();
    }

    // 子类必须实现
    public abstract void onRefreshing();

    public abstract void onLoadMore();

    /**
     * Shows datas.size() + 1 rows; view type -1 marks the final footer row, so subclass view types
     * must avoid -1.
     */
    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == datas.size() ? -1 : getBaseItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (position != datas.size()) {
                onBindBaseViewHolder(viewHolder, position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder result;
            if (i == -1) {
                // Every footer holder wraps the single shared footerView.
                result = new FooterViewHolder(footerView);
            } else {
                result = onCreateBaseViewHolder(viewGroup, i);
            }
            return result;
        }
    }

    /**
     * Swaps in the parallax adapter and binds its row methods to this view through the callback.
     */
    public <R> void setParallaxAdapte(ParallaxAdapter<R> adapter) {
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;
        adapter.implementRecyclerAdapterMethods(new ParallaxCallback2(this));
    }

    public void removeDivider() {
        recyclerView.removeItemDecoration(dividerDecoration);
    }
}
