// Stand-in for the ViewFlow widget library: an indicator told which item a ViewFlow shows.
package org.taptwo.android.widget_viewpager;

public interface FlowIndicator {
    /** position is in [0, count); count is the number of distinct items. */
    void onSwitched(int position, int count);
}
