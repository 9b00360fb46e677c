// Stand-in for the AMap 3D map SDK: a point of interest tapped on the map (the blank stand-in map has none).
package com.amap.api.maps.model;

public class Poi {
}
