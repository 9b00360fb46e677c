// Stand-in for recyclerview-animators: DefaultItemAnimator whose added items also slide in from the right edge.
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Only added items slide. Removed items get DefaultItemAnimator's fade, whereas the library class
 * also slides removed items out to the right.
 */
public class SlideInRightAnimator extends DefaultItemAnimator {
    private final Map<View, Animator> slides = new HashMap<>();

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationX(holder.itemView.getRootView().getWidth());
        return super.animateAdd(holder);
    }

    @Override
    public void onAddStarting(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        Animator slide = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0).setDuration(getAddDuration());
        slides.put(view, slide);
        slide.start();
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder holder) {
        Animator slide = slides.remove(holder.itemView);
        if (slide != null) {
            slide.cancel();
        }
        holder.itemView.setTranslationX(0);
    }
}
