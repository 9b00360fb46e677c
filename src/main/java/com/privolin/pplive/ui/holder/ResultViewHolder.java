/*
 * Caches the text view that shows a returned result in one row, looked up by id at construction.
 */
package com.privolin.pplive.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privolin.pplive.R;

public class ResultViewHolder extends RecyclerView.ViewHolder{
    public TextView resultText;
    public ResultViewHolder(View itemView) {
        super(itemView);
        resultText=(TextView)itemView.findViewById(R.id.resultReturned);
    }
}
