/*
 * RecyclerView holder that caches child views by id, so findViewById runs once per id; getView's
 * unchecked cast means a wrong target type fails at the caller's assignment.
 */
package com.privolin.pplive.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class RecyclerHolder extends RecyclerView.ViewHolder {
	private View itemView;
    private SparseArray<View> views;

    public RecyclerHolder(View view) {
        super(view);
        views = new SparseArray<View>();
        itemView = view;
    }

    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
