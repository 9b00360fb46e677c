/*
 * Builds, in code, a centred horizontal row of a small spinner followed by a text label; callers
 * change only the label and the spinner's visibility.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Last row of the refreshing lists: a small progress spinner beside a loading text.
 */
public class FooterView extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView loadingText;

    public FooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, used as the top and bottom padding and as the gap before the text; at
        // density 2 it is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        loadingText = new TextView(context);
        loadingText.setPadding(padding, 0, 0, 0);
        addView(loadingText);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    /**
     * Takes a View visibility constant; with GONE, the text is centred on its own.
     */
    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }
}
