package com.privolin.pplive.fragment.me;

import android.animation.Animator;
import android.view.View;

import com.privolin.pplive.R;

/**
 * Swaps to the monthly list only when the switch animation ends.
 */
class ShowMonthlyAnimListener implements Animator.AnimatorListener{

    final FragmentPrimaryHistoryBill fragment;

    ShowMonthlyAnimListener(FragmentPrimaryHistoryBill obj) {
        fragment = obj;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.mDaylyBill.setVisibility(View.GONE);
        fragment.mMonthlyBill.setVisibility(View.VISIBLE);

        // While the monthly list is visible, the subtitle shows the daily label.
        // ShowDailyAnimListener does the reverse.
        fragment.setToolbarSubtitle(fragment.getString(R.string.stat_dayly));
        // needsRefresh marks the hidden list as stale after a month change. The list in view then
        // was reloaded at once, so the daily list needs no reload on its next switch.
        if(fragment.needsRefresh) {
            fragment.showDefaultLoading();

            fragment.mMonthlyBill.refresh();

            fragment.needsRefresh = false;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
