/*
 * Opens ActivityShowImages on a dynamic's images. It passes every URL of the row and the index of
 * the tapped grid cell.
 */
package com.privolin.pplive.ui.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privolin.pplive.Constants;
import com.privolin.pplive.ui.ActivityShowImages;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the row's images full screen, starting at the tapped one.
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalDynamicAdapter adapter;
    final String[] urls;

    ImageItemClickListener(PersonalDynamicAdapter adapter, String[] urls) {
        this.adapter = adapter;
        this.urls = urls;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(adapter.activity, ActivityShowImages.class);
        // The array is copied into an ArrayList because putStringArrayListExtra accepts only that
        // type.
        intent.putStringArrayListExtra("imageArrayUrls", new ArrayList<String>(Arrays.asList(urls)));
        // Position is the tapped cell's index. A tap on the third image opens the viewer at index
        // 2.
        intent.putExtra("positionToShow", position);
        // Uses the base activity's startActivity form that takes the SHOW_IMAGES id along with the
        // intent.
        adapter.activity.startActivity(Constants.FRAGMENT_IDS.SHOW_IMAGES, intent);
    }
}
