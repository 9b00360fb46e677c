/*
 * List dialog item handler that changes the nearby list's sex filter and reloads the list from
 * page one.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.wigdet.ListDialog;

class NearbyFilterClickListener implements ListDialog.ItemWithDialogClickListener {
    
    final FragmentNearbyPerson fragment;
    
    NearbyFilterClickListener(FragmentNearbyPerson fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onPositionClick(int position, final ListDialog dialog) {
        // Positions 0, 1 and 2 set the filter to 0, 1 and -1. Any other position keeps the
        // previous value but still reloads.
        if (position == 0)
            fragment.sexFilter = 0;
        if (position == 1)
            fragment.sexFilter = 1;
        if (position == 2)
            fragment.sexFilter = -1;
        
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
        
        // The page is reset before loading so that the filtered results replace the list from the
        // start.
        fragment.page = 1;
        fragment.loadNearbyPersons(fragment.page, 1);
        dialog.dismiss();
    }
}
