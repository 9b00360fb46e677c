package com.privolin.pplive.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.privolin.pplive.activity.web.Browser;
import com.privolin.pplive.model.AdvertisementBean;
import com.privolin.pplive.ui.ActivityMain;

class AdvertisementClickListener implements View.OnClickListener{
    final AdvertisementAdapter adapter;
    final int position;

    AdvertisementClickListener(AdvertisementAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Same modulo mapping as getView; a null or empty list does nothing.
        if(adapter.advertisements == null || adapter.advertisements.isEmpty()){
            return;
        }
        String skipUrl = adapter.advertisements.get(position % adapter.advertisements.size()).getSkipMethod();
        String imageUrl = adapter.advertisements.get(position % adapter.advertisements.size()).getImgUrl();
        if(!TextUtils.isEmpty(skipUrl) &&
                (skipUrl.startsWith("http://") || skipUrl.startsWith("https://"))){
            Intent intent = new Intent(adapter.context, Browser.class);
            intent.putExtra("default_url", skipUrl);
            intent.putExtra("show_menu", true);
            intent.putExtra("page_from", ActivityMain.class.getName());

            Bundle bundle = new Bundle();
            // The ""+ stores the text "null" when the ad has no image URL.
            bundle.putString("image_url",""+imageUrl);
            intent.putExtra("extra_data",bundle);
            adapter.context.startActivity(intent);
        }
    }
}
