/*
 * Lets a user long-press a grid cell and drag a translucent snapshot of it to reorder items
 * through a DraggableSortAdapter. onItemLongClick starts the drag: it hides the cell, puts a copy
 * of its drawing cache into an ImageView and adds that ImageView to the WindowManager as a
 * floating overlay. onTouchEvent then moves the overlay with the finger on ACTION_MOVE and asks
 * the adapter to reorder whenever the finger enters a new cell. On ACTION_UP or ACTION_CANCEL it
 * removes the overlay, unhides items and reports completion. The grid also measures itself at full
 * content height and can be told to take all touches away from its children.
 */
package com.privolin.pplive.ui.customeview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.privolin.pplive.adapter.DraggableSortAdapter;
import com.privolin.pplive.util.LogUtils;

/**
 * 该GirdView已实现item的拖拽时排序的功能,只需在adapter中实现"获取最后一个item"的方法即可
 *
 */
public class DragSortGridView extends GridView implements AdapterView.OnItemLongClickListener{

	private static final String TAG = DragSortGridView.class.getSimpleName();
	/**
	 * Reassigned after every swap, so during a drag it holds the slot the dragged item now
	 * occupies, not where it started.
	 */
	private int dragPosition;			//刚开始拖拽的item对应的position
    /**
     * -1 means no pending target; it is reset after each swap and when a drag ends.
     */
    private int targetPosition = -1;	//拖拽到新的目标item对应的position
    private View lastHoveredView;		//当前被拖拽到的item
	/**
	 * Set only by onItemLongClick and cleared on ACTION_UP or ACTION_CANCEL; it gates all overlay
	 * updates and reordering.
	 */
	private boolean dragging;			//判断此时是否处于拖拽过程中
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private Bitmap dragBitmap;
	private ImageView dragView;
	private DraggableSortAdapter dragAdapter;	//可拖拽交换item的adapter
	private DragSortListener dragListener;
	/**
	 * Kept so that its drawing cache can be disabled when the drag ends.
	 */
	private View draggedItemView;
	/**
	 * When true, onInterceptTouchEvent takes every touch away from the child views.
	 */
	private boolean interceptTouch;

	public DragSortGridView(Context context) {
		super(context);
		initView();
	}

	public DragSortGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DragSortGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DragSortGridView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}
	
	private void initView() {
		setOnItemLongClickListener(this);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
		// MeasureSpec, so with AT_MOST the grid measures all its rows instead of a scrollable
		// viewport.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The check runs before super.setAdapter, so a rejected adapter leaves the grid unchanged.
		if (!(adapter instanceof DraggableSortAdapter)) {
			throw new IllegalArgumentException("传入的Adapter必须继承DraggableSortAdapter");
		}
		super.setAdapter(adapter);
		dragAdapter = (DraggableSortAdapter) adapter;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (interceptTouch) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}
	
	public DraggableSortAdapter getAdapter() {
		return dragAdapter;
	}
	
	public boolean isShouldInterceptTouchEvent() {
		return interceptTouch;
	}

	public void setShouldInterceptTouchEvent(boolean isInteractive) {
		this.interceptTouch = isInteractive;
	}
	
	/**
	 * 设置拖拽时的监听接口
	 * @param listener 
	 */
	public void setOnDragSortItemListener(DragSortListener listener) {
		this.dragListener = listener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogUtils.i(TAG, "  ActionDown事件 ...... ");
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a drag started by a long press has an overlay to remove; a plain tap passes
			// straight through to GridView.
			if (dragging) {
				windowManager.removeView(dragView);
				if (dragBitmap != null && !dragBitmap.isRecycled()) {
					draggedItemView.setDrawingCacheEnabled(false);
					dragBitmap = null;
				}
				
				// -1 unhides every item, and the refresh redraws the dragged item in its final
				// slot.
				dragAdapter.setHideItem(-1);
				dragAdapter.notifyDataSetChanged();

				dragging = false;
				targetPosition = -1;
    			
    			if (dragListener != null) {
    				dragListener.onSortFinish();
    			}
			}
			LogUtils.i(TAG, "  ActionUp事件 ...... ");
			break;
		
		case MotionEvent.ACTION_MOVE:
    		float x = ev.getX();
    		float y = ev.getY();
    		// x and y are relative to this grid, the same frame as the child bounds tested in
    		// pointToPosition; an adapter must already be set, because getRealCount is read on
    		// every move.
    		int target = pointToPosition(x, y);

    		// Example: if getRealCount() returns 5, a hit on child index 5 is discarded.
    		if (target == dragAdapter.getRealCount()) { //不能拖拽到最后一个位置
    			target = AdapterView.INVALID_POSITION;
    		}
    		
    		if (dragging) {
                // The overlay's gravity is TOP|LEFT, so these raw screen coordinates put its
                // top-left corner under the finger.
                layoutParams.x = (int) ev.getRawX();
                layoutParams.y = (int) ev.getRawY();
                if (dragListener != null) {
    				dragListener.onDragItem();
    			}
                windowManager.updateViewLayout(dragView, layoutParams);
                // Example: dragging from slot 2 over slot 4 hides slot 4, calls reorderItems(4, 2)
                // and sets dragPosition to 4; pointToPosition then skips index 4, so staying over
                // that cell does not swap again.
                if (targetPosition != target && target != AdapterView.INVALID_POSITION) {
                	targetPosition = target;
                	LogUtils.i(TAG, String.format("新位置： %d  旧位置： %d", dragPosition , targetPosition));
    		        
    		        dragAdapter.setHideItem(targetPosition);
    		        dragAdapter.reorderItems(targetPosition, dragPosition);
    		        dragAdapter.notifyDataSetChanged();
    				dragPosition = targetPosition;//把新的位置作为开始，再次组装换位置
    				targetPosition = AdapterView.INVALID_POSITION;//防止在同一位置反复刷新
    			}
    		}
    		
    		
			break;

		default:
			break;
		}
		// The event is passed on in every case so GridView's own scrolling and click handling keep
		// working.
		return super.onTouchEvent(ev);
	}
	/**
	 * Scans children from last to first and returns the child index, not an adapter position, of
	 * the first one whose bounds contain the point, and records that child in lastHoveredView. The
	 * index equal to dragPosition is skipped, so the dragged item's own slot is never a target.
	 */
	public int pointToPosition(float x, float y) {
		for (int position = (getChildCount() - 1); position >= 0; position--) {
            if (position == dragPosition) {
                continue;
            }
            View v = this.getChildAt(position);
            
            if (isTouchInView(v, x, y)) {
                lastHoveredView = v;
    			return position;
    		}
    	}
		return INVALID_POSITION;
	}
	
    private boolean isTouchInView(final View view, final float touchX, final float touchY) {
        int left = view.getLeft();
        int top = view.getTop();
        int right = view.getRight();
        int bottom = view.getBottom();
        // The bounds are in this grid's coordinates, and the touch floats are truncated to ints
        // before the test.
        Rect rect = new Rect(left, top, right, bottom);
        return rect.contains((int) touchX, (int) touchY);
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		
		// A long press during a drag is ignored, and returning true in both cases consumes the
		// long click.
		if (!dragging) {

    		dragging = true;
			dragPosition = position;//start position
			// The real cell is set to GONE and flagged hidden in the adapter, so only the floating
			// copy shows.
			view.setVisibility(View.GONE);
			dragAdapter.setHideItem(position);//setDragPosition
			view.setDrawingCacheEnabled(true);//设置view 的快照 缓存
			draggedItemView = view;
			// This bitmap comes from the view's drawing cache, which is turned off again through
			// draggedItemView when the drag ends.
			dragBitmap = view.getDrawingCache();//获取view 的 快照 
			dragView = new ImageView(getContext());
			dragView.setImageBitmap(dragBitmap);//在imageview 中设置 bitmap
			layoutParams = new WindowManager.LayoutParams();//创建WindowManager.LayoutParams 用来 wm添加view
			layoutParams.format = PixelFormat.TRANSLUCENT;//支持透明
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			int[] onScreen = new int[2];
			view.getLocationOnScreen(onScreen);
			// Starting at the cell's own screen location keeps the copy in place until the first
			// move.
			layoutParams.x = onScreen[0];
			layoutParams.y = onScreen[1];//设置 当前imageview 的左 和上
			layoutParams.alpha = 0.55f;//设置透明度
			layoutParams.width = LayoutParams.WRAP_CONTENT;//宽高包裹内容
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			// These flags let touches and focus pass through the overlay, so this grid keeps
			// receiving the move and up events.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE //不响应触摸事件
			                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不获取焦点
			
			windowManager.addView(dragView, layoutParams);//添加视图
			LogUtils.i(TAG, "当前拖拽的视图是： " + view.getClass().getName() + "  position = " + position);
    	}
		
		return true;
	}

}
