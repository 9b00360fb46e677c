// Stand-in for the AMap 3D map SDK: a marker added to the map.
package com.amap.api.maps.model;

public class Marker {
    private final LatLng position;
    private final boolean visible;

    public Marker(MarkerOptions options) {
        position = options.position;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public boolean isVisible() {
        return visible;
    }
}
