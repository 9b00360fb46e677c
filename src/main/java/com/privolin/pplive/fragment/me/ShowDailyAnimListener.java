package com.privolin.pplive.fragment.me;

import android.animation.Animator;
import android.view.View;

import com.privolin.pplive.R;

/**
 * Swaps to the daily list only when the switch animation ends.
 */
class ShowDailyAnimListener implements Animator.AnimatorListener{

    final FragmentPrimaryHistoryBill fragment;

    ShowDailyAnimListener(FragmentPrimaryHistoryBill obj) {
        fragment = obj;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.mDaylyBill.setVisibility(View.VISIBLE);
        fragment.mMonthlyBill.setVisibility(View.GONE);

        // While the daily list is visible, the subtitle shows the monthly label.
        fragment.setToolbarSubtitle(fragment.getString(R.string.stat_monthly));
        // needsRefresh marks the hidden list as stale after a month change. The list in view then
        // was reloaded at once, so the monthly list needs no reload on its next switch.
        if(fragment.needsRefresh) {

            fragment.showDefaultLoading();
            fragment.mDaylyBill.refresh();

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
