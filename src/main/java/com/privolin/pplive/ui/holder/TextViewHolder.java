/*
 * Caches one row's text view, found by id once when the holder is created.
 */
package com.privolin.pplive.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privolin.pplive.R;

public class TextViewHolder extends RecyclerView.ViewHolder{
    public TextView textView;
    public TextViewHolder(View itemView) {
        super(itemView);
        textView=(TextView)itemView.findViewById(R.id.text);
    }
}
