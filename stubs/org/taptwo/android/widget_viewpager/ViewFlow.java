// Stand-in for the ViewFlow widget library: shows the adapter's selected view full size, with an optional auto-advance timer (no swiping).
package org.taptwo.android.widget_viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {
    private Adapter adapter;
    private View current;
    private int selection;
    private int sideBuffer = -1;
    private long timeSpan = 3000;
    private FlowIndicator indicator;

    private final Runnable autoFlow = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                // The view changes at once. The library's ViewFlow scrolls to the next view with
                // an animation.
                setSelection((selection + 1) % adapter.getCount());
            }
            postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context) {
        super(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        current = null;
        removeAllViewsInLayout();
        setSelection(0);
    }

    @Override
    public View getSelectedView() {
        return current;
    }

    @Override
    public void setSelection(int position) {
        selection = position;
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        // Only the selected view is kept and passed back as the convertView. No neighbouring views
        // are built ahead of time, as the library does for its side buffer.
        View view = adapter.getView(position, current, this);
        if (view != current) {
            removeAllViewsInLayout();
            addViewInLayout(view, 0, generateDefaultLayoutParams(), true);
            current = view;
        }
        requestLayout();
        invalidate();
        notifyIndicator();
    }

    /** Number of distinct items (the adapter may repeat them, e.g. an endless count); the indicator shows this many dots. */
    public void setmSideBuffer(int count) {
        sideBuffer = count;
        notifyIndicator();
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        this.indicator = indicator;
        notifyIndicator();
    }

    /** Interval of the auto-flow timer in ms. */
    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    /** Advances the selection by one every timeSpan ms. */
    public void startAutoFlowTimer() {
        removeCallbacks(autoFlow);
        postDelayed(autoFlow, timeSpan);
    }

    private void notifyIndicator() {
        int count = sideBuffer >= 0 ? sideBuffer : adapter != null ? adapter.getCount() : 0;
        if (indicator != null) {
            indicator.onSwitched(count > 0 ? selection % count : 0, count);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (current != null) {
            current.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (current != null) {
            current.layout(0, 0, right - left, bottom - top);
        }
    }
}
