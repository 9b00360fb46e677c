/*
 * Base adapter for a sortable grid of square image cells, at most maxCount of them (8 by default).
 * Below that count, one trailing add cell shows a fixed drawable, and every other cell is bound by
 * the subclass's bindData. A drag is driven from outside: setHideItem hides the dragged cell,
 * reorderItems swaps two items, and isOrderChanged compares the list with the baseline from
 * order() and tells the listener.
 */
package com.privolin.pplive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.util.DensityUtils;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.ui.customeview.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可拖动排序的GridView Adapter
 */
public abstract class DraggableSortAdapter<T> extends BaseAdapter {
	/**
	 * The caller's list is kept, not copied, so swaps and removals here change it too.
	 */
	private List<T> items;
	private int maxCount;
	private Context context;
	private int hidePosition = AdapterView.INVALID_POSITION;
	private OnOrderChangedListener orderChangedListener;
	private int itemSize;
	private int spacing = (int) DensityUtils.dp2px(4);
	private Map<Integer, T> originalItems = new HashMap<>();

	public DraggableSortAdapter(Context context, List<T> parsedXmlObjects) {
		this(context, parsedXmlObjects, 8);
	}

	public DraggableSortAdapter(Context context, List<T> parsedXmlObjects, int maxCount) {
		this.context = context;
		this.items = parsedXmlObjects == null ? new ArrayList<T>() : parsedXmlObjects;
		this.maxCount = maxCount;

		// 每行4个，5个8dp间距
		itemSize = (int) ((Application.instance.getScreentSize().getWidth() - DensityUtils.dp2px(8) * 5.0F) / 4.0F);

		// Takes the index-to-item baseline that isOrderChanged compares against; calling order()
		// again later makes the current list the baseline, though entries are only added or
		// overwritten, never removed.
		order();
	}

	public void order() {
		for (int i = 0; i < items.size(); i++) {
			originalItems.put(i, items.get(i));
		}
	}

	public void setOrderChangedListener(OnOrderChangedListener orderChangedListener) {
		this.orderChangedListener = orderChangedListener;
	}

	/**
	 * 实际count
	 */
	public int getRealCount() {
		return items.size();
	}

	@Override
	public int getCount() {
		// Example with maxCount 8: 3 items give 4 cells, the last being the add cell; 8 or more
		// items give exactly 8 cells and no add cell.
		return items.size() < maxCount ? items.size() + 1 : maxCount;
	}

	@Override
	public Object getItem(int i) {
		return i < items.size() ? items.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DraggableItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.draggable_image_view_item, parent, false);
			holder = new DraggableItemHolder();
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemView);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.progressWheel = (ProgressWheel) convertView.findViewById(R.id.progressWheel);
			convertView.setTag(holder);
		} else {
			holder = (DraggableItemHolder) convertView.getTag();
		}

		// Visibility is set both ways because a recycled view may still be GONE from an earlier
		// hidden cell.
		if (position == hidePosition) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}

		holder.itemLayout.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		holder.imageView.setLayoutParams(params);

		// The add cell exists only below maxCount and sits at index items.size(). It hides the
		// progress wheel, so a view recycled from it reaches bindData with the wheel GONE, and a
		// subclass that needs the wheel must show it again.
		if (items.size() < maxCount && position == items.size()) {

			//已上传的图片数小于图片最大数，并且当前position大于等于已上传图片数时，显示添加图片按钮
			holder.progressWheel.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("drawable://2130837581", holder.imageView, ImageOptions.getRoundCornerImageOptions(6));

		} else {

			bindData(holder, items.get(position));
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * 拖动放开后，交换个两个Item的位置
	 *
	 * @param oldPosition 原始位置
	 * @param newPosition 拖动后的位置
	 */
	public void reorderItems(int oldPosition, int newPosition) {

		LogUtils.i("DraggableSortAdapter", String.format("oldPosition = %d ; newPosition = %d", oldPosition, newPosition));

		// Swaps rather than shifts: in [A,B,C], dragging 0 to 2 gives [C,B,A]. An index at or past
		// the item count, such as the add cell, leaves the list unchanged.
		if (oldPosition < items.size() && newPosition < items.size()) {
			T temp = items.get(oldPosition);
			T temp2 = items.get(newPosition);
			items.set(oldPosition, temp2);
			items.set(newPosition, temp);

			// Only notifies the listener; the grid is not redrawn here, so the caller refreshes it
			// with notifyDataSetChanged.
			isOrderChanged();
		}
	}

	/**
	 * 判断当前Order是否改变
	 */
	public boolean isOrderChanged() {

		boolean changed = false;

		for (int position = 0; position < items.size(); position++) {
			// Positions missing from the baseline, such as items added after order(), count as
			// unchanged. Example: baseline [A,B] against list [B,A] reports true at position 0.
			if (originalItems != null && originalItems.get(position) != null && !originalItems.get(position).equals(items.get(position))) {
				changed = true;
				break;
			}
		}

		if (orderChangedListener != null) {
			// The listener is told on every check, false included.
			orderChangedListener.onOrderChanged(changed);
		}

		return changed;
	}

	/**
	 * 隐藏指定Item
	 *
	 * @param hidePosition
	 */
	public void setHideItem(int hidePosition) {
		this.hidePosition = hidePosition;
	}

	public void removeItem(int position) {
		// Later items shift down while the baseline stays, so after removing index 0 from [A,B,C]
		// a check compares B with A and reports a change.
		items.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 绑定数据的view复用者
	 */
	public static class DraggableItemHolder {
		public RelativeLayout itemLayout;
		public ImageView imageView;
		public ProgressWheel progressWheel;
	}

	public interface OnOrderChangedListener {
		public void onOrderChanged(boolean isOrderChanged);
	}

	/**
	 * 绑定数据
	 * 根据Item Layout自行处理
	 */
	public abstract void bindData(final DraggableItemHolder itemHolder, T object);
}
