/*
 * Opens the message list from the unread banner. It resets the unread counter, sends the collected
 * messages to ActivityDynamicMessage, then empties the list and hides the banner.
 */
package com.privolin.pplive.ui.dynamic;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class DynamicMessageOpenListener implements View.OnClickListener {
    
    final ActivityDynamicBase activity;
    
    DynamicMessageOpenListener(ActivityDynamicBase activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // 打开消息列表后未读计数清零
        activity.page = 0;
        Intent intent = new Intent(activity.context, ActivityDynamicMessage.class);
        intent.putExtra("DynamicMessage", (Serializable)activity.messages);
        activity.startActivity(intent);
        // Cleared only after startActivity, so the extra is built from the full list.
        activity.messages.clear();
        activity.setHeadVisible(false);
    }
    
}
