/*
 * Shows a full-screen wallet intro built in code: a background decoded from a drawable and a
 * button centred at the bottom that finishes the screen. It registers with the default EventBus in
 * onCreate, so a TimeOutExitEvent also closes it, and unregisters in onDestroy. Both exits go
 * through finish. finish stores "first_entry_wallet" as false in CacheManager2 when nothing is
 * stored yet, then applies a fade transition.
 */
package com.privolin.pplive.activity.me;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.privolin.pplive.R;
import com.privolin.pplive.activity.ActivityBaseCompat;
import com.privolin.pplive.util.DensityUtils2;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.model.eventbus.TimeOutExitEvent;

import de.greenrobot.event.EventBus;

import org.greenrobot.eventbus.Subscribe;

public class ActivityWalletIndex extends ActivityBaseCompat {

    /**
     * Kept as a field, but it is only used while building the layout in onCreate.
     */
    private Button enterButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout mainLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(lParams);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 2;   // width，hight设为原来的二分之一
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. With the sample size of 2,
        // a 1080x1920 image decodes to 540x960, about 1 MB instead of about 8 MB.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.wallet_index,options);
        mainLayout.setBackgroundDrawable(new BitmapDrawable(temp));
        //进入吧
        enterButton = new Button(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.bottomMargin = DensityUtils2.dip2px(60.0F);
        enterButton.setLayoutParams(rlp);
        enterButton.setBackgroundResource(R.drawable.wallet_index_button);
        mainLayout.addView(enterButton);
        setContentView(mainLayout);
        // The listener holds this activity and calls its finish, so a click takes the same exit
        // path as the timeout event.
        enterButton.setOnClickListener(new WalletIndexClickListener(this));
        //ensure full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //注册
        if(!EventBus.getDefault().isRegistered(this)) {
            // The guard prevents a second register call, which EventBus rejects with an exception.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered while the activity is registered. Closing through finish keeps the cache write and
     * fade on this path too.
     */
    @Subscribe
    public void onEvent(TimeOutExitEvent exit){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void finish() {
        // Writes only when the lookup returns null, so an existing stored value is never
        // overwritten.
        if(CacheManager2.sharedInstance().get("first_entry_wallet") == null){
            CacheManager2.sharedInstance().put("first_entry_wallet",false);
        }
        super.finish();
        // Called after super.finish so the fade replaces the default exit animation.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }
}
