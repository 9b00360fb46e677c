// Stand-in for the com.common network helper: the current network and the Wi-Fi IP address, read from Android.
package com.common.android.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkInfoUtils {
	/** [0] the network type ("WIFI", "MOBILE", ... or "NONE"), [1] its name: the Wi-Fi SSID or the mobile subtype. */
	public static String[] getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return new String[] {"NONE", ""};
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			WifiInfo wifi = wifiInfo(context);
			return new String[] {info.getTypeName(), wifi == null ? "" : wifi.getSSID()};
		}
		return new String[] {info.getTypeName(), info.getSubtypeName()};
	}

	public static String getWifiIpAddress(Context context) {
		WifiInfo wifi = wifiInfo(context);
		int ip = wifi == null ? 0 : wifi.getIpAddress();
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
	}

	private static WifiInfo wifiInfo(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm == null ? null : wm.getConnectionInfo();
	}
}
