package com.privolin.pplive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.api.ServerConfig;
import com.privolin.pplive.model.ShareContent;

/**
 * Shares text through the system's share chooser. The listener hears whether the chooser opened.
 */
public class ShareManager {

    public interface ShareListener {
        void onShareSuccessListener();

        void onShareFailListener();
    }

    /** Type of startShare: the user's invitation link (the data is the user's id). */
    private static final int TYPE_INVITE = 0;

    private static final ShareManager instance = new ShareManager();
    private ShareListener listener;

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * Shares the invitation link of user id data for type 0, like the one in "my QR code"; for
     * other types (1: text from a web page, 2: a coupon id) the data itself.
     */
    public void startShare(String data, int type, ShareListener listener) {
        this.listener = listener;
        String text = data;
        if (type == TYPE_INVITE) {
            text = ServerConfig.sharedInstance().currServDomainName() + "/share/Registered.html?tucode=" + data;
        }
        Context context = Application.instance;
        Intent chooser = Intent.createChooser(sendIntent(context.getString(R.string.app_name), text), null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch(context, chooser, listener);
    }

    /** Shares the title, the text and the link of a page (no listener hears it); the thumbnail size is not used. */
    public void share(ShareContent content, Activity activity, int thumbWidth, int thumbHeight) {
        String text = StringUtils.getString(content.getContext()) + "\n" + StringUtils.getString(content.getUrl());
        launch(activity, Intent.createChooser(sendIntent(content.getTitle(), text), content.getTitle()), null);
    }

    /** Later results reach no listener. */
    public void removeListener() {
        listener = null;
    }

    private static Intent sendIntent(String subject, String text) {
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    private static void launch(Context context, Intent chooser, ShareListener listener) {
        try {
            context.startActivity(chooser);
        } catch (RuntimeException e) {
            LogUtils.e("ShareManager", e);
            if (listener != null) {
                listener.onShareFailListener();
            }
            return;
        }
        if (listener != null) {
            listener.onShareSuccessListener();
        }
    }
}
