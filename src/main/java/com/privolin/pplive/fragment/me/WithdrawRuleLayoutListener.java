/*
 * After the first layout pass, aligns the withdraw rule texts with their index labels. The shorter
 * of the first index label and the first rule text is centred vertically against the other. Rules
 * two to four then get one shared top margin.
 */
package com.privolin.pplive.fragment.me;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class WithdrawRuleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final FragmentWithDraw withdraw;

    WithdrawRuleLayoutListener(FragmentWithDraw withdraw) {
        this.withdraw = withdraw;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            withdraw.withdrawRuleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // 调整位置
        int heightLeft = withdraw.txtIndexOne.getHeight();
        int heightRight = withdraw.txtRuleOne.getHeight();
        LinearLayout.LayoutParams params;
        // Example: with an index height of 30 and a rule height of 50, the index gets a top margin
        // of 25 - 15 = 10, using integer halves.
        if (heightLeft <= heightRight) {
            params = (LinearLayout.LayoutParams) withdraw.txtIndexOne.getLayoutParams();
            params.topMargin = heightRight / 2 - heightLeft / 2;
            withdraw.txtIndexOne.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) withdraw.txtRuleTwo.getLayoutParams();
            params.topMargin = heightLeft + withdraw.septalLineView.getHeight() - heightRight;
            withdraw.txtRuleTwo.setLayoutParams(params);
            withdraw.txtRuleThree.setLayoutParams(params);
            withdraw.txtRuleFour.setLayoutParams(params);
        } else {
            // Here the rule text is the shorter view, so the rule text is centred against the
            // index label instead.
            params = (LinearLayout.LayoutParams) withdraw.txtRuleOne.getLayoutParams();
            params.topMargin = withdraw.txtIndexOne.getHeight() / 2 - withdraw.txtRuleOne.getHeight() / 2;
            withdraw.txtRuleOne.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) withdraw.txtRuleTwo.getLayoutParams();
            params.topMargin = withdraw.txtIndexOne.getHeight() +
                    withdraw.septalLineView.getHeight() - withdraw.txtRuleOne.getHeight();
            withdraw.txtRuleTwo.setLayoutParams(params);
            withdraw.txtRuleThree.setLayoutParams(params);
            withdraw.txtRuleFour.setLayoutParams(params);
        }
    }

}
