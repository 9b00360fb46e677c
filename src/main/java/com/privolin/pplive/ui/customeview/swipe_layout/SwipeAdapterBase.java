package com.privolin.pplive.ui.customeview.swipe_layout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * RecyclerView adapter whose rows hold SwipeLayouts. Rows are closed whenever they are bound to new
 * data; in Mode.Single, opening one row closes every other open row.
 */
public abstract class SwipeAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<SwipeLayout> openLayouts = new HashSet<>();

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    public Attributes.Mode getMode() {
        return mode;
    }

    /**
     * Closes and registers the SwipeLayouts with the given ids inside a row being bound.
     */
    protected void bindSwipeLayouts(View itemView, int... swipeIds) {
        if (swipeIds == null) return;
        for (int id : swipeIds) {
            View view = itemView.findViewById(id);
            if (view instanceof SwipeLayout) {
                SwipeLayout layout = (SwipeLayout) view;
                layout.owner = this;
                layout.close(false);
            }
        }
    }

    void onOpened(SwipeLayout layout) {
        if (mode == Attributes.Mode.Single) {
            for (SwipeLayout other : openLayouts) {
                if (other != layout) other.close(true);
            }
            openLayouts.clear();
        }
        openLayouts.add(layout);
    }

    void onClosed(SwipeLayout layout) {
        openLayouts.remove(layout);
    }
}
