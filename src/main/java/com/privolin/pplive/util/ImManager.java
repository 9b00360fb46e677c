package com.privolin.pplive.util;

import android.content.Intent;
import android.net.Uri;

import com.privolin.pplive.Application;
import com.privolin.pplive.model.User;
import com.privolin.pplive.services.RongCloudMessageService;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.ActivityMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * Entry to the instant messaging (RongCloud).
 */
public class ImManager {
    private static final RongCloudUtils rongCloudUtils = new RongCloudUtils();

    public static RongCloudUtils getRongCloudUtils() {
        return rongCloudUtils;
    }

    public static class RongCloudUtils {

        public void initRongCloud() {
            RongIM.init(Application.instance);
        }

        /** Opens the chat with the user of the id. */
        public void startPrivateChat(ActivityBase activity, String targetId) {
            startChat(activity, Conversation.ConversationType.PRIVATE, targetId);
        }

        /** Opens the system conversation of the id. */
        public void startSystemChat(ActivityBase activity, String targetId) {
            startChat(activity, Conversation.ConversationType.SYSTEM, targetId);
        }

        /** Disconnects, clears the IM token and stops the message service. */
        public void disConnectRongCloud() {
            RongCloudMessageService.disconnectRC();
        }

        /** Gives the IM the user's name and head image (users without a head image are skipped). */
        public void setUserInfoProvider(User user) {
            UserInfo userInfo = RongCloudMessageService.userToUserInfo(user);
            if (userInfo != null) {
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }
        }

        /** ActivityMessage reads the target from the query and the type from the last path segment. */
        private void startChat(ActivityBase activity, Conversation.ConversationType type, String targetId) {
            Uri uri = Uri.parse("rong://" + activity.getPackageName()).buildUpon()
                    .appendPath("conversation")
                    .appendPath(type.getName())
                    .appendQueryParameter("targetId", targetId)
                    .build();
            activity.startActivity(new Intent(activity, ActivityMessage.class).setData(uri));
        }
    }
}
