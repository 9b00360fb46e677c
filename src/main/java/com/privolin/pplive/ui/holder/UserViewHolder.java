/*
 * Caches the six views of a user row: avatar, name, tag, distance, time and coupon status, each
 * found by id once in the constructor. The fields are public and final, so binding code reads them
 * directly but cannot replace them. An id absent from the inflated layout leaves its field null.
 */
package com.privolin.pplive.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privolin.pplive.R;

public class UserViewHolder extends RecyclerView.ViewHolder{
    public final ImageView headImage;
    public final TextView nameText;
    public final TextView tagText;
    public final TextView distanceText;
    public final TextView timeText;
    public final TextView couponStatusText;

    public UserViewHolder(View itemView) {
        super(itemView);
        headImage = (ImageView) itemView.findViewById(R.id.headImage);
        nameText = (TextView) itemView.findViewById(R.id.tvName);
        tagText = (TextView) itemView.findViewById(R.id.userTag);
        distanceText = (TextView) itemView.findViewById(R.id.distance);
        timeText = (TextView) itemView.findViewById(R.id.time);
        couponStatusText = (TextView) itemView.findViewById(R.id.couponStatus);

    }
}
