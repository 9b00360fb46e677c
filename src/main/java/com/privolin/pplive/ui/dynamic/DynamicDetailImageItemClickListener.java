/*
 * Opens the full-screen image viewer when a grid cell on the detail screen is tapped. It passes
 * every url of the dynamic and the tapped position, so the viewer starts on that image.
 */
package com.privolin.pplive.ui.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privolin.pplive.Constants;
import com.privolin.pplive.ui.ActivityShowImages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class DynamicDetailImageItemClickListener implements AdapterView.OnItemClickListener {
    
    final ActivityDynamicDetail detail;
    final String[] urls;
    
    DynamicDetailImageItemClickListener(ActivityDynamicDetail detail, String[] urls) {
        this.detail = detail;
        this.urls = urls;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Arrays.asList returns a fixed-size view backed by the array, and putStringArrayListExtra
        // needs an ArrayList, so the urls are copied into a real ArrayList before the cast.
        List<String> temp = Arrays.asList(urls);
        List<String> list = new ArrayList<String>();
        list.addAll(temp);
        Intent intent = new Intent(detail, ActivityShowImages.class);
        intent.putStringArrayListExtra("imageArrayUrls", (ArrayList<String>)list);
        intent.putExtra("positionToShow", position);
        detail.startActivity(Constants.FRAGMENT_IDS.SHOW_IMAGES, intent);
    }
}
