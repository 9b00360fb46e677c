/*
 * Applies a tap on a nearby-result row: it highlights the row, hides the centre pin, moves the map
 * to the POI without starting a new search, and copies the POI into the selector's
 * selectedLocation.
 */
package com.privolin.pplive.activity.map;

import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.privolin.pplive.model.LocationInfo;

class PoiItemClickListener implements View.OnClickListener {

    final MapAddressAdapter owner;
    final int position;

    PoiItemClickListener(MapAddressAdapter owner, int itemPos) {
        this.owner = owner;
        this.position = itemPos;
    }

    @Override
    public void onClick(View v) {
        // Tapping the row that is already selected does nothing.
        if (position != owner.owner.selectedPosition) {
            PoiItem poiItem = owner.owner.poiItems.get(position);
            // Set before moveCameraTo so the following camera finish skips the search and keeps
            // the current list.
            owner.owner.skipCameraUpdate = true;
            owner.owner.selectedPosition = position;
            owner.owner.imgCurrSelected.setVisibility(View.INVISIBLE);
            owner.owner.addressList.notifyDataSetChanged();
            owner.owner.moveCameraTo(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            if (null == owner.owner.selectedLocation) {
                owner.owner.selectedLocation = new LocationInfo();
            }
            owner.owner.selectedLocation.setLatitude(poiItem.getLatLonPoint().getLatitude());
            owner.owner.selectedLocation.setLongitude(poiItem.getLatLonPoint().getLongitude());

            // Example: province P, city C, district D and snippet S give area name "P-C-D" and
            // detail address "PCDS"; with an empty snippet the title T gives "PCDT", while the
            // address field keeps the raw snippet.
            String areaName = poiItem.getProvinceName() + "-" + poiItem.getCityName() + "-" + poiItem.getAdName();
            String address = areaName.replace("-", "");
            if (TextUtils.isEmpty(poiItem.getSnippet())) {
                address += poiItem.getTitle();
            } else {
                address += poiItem.getSnippet();
            }
            owner.owner.selectedLocation.setAreaName(areaName);
            owner.owner.selectedLocation.setAddress(poiItem.getSnippet());
            owner.owner.selectedLocation.setDetailAddress(address);
        }
    }
}
