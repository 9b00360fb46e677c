/*
 * Adds an optional header as row 0 in front of rows built through AdapterCallbacks, shifting every
 * other position down by one before delegating. setParallaxHeader wraps the given view in a
 * FrameLayout and registers a scroll listener on the RecyclerView. That listener reads how far the
 * wrapper has moved off the top, offsets the inner view by half that distance and reports the
 * progress to the optional ParallaxScrollCallback. Until implementRecyclerAdapterMethods is
 * called, no callback rows are counted.
 */
package com.privolin.pplive.ui.customeview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * RecyclerView adapter with an optional parallax header as its first row. The header scrolls at
 * half the list's speed; its rows come from AdapterCallbacks, which sees positions without the
 * header.
 */
public class ParallaxAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved type for the header. All non-header rows report type 0, so the callbacks always
     * receive 0 as their viewType.
     */
    private static final int VIEW_TYPE_HEADER = Integer.MIN_VALUE;

    public interface AdapterCallbacks {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType);

        void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);

        int getItemCount();
    }

    public interface ParallaxScrollCallback {
        /**
         * @param percentage how far the header has scrolled out, 0 to 1
         * @param offset     the header's scroll offset in pixels
         * @param parallax   the header view
         */
        void onParallaxScroll(float percentage, float offset, View parallax);
    }

    private final List<T> data;
    private AdapterCallbacks callbacks;
    private ParallaxScrollCallback scrollCallback;
    private FrameLayout header;
    private View headerContent;
    private int headerScroll;

    public ParallaxAdapter(List<T> data) {
        this.data = data;
    }

    public void implementRecyclerAdapterMethods(AdapterCallbacks callbacks) {
        this.callbacks = callbacks;
        // The item count changes once callbacks exist, so the list is told to rebind.
        notifyDataSetChanged();
    }

    public void setOnParallaxScroll(ParallaxScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public void setParallaxHeader(View view, RecyclerView recyclerView) {
        headerContent = view;
        header = new FrameLayout(view.getContext());
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(view);
        headerScroll = 0;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Skips the update when the header is not attached, because there is no position
                // to measure.
                if (header == null || header.getParent() == null) return;
                // The wrapper's top goes negative as it scrolls up; a top of -120 gives a
                // headerScroll of 120.
                headerScroll = -header.getTop();
                translateHeader();
            }
        });
    }

    private void translateHeader() {
        // Shifting the inner view down by half the scroll makes it travel at half the list's
        // speed; 120 scrolled gives 60 of translation.
        headerContent.setTranslationY(headerScroll / 2f);
        if (scrollCallback != null) {
            float height = header.getHeight();
            // Clamped to 1 once more than the full height has gone; 120 of a 240 header gives 0.5.
            // A zero height before layout reports 0 instead of dividing by it.
            float percentage = height > 0 ? Math.min(1f, headerScroll / height) : 0f;
            scrollCallback.onParallaxScroll(percentage, headerScroll, headerContent);
        }
    }

    private boolean hasHeader() {
        return header != null;
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeader() && position == 0 ? VIEW_TYPE_HEADER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // The one header view is reused for each new holder, and a View can have only one
            // parent, so it is detached first.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return callbacks.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (hasHeader()) {
            // Row 0 is the header and needs no binding; for example, position 3 reaches the
            // callbacks as 2.
            if (position == 0) return;
            position--;
        }
        callbacks.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        int count = callbacks == null ? 0 : callbacks.getItemCount();
        return hasHeader() ? count + 1 : count;
    }
}
