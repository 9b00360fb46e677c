/*
 * Callback for the follow requests that FollowClickListener makes. It ignores the request code and
 * keeps the row in step by toggling the cached User and its button instead of reloading the list.
 */
package com.privolin.pplive.ui;

import android.widget.Button;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.User;
import com.privolin.pplive.util.ToastManager;

/**
 * Reply to a follow or unfollow from a contacts row. On success the user's follow state flips and
 * the row's button is relabelled.
 */
class FollowResponseListener implements ApiManager.ResponseCallback {

    final FragmentAddContactsFriends.UserAdapter adapter;
    final int position;
    final User user;
    final Button button;

    FollowResponseListener(FragmentAddContactsFriends.UserAdapter adapter, int position, User user, Button button) {
        this.adapter = adapter;
        this.position = position;
        this.user = user;
        this.button = button;
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {
        // Code 0 means success. For example, a followed user (true) becomes false and the button
        // is updated for false. Any other code leaves the state alone and shows the message mapped
        // to that code.
        if (result.getCode() == 0) {
            user.setIsFollower(!user.getIsFollower());
            adapter.updateFollowButton(user.getIsFollower(), button);
        } else {
            ToastManager.getInstance().makeText(button.getContext(), Constants.errorMessages.get(result.getCode()), Toast.LENGTH_SHORT);
        }
    }
}
