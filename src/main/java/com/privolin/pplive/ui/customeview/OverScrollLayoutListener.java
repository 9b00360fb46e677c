/*
 * One-shot global layout listener for OverSrollView. On the first layout pass it unregisters
 * itself, using the pre-API-16 method name on older platforms, and stores the view's first child
 * as contentView.
 */
package com.privolin.pplive.ui.customeview;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class OverScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final OverSrollView view;

    OverScrollLayoutListener(OverSrollView view){
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // 只初始化一次就可以了
        if (Build.VERSION.SDK_INT < 16)
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        else
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.contentView = (ViewGroup) view.getChildAt(0);
        // A view without any child fails here with IllegalStateException.
        if (view.contentView == null)
            throw new IllegalStateException("OverScrollView至少有一个子View");
    }
}
