/*
 * Click handler that sends a follow or unfollow request for one contacts row, chosen by the user's
 * current follow flag. The flag is not changed here; FollowResponseListener flips it once the
 * reply succeeds.
 */
package com.privolin.pplive.ui;

import android.view.View;
import android.widget.Button;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.User;

/**
 * The follow button of a contacts row: unfollows a followed user and follows any other.
 */
class FollowClickListener implements View.OnClickListener {

    final FragmentAddContactsFriends.UserAdapter adapter;
    final User user;
    final Button button;
    final int position;
    final FollowResponseListener listener;

    FollowClickListener(FragmentAddContactsFriends.UserAdapter adapter, User user, Button button, int position,
                        FollowResponseListener listener) {
        this.adapter = adapter;
        this.user = user;
        this.button = button;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (user.getIsFollower()) {
            // The row position is sent as the request code, and the id becomes a string by
            // concatenation; for example, dmId 42 is sent as "42".
            ApiManager.getHttpUtils().removeFollower(user.getDmId() + "", position, listener);
        } else {
            ApiManager.getHttpUtils().followFriend(user.getDmId() + "", position, listener);
        }
    }
}
