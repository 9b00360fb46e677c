/*
 * Generic list-row holder. With no recycled view, getViewHolder inflates a new row and tags it
 * with a fresh holder; otherwise it returns the recycled view's tagged holder with the new
 * position. getView caches child lookups by id, so findViewById runs once per id per row.
 */
package com.privolin.pplive.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder {
	
	private SparseArray<View> views;
	private int position;
	private View convertView;

	public CommonViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		this.position = position;
		this.views = new SparseArray<View>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 */
	public static CommonViewHolder getViewHolder(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {

		//为convertView等于null，那么我们就要创建一个ViewHolder出来
		if (convertView == null) {
			return new CommonViewHolder(context, parent, layoutId, position);
		}

		//为convertView不为null，那么我们就可以通过convertView，拿到之前存的ViewHolder对象
		CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
		//更新position
		holder.position = position;
		return holder;
	}

	public View getConvertView() {
		return convertView;
	}
	
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		
		//当缓冲池里没有，那么我们就创建一个，并放进缓冲池汇总
		if (view == null) {
			
			view = convertView.findViewById(viewId);
			// A missing id stores null, so that id is looked up again on each later call.
			views.put(viewId, view);
		}
		
		//当缓存池里有，那么我们就拿出来返回即可
		return (T) view;
	}


}
