/*
 * Caches the time-stamp text view of one row, looked up once by id in the constructor.
 */
package com.privolin.pplive.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privolin.pplive.R;

public class TimeViewHolder extends RecyclerView.ViewHolder{
    public TextView timeStampText;

    public TimeViewHolder(View itemView) {
        super(itemView);
        timeStampText=(TextView)itemView.findViewById(R.id.timeStamp);
    }
}
