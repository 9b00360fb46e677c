/*
 * Callback for a location result with details, a success flag and the raw AMapLocation.
 */
package com.privolin.pplive.model;

import com.amap.api.location.AMapLocation;

public interface OnLocationReceivedListener {
    void onLocationReceived(LocationDetails details,boolean receivedSuccessful,AMapLocation location);
}
