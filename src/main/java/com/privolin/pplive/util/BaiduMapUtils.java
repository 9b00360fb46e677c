/*
 * Holds one shared set of location listeners and passes a received LocationDetails to each of
 * them, alongside static helpers for coordinate range checks, location-provider availability and
 * point-to-point distance. Callers get the single instance through getBaiduMapUtils, register with
 * addOnLocationReceivedListener, and are called back whenever notifyAllOnLocationReceivedListeners
 * runs.
 */
package com.privolin.pplive.util;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.privolin.pplive.Application;
import com.privolin.pplive.model.LocationDetails;
import com.privolin.pplive.model.OnLocationReceivedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaiduMapUtils {

	private static BaiduMapUtils instance = null;

	/**
	 * A plain ArrayList, so a listener added twice is kept twice and notified twice, in insertion
	 * order.
	 */
	private List<OnLocationReceivedListener> listeners = new ArrayList<OnLocationReceivedListener>();

	private BaiduMapUtils() {

	}

	public static BaiduMapUtils getBaiduMapUtils() {
		if (instance == null) {
			synchronized (BaiduMapUtils.class) {
				instance = new BaiduMapUtils();
			}
		}

		return instance;
	}

	public void initBaiduMap() {

	}

	public void addOnLocationReceivedListener(
			OnLocationReceivedListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void notifyAllOnLocationReceivedListeners(LocationDetails details) {
		Iterator<OnLocationReceivedListener> it = listeners.iterator();
		while (it.hasNext()) {
			OnLocationReceivedListener listener = it.next();
			if (listener != null) {
				// Each listener gets the same details object with a fixed false and null; adding
				// or removing listeners inside this callback makes the iterator throw
				// ConcurrentModificationException.
				listener.onLocationReceived(details, false, null);
			}
		}
	}

	public void removeOnLocationReceivedListeners(
			OnLocationReceivedListener listener) {
		// Removes only the first equal entry, so one of two duplicate registrations remains.
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public static boolean isValidateLatitude(double latitude) {

		// Bounds are inclusive: -90 and 90 pass, 90.1 fails, and NaN fails both comparisons.
		return (latitude <= 90 && latitude >= -90);
	}

	public static boolean isValidateLogitude(double longitude) {
		return (longitude <= 180 && longitude >= -180);
	}

	/**
	 * 检测当前位置获取是否可用，如果可用返回true，否则返回false
	 */
	public static boolean isLocationAccessable() {

		LocationManager lm = (LocationManager) Application.instance
				.getSystemService(Context.LOCATION_SERVICE);

		boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = lm
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (gpsEnabled) {
			LogUtils.println(" GPS 定位可用 ……………… ");
		}
		if (networkEnabled) {
			LogUtils.println(" 网络定位可用 ……………… ");
		}

		// True when at least one of the GPS and network providers is enabled.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * 
	 * @param latitude1
	 *            坐标点一的纬度
	 * @param logitude1
	 *            坐标点一的经度
	 * @param latitude2
	 *            坐标点二的纬度
	 * @param logitude2
	 *            坐标点二的经度
	 */
	public static double getDistance(double latitude1, double logitude1,
			double latitude2, double logitude2) {

		LatLng p1 = new LatLng(latitude1, logitude1);
		LatLng p2 = new LatLng(latitude2, logitude2);
		return getDistance(p1, p2);
	}

	/**
	 * 计算两个坐标点的距离
	 */
	public static double getDistance(LatLng p1, LatLng p2) {
		// AMapUtils returns the straight-line distance in meters as a float, widened to double
		// here.
		return AMapUtils.calculateLineDistance(p1, p2);
	}
}
