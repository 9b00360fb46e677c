/*
 * Caches the play button and length label of an audio row, each found by id once; a view missing
 * from the layout is null.
 */
package com.privolin.pplive.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privolin.pplive.R;

public class AudioViewHolder extends RecyclerView.ViewHolder {
    public TextView lengthText;
    public ImageView playButton;

    public AudioViewHolder(View itemView) {
        super(itemView);
        playButton=(ImageView)itemView.findViewById(R.id.audioPlayBtn);
        lengthText=(TextView)itemView.findViewById(R.id.audioLengthTV);
    }
}
