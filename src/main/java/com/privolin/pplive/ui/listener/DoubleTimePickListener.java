/*
 * Callback that receives a picked time range as start and end values.
 */
package com.privolin.pplive.ui.listener;

public interface DoubleTimePickListener {
    void onDoubleTimePick(long startTime,long endTime);
}
