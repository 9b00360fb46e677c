/*
 * Receives a start and an end time from a two-time picker and formats each as HH:mm. It joins them
 * into a range such as 09:00-18:00, stores that on the fragment and sends it to the server behind
 * a loading dialog, with the fragment as the response callback.
 */
package com.privolin.pplive.ui;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.ui.listener.DoubleTimePickListener;
import com.privolin.pplive.util.TimeDialogs;

//设置服务场景的时间
class ServiceTimePickListener implements DoubleTimePickListener {
    final FragmentSellerAccountInfo fragment;

    ServiceTimePickListener(FragmentSellerAccountInfo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDoubleTimePick(long startTime, long endTime) {
        fragment.serviceEndTime = startTime;
        fragment.serviceEndMillis = endTime;
        String startTimeText = TimeDialogs.getFormatTime(startTime, "HH:mm");
        String endTimeText = TimeDialogs.getFormatTime(endTime, "HH:mm");
        fragment.serviceTime = startTimeText + "-" + endTimeText;
        //设置服务时间
        fragment.showDefaultLoading();
        ApiManager.getHttpUtils().updateServiceTime(fragment.serviceTime, 100, fragment);
    }
}
