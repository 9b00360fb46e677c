/*
 * Wraps a vertical RecyclerView in a pull-to-refresh frame and adds a footer row, an empty-state
 * image and text, and an overscroll springback effect. A pull at the top goes through
 * checkCanDoRefresh to onRefreshBegin, which calls the subclass's onRefreshing. The caller then
 * reports the outcome with setRefreshing(isEmpty) or setError, which end the pull and set the
 * footer and empty views from canLoadMore and datas. The adapter shows datas plus one footer and
 * hands real rows to the subclass's base methods. The touch methods read canLoadMore, refreshing
 * and springingBack to decide when dragging past the footer lifts the list.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kiguruming.recyclerview.itemdecoration.PinnedHeaderItemDecoration;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.util.AnimationUtils2;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.ui.customeview.swipe_layout.Attributes;
import com.privolin.pplive.ui.customeview.swipe_layout.SwipeAdapterBase;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

public abstract class PullToRefreshRecyclerView<T> extends LinearLayout implements RecyclerViewHost, PtrHandler {

  private final String tag = PullToRefreshRecyclerView.class.getSimpleName();
  TouchableRecyclerView recyclerView;

  /**
   * Added to scrollOffset on every non-release touch event during an overscroll drag, so it sets
   * how fast the list lifts per event.
   */
  float dragRatio;
  private HorizontalDisablePtrFrameLayout ptrFrameLayout;// 下拉刷新控件
  private RecyclerView.Adapter adapter;// RecyclerView的适配器

  // 相关回调接口
  RecyclerView.OnScrollListener scrollListener;
  View.OnClickListener footerViewClickListener;

  // 分割线和配置布局管理器
  LinearLayoutManager layoutManager;
  FooterView footerView;
  private DividerItemDecoration dividerDecoration;
  private PinnedHeaderItemDecoration pinnedHeaderDecoration;

  // RecyclerView中的数据和一些开关状态
  List<T> datas = new ArrayList<>();
  /**
   * False means the last page has been reached; it enables the springback drag and the last-page
   * footer text in setRefreshing.
   */
  boolean canLoadMore = true;
  /**
   * Set when the return animation starts; while true, dispatchTouchEvent skips the drag branch so
   * a new drag cannot fight the animation.
   */
  boolean springingBack;
  /**
   * True from onRefreshBegin until setRefreshing or setError, and blocks springback while a
   * refresh runs.
   */
  boolean refreshing;
  /**
   * When false, onInterceptTouchEvent returns false before calling the parent, so this layout
   * never takes gestures from its children.
   */
  boolean interceptEnabled = true;

  // 在一些stateview为空时展示的控件
  private View noResultView;
  private boolean noResultTextVisible;
  private String noResultTextValue;
  private TextView noResultText;
  /**
   * Makes afterLoadingAnim play only on the first completion, whether it succeeded or failed.
   */
  private boolean firstLoad = true;
  /**
   * Besides the public setter, ItemAdapter.isPinnedViewType clears this as soon as a pinned view
   * type is reported.
   */
  private boolean springbackEnabled = true;
  private GestureDetectorCompat gestureDetector;

  /**
   * Accumulated lift in pixels; the list is translated by its negative, so 30 moves the list 30 px
   * up.
   */
  int scrollOffset;
  
  public void setmOnFooterViewClickListener(OnClickListener footerViewClickListener) {
    this.footerViewClickListener = footerViewClickListener;
  }

  public RecyclerView.Adapter getAdapter() {
    return adapter;
  }

  public PullToRefreshRecyclerView(Context context) {
    this(context, null);
  }

  public PullToRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // initViews must run first because it builds the layoutManager and recyclerView that the touch
    // handlers read once the detector starts receiving events.
    initViews();
    gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener(this));
  }
  
  public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
    this.scrollListener = onScrollListener;
  }

  private void initViews() {
    View parent =
        View.inflate(getContext(), R.layout.ptr_recyclerview_layout, this);
    ptrFrameLayout = (HorizontalDisablePtrFrameLayout) parent.findViewById(R.id.ptrFrameLayout);
    noResultView = findViewById(R.id.noResultView);
    // The placeholder image is loaded through the image loader only when the layout declares it as
    // an ImageView; any other view is left as inflated.
    if (noResultView instanceof ImageView) {
      String s = "drawable://2130838079";
      ImageLoader.getInstance().displayImage(s, (ImageView) noResultView,
          ImageOptions.getDisplayImageOptions());
    }
    noResultText = (TextView) findViewById(R.id.noResultText);
    PtrHeaderView header = new PtrHeaderView(getContext());
    // setPtrHandler(this) routes the frame's checkCanDoRefresh and onRefreshBegin calls back into
    // this class.
    header.setUp(ptrFrameLayout);
    ptrFrameLayout.setPtrHandler(this);
    recyclerView = (TouchableRecyclerView) ptrFrameLayout.findViewById(R.id.recyclerView);
    layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    // New and removed rows slide in from the right over 220 ms each.
    recyclerView.setItemAnimator(new SlideInRightAnimator());
    recyclerView.getItemAnimator().setAddDuration(220);
    recyclerView.getItemAnimator().setRemoveDuration(220);
    adapter = new ItemAdapter();
    footerView = new FooterView(getContext());
    footerView.setLoadingText("加载中...");
    footerView.setOnClickListener(new FooterClickListener(this));
    recyclerView.setAdapter(adapter);
    // The pinned-header decoration is added before the divider, so it is the one setSwipeAdapter
    // later removes while the divider stays.
    pinnedHeaderDecoration = new PinnedHeaderItemDecoration();
    recyclerView.addItemDecoration(pinnedHeaderDecoration);
    dividerDecoration =
        new DividerItemDecoration(getResources().getDrawable(R.drawable.recycler_view_divider));
    recyclerView.addItemDecoration(dividerDecoration);
    recyclerView.setOnScrollListener(new ScrollListener(this));
  }

  public void addItemDecoration() {
    recyclerView.addItemDecoration(dividerDecoration);
  }

  public void removeItemDecoration() {
    recyclerView.removeItemDecoration(dividerDecoration);
  }

  /**
   * recyclerView返回原位的动画
   */
  final void springBack() {
    springingBack = true;
    // Animates the list back to translation 0 over 300 ms; springingBack stays true until
    // something clears it, and dispatchTouchEvent ignores drags until then.
    ViewCompat.animate(recyclerView)
        .translationY(0)
        .setDuration(300L)
        .setListener(new RefreshAnimListener(this))
        .start();
  }

  public void enableSpringbackEffect(boolean springbackEffect) {
    this.springbackEnabled = springbackEffect;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // The detector sees intercepted events only while springback is on.
    if (springbackEnabled) gestureDetector.onTouchEvent(ev);
    if (!interceptEnabled) return false;
    if (ev.getAction() == MotionEvent.ACTION_UP) interceptEnabled = true;
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if(!springbackEnabled) return super.dispatchTouchEvent(ev);
    // Position datas.size() is the footer, so this branch runs only when the footer is fully on
    // screen: with 10 items the footer is index 10 and must be the last completely visible row.
    if (!canLoadMore
      && !refreshing
      && layoutManager.findLastCompletelyVisibleItemPosition() == datas.size()
      && !springingBack) {// 最后一个item完全显示
      gestureDetector.onTouchEvent(ev);
      final int action = ev.getAction();
      if (action == MotionEvent.ACTION_UP) {
        springBack();
      } else {
        // Each move event lifts the list further; with dragRatio 3, ten moves give scrollOffset 30
        // and a translation of -30.
        scrollOffset += dragRatio;
        ViewHelper.setTranslationY(recyclerView, -scrollOffset);
      }
    }
    // Every release snaps the translation to 0 at once, even when the drag branch above was
    // skipped, so the list never stays lifted.
    if (ev.getAction() == MotionEvent.ACTION_UP) {
      if (ViewHelper.getTranslationY(recyclerView) != 0) {
        ViewHelper.setTranslationY(recyclerView, 0);
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  // 下拉刷新回调相关方法
  @Override
  public void onRefreshBegin(PtrFrameLayout frame) {
    refreshing = true;
    // INVISIBLE hides the footer during the pull but keeps its space, so the rows do not jump.
    footerView.setVisibility(View.INVISIBLE);
    footerView.setLoadingText("加载中");
    footerView.setProgressBarVisibility(View.VISIBLE);
    onRefreshing();
  }

  @Override
  public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
    // Refresh is allowed only when the frame did not see a horizontal move and the list is either
    // empty or shows its first row with its top at or below the top padding.
    return !ptrFrameLayout.isHorizontalMove && (layoutManager.getChildCount() <= 0 || (layoutManager
        .findFirstVisibleItemPosition() <= 0 && layoutManager.getChildAt(0).getTop() >= layoutManager.getPaddingTop()));
  }

  // 控制界面展示相关方法
  public void setError() {
    setError("加载失败");
  }

  public void setError(String errorStr) {
    refreshing = false;
    // canLoadMore is set back to true so the footer keeps offering another load after a failure;
    // an empty message falls back to the default failure text.
    setCanLoadMore(true);
    footerView.setProgressBarVisibility(View.GONE);
    String loadingText = StringUtils.isEmpty(errorStr) ? "加载失败" : errorStr;
    footerView.setLoadingText(loadingText);
    footerView.setVisibility(View.VISIBLE);
    notifyDataSetChanged();
    noResultView.setVisibility(View.GONE);
    noResultText.setVisibility(View.GONE);
    ptrFrameLayout.refreshComplete();
    if (firstLoad) {
      AnimationUtils2.afterLoadingAnim(this);
      firstLoad = false;
    }
  }

  /**
   * isEmpty tells whether the finished load found nothing. With canLoadMore false: 5 rows and
   * isEmpty false show the last-page footer; 0 rows and isEmpty true hide the footer and show the
   * empty image. If canLoadMore is true, the empty views are hidden and the footer offers more.
   */
  public void setRefreshing(boolean isEmpty) {
    footerView.setVisibility(View.VISIBLE);
    refreshing = false;
    ptrFrameLayout.refreshComplete();
    if (!canLoadMore) {
      if (datas.size() > 0 && !isEmpty) {// 不是空状态
        footerView.setLoadingText("已经是最后一页");
        noResultView.setVisibility(View.GONE);
        noResultText.setVisibility(View.GONE);
      } else {// 是空状态
        // This branch also runs with rows present but isEmpty true, and then still shows the empty
        // image.
        footerView.setVisibility(View.INVISIBLE);
        if (isEmpty) {
          noResultView.setVisibility(View.VISIBLE);
        } else {
          noResultView.setVisibility(View.GONE);
        }
        // The empty text is shown only if setNoResultTextVisiable enabled it; otherwise it keeps
        // whatever visibility it had.
        if (noResultTextVisible) {
          noResultText.setVisibility(View.VISIBLE);
          noResultText.setText(noResultTextValue);
        }
      }
    } else {// 还可加载更多
      noResultView.setVisibility(View.GONE);
      noResultText.setVisibility(View.GONE);
      footerView.setLoadingText("点击加载更多");
    }
    footerView.setProgressBarVisibility(View.GONE);
    if (firstLoad) {
      AnimationUtils2.afterLoadingAnim(this);
      firstLoad = false;
    }
  }

  // 相关查询方法
  public int getFirstVisibleItem() {
    return layoutManager.findFirstVisibleItemPosition();
  }

  public int getVisibleCount() {
    // Gives last minus first, one less than the number of rows: rows 4 to 6 on screen give 2.
    return layoutManager.findLastVisibleItemPosition() - getFirstVisibleItem();
  }

  public void setSelection(int position) {
    if (adapter == null) {
      return;
    }
    try {
      recyclerView.scrollToPosition(position);
    } catch (Exception e) {
      // A failed scroll is only logged, through the exception's cause.
      LogUtils.e(e.getCause());
    }
  }

  @Override
  public boolean isPinnedViewType(int viewType) {
    // Default for subclasses; ItemAdapter asks this for each view type, and returning true turns
    // springback off.
    return false;
  }

  public void setSwipeAdapter(Attributes.Mode mode, int... swipeIds) {
    // The pinned-header decoration is dropped because the new swipe adapter replaces ItemAdapter.
    recyclerView.removeItemDecoration(pinnedHeaderDecoration);
    adapter = new SwipeAdapter(this, swipeIds);
    ((SwipeAdapterBase) adapter).setMode(mode);
    recyclerView.setAdapter(adapter);
  }

  public TouchableRecyclerView getRecyclerView() {
    return recyclerView;
  }

  public List<T> getDatas() {
    return datas;
  }

  public void setDatas(List<T> datas) {
    // Stores the caller's list reference; the adapter reads it on every call, so
    // notifyDataSetChanged must follow any change.
    this.datas = datas;
  }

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

  /**
   * Shows datas.size() + 1 rows, the footer being the last. View type -100 marks the footer, so
   * subclass view types must avoid -100.
   */
  class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
      implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {
    @Override
    public int getItemCount() {
      return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
      return position == datas.size() ? -100 : getBaseItemViewType(position);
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
      if (i == -100) {
        // The footer is sized to this layout's current width.
        footerView.setLayoutParams(
          new ViewGroup.LayoutParams(PullToRefreshRecyclerView.this.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.setGravity(Gravity.CENTER);
        // There is one shared footerView, so every footer holder wraps the same view instance.
        result = new FooterViewHolder(footerView);
      } else {
        result = onCreateBaseViewHolder(viewGroup, i);
      }
      return result;
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
      boolean flag = PullToRefreshRecyclerView.this.isPinnedViewType(viewType);
      if (flag) {
        // Once any pinned type is reported, springback stays off for the life of this view.
        springbackEnabled = false;
      }
      return flag;
    }
  }

  /**
   * Replaces ItemAdapter with the parallax adapter and gives it a callback bound to this view.
   */
  public <R> void setParallaxAdapte(ParallaxAdapter<R> adapter) {
    recyclerView.setAdapter(adapter);
    this.adapter = adapter;
    adapter.implementRecyclerAdapterMethods(new ParallaxCallback(this));
  }

  public void removeDivider() {
    recyclerView.removeItemDecoration(dividerDecoration);
  }
  
  public void setFooterViewVisiable(boolean visiable){
    footerView.setVisibility(visiable ? View.VISIBLE : View.GONE);
  }

  public void setNoResultTextVisiable(boolean visiable, String text){
    // Only stored here; setRefreshing applies the text in the empty case.
    noResultTextVisible = visiable;
    noResultTextValue = text;
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
  }
}
