/*
 * Header view for the cube PtrFrameLayout pull-to-refresh library. It lays out a small spinner and
 * a status line, and as a PtrUIHandler it updates both on each phase the frame reports. setUp must
 * be called with the frame to install it as the header and register it for these callbacks. The
 * spinner is visible only from refresh begin until completion.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: a status text that follows the pull, and a spinner while refreshing.
 */
public class PtrHeaderView extends LinearLayout implements PtrUIHandler {

    private final ProgressBar progressBar;
    private final TextView statusView;

    public PtrHeaderView(Context context) {
        this(context, null);
    }

    public PtrHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converts 15dp by hand using the screen density; half of this value spaces the text from
        // the spinner.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        // Uses the small platform spinner style, hidden until a refresh begins.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        addView(progressBar);
        statusView = new TextView(context);
        statusView.setPadding(padding / 2, 0, 0, 0);
        addView(statusView);
        statusView.setText("下拉刷新");
    }

    /**
     * Installs this view as the frame's header and status listener.
     */
    public void setUp(PtrFrameLayout frame) {
        frame.setHeaderView(this);
        frame.addPtrUIHandler(this);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        statusView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        statusView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        statusView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Reacts only while the user is still dragging in the prepare phase; after release, the
        // begin and complete callbacks own the text.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) return;
        int offsetToRefresh = frame.getOffsetToRefresh();
        int current = indicator.getCurrentPosY();
        // Beyond the refresh offset, a release would start a refresh, so the text switches. For
        // example, offset 100 and position 120 show the release text.
        statusView.setText(current > offsetToRefresh ? "释放立即刷新" : "下拉刷新");
    }
}
