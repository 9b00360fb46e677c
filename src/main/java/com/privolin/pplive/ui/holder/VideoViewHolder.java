/*
 * Caches the image view used for a video row, looked up once by id at construction.
 */
package com.privolin.pplive.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.privolin.pplive.R;

public class VideoViewHolder extends RecyclerView.ViewHolder{
    public ImageView videoView;
    public VideoViewHolder(View itemView) {
        super(itemView);
        videoView=(ImageView)itemView.findViewById(R.id.video);
    }
}
