/*
 * Records one incoming message on ActivityDynamicBase. It increments the counter and shows it, for
 * example as 3条消息 after the third call, stores the message if it is non-null and shows the banner;
 * a null message still counts.
 */
package com.privolin.pplive.ui.dynamic;

import com.privolin.pplive.model.DynamicMessage;

class DynamicMessageRunnable implements Runnable {
    
    final ActivityDynamicBase activity;
    final DynamicMessage message;
    
    DynamicMessageRunnable(ActivityDynamicBase activity, DynamicMessage message) {
        this.activity = activity;
        this.message = message;
    }
    
    @Override
    public void run() {
        activity.setMsgCount(++activity.page + "条消息");
        if (message != null) {
            activity.messages.add(message);
        }
        activity.setHeadVisible(true);
    }
    
}
