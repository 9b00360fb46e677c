/*
 * On any button of the done dialog, finishes the fragment's activity. It then posts a SetPwdEvent
 * with setPwd true on the default EventBus, so subscribers learn a password was set.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.model.eventbus.SetPwdEvent;

import de.greenrobot.event.EventBus;

/**
 * 设置密码监听器
 */
class SetPwdDoneListener implements DialogInterface.OnClickListener {
    final FragmentPayPasswordSet fragment;

    SetPwdDoneListener(FragmentPayPasswordSet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
        SetPwdEvent event = new SetPwdEvent();
        event.setSetPwd(true);
        EventBus.getDefault().post(event);
    }
}
