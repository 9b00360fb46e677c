/*
 * Item click handler for the image grid of one dynamic. It opens ActivityShowImages through the
 * startActivity overload that takes Constants.FRAGMENT_IDS.SHOW_IMAGES.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privolin.pplive.Constants;
import com.privolin.pplive.model.UserDynamic;

import java.util.ArrayList;
import java.util.Arrays;

class ImageGridClickListener implements AdapterView.OnItemClickListener {

    final ActivityMyDynamic activity;
    final UserDynamic dynamic;

    ImageGridClickListener(ActivityMyDynamic activity, UserDynamic dynamic) {
        this.activity = activity;
        this.dynamic = dynamic;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows all images of the dynamic, starting at the tapped cell.
        Intent intent = new Intent(activity, ActivityShowImages.class);
        // The image array is copied into an ArrayList because putStringArrayListExtra accepts only
        // that type. The tapped grid position is used directly as the starting index, so tapping
        // the third cell passes 2.
        intent.putStringArrayListExtra("imageArrayUrls", new ArrayList<String>(Arrays.asList(dynamic.getImgs())));
        intent.putExtra("positionToShow", position);
        activity.startActivity(Constants.FRAGMENT_IDS.SHOW_IMAGES, intent);
    }
}
