/*
 * Callback that receives a single picked time as a long.
 */
package com.privolin.pplive.ui.listener;

public  interface TimePickListener{
    void onTimePicked(long time);
}
