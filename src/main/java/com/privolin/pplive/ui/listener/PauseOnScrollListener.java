/*
 * Pauses the given ImageLoader while a RecyclerView is dragged or flung and resumes it once
 * scrolling stops; a separate flag turns each pause case on or off.
 */
package com.privolin.pplive.ui.listener;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PauseOnScrollListener extends RecyclerView.OnScrollListener {

    private ImageLoader imageLoader;
    /**
     * The constructor, the only place these are set, always overwrites both defaults.
     */
    private boolean pauseOnDrag = true;
    private boolean pauseOnFling = true;

    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnDrag, boolean pauseOnFling) {
        this.imageLoader = imageLoader;
        this.pauseOnDrag = pauseOnDrag;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Idle always resumes, whatever the flags. With pauseOnDrag false and pauseOnFling true,
        // dragging keeps loading, a fling pauses, and stopping resumes.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnDrag) {
                    imageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
        }
    }
}
