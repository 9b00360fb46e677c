/*
 * Location handler for the nearby list. A successful fix stores the longitude and latitude on the
 * fragment and reloads page one. A failure removes pending what-3 messages from handler7, if
 * present, and shows the location error.
 */
package com.privolin.pplive.ui;

import com.amap.api.location.AMapLocation;
import com.privolin.pplive.util.LocationHelper;

class NearbyLocationCallback implements LocationHelper.LocationCallback {
    
    final FragmentNearbyPerson fragment;
    
    NearbyLocationCallback(FragmentNearbyPerson fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onLocationSucess(AMapLocation aMapLocation) {
        fragment.longitude = aMapLocation.getLongitude();
        fragment.latitude = aMapLocation.getLatitude();
        fragment.page = 1;
        fragment.loadNearbyPersons(fragment.page, 1);
    }
    
    @Override
    public void onLocationFail(int errcode, String errInfo, AMapLocation aMapLocation) {
        if (fragment.handler7 != null) {
            fragment.handler7.removeMessages(3);
        }
        
        fragment.showLocationError();
    }
}
