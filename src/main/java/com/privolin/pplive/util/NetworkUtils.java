/*
 * Gathers device and network facts through Android system services, using Application.instance or
 * a passed Context. getDeviceInfo fills a DeviceInfo from connectivity, build, Wi-Fi and telephony
 * data and calls getIpAddress for the address. getConnectivityType returns numeric codes that
 * getConnectivityTypeDescription turns into labels, and isNetworkConnected builds on
 * getConnectivityStatus; these report what they find through LogUtils. The other helpers build a
 * drawable resource URI and look up the current process name.
 */
package com.privolin.pplive.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.privolin.pplive.Application;
import com.privolin.pplive.model.DeviceInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

/**
 * 组件工具类
 */
public class NetworkUtils {

    public static String getDrawableResUri(String imageName){
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + Application.instance.getPackageName() + "/drawable/" + imageName);
        return uri.toString();
    }
    // 用户设备相关信息
    public static DeviceInfo getDeviceInfo() {
        // The network type stays unset when there is no active network, or when that network is
        // neither Wi-Fi nor mobile.
        DeviceInfo deviceInfo = new DeviceInfo();
        ConnectivityManager cm = (ConnectivityManager) Application.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                deviceInfo.setNetworkType("wifi");
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                deviceInfo.setNetworkType("mobile");
            }
        }
        deviceInfo.setOSVersion(android.os.Build.VERSION.RELEASE);
        // The device name joins brand and product with a hyphen.
        deviceInfo.setDeviceName(Build.BRAND + "-"
                + Build.PRODUCT);
        WifiManager wifi = (WifiManager) Application.instance
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info2 = wifi.getConnectionInfo();
            String macAddress = info2.getMacAddress();
            int i = info2.getIpAddress();// 32位的IP，转十进制
            // The raw int is written as a signed decimal number, not in dotted form.
            String ip = String.valueOf(i);
            deviceInfo.setMAC(macAddress);
            deviceInfo.setIPAddress(ip);
        }

        // Whenever the Wi-Fi step set that number, it is replaced by the dotted IPv4 address from
        // getIpAddress, which can be null; without a Wi-Fi manager the address stays unset.
        if (!TextUtils.isEmpty(deviceInfo.getIPAddress())) {
            deviceInfo.setIPAddress(getIpAddress());
        }

        // The IMEI is read only when READ_PHONE_STATE is granted; otherwise the field is left
        // unset.
        int permission = ContextCompat.checkSelfPermission(Application.instance.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) Application.instance.getSystemService(Context.TELEPHONY_SERVICE);
            deviceInfo.setIMEI(telephonyManager.getDeviceId());
        }
        return deviceInfo;
    }

    /**
     * True for any active network, whatever its type or whether it is fully connected;
     * isNetworkConnected is stricter.
     */
    public static boolean isNetworkAvaliable() {
        Context context = Application.instance;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        return activeNetInfo != null;

    }

    /**
     * Returns 1 for Wi-Fi and 2 for mobile. It returns 3 when the context or the connectivity
     * service is missing, and 4 when there is no active network or it is of another type.
     */
    public static int getConnectivityType(Context context) {
        int netState = 3;

        if (context == null) {
            LogUtils.printCurrntNetworkState("未知网络，传入的参数为空");
            return 3;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 3;
        }

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                LogUtils.printCurrntNetworkState("连接到Wifi");
                netState = 1;
                return netState;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                LogUtils.printCurrntNetworkState("连接到蜂窝网络");
                netState = 2;
                return netState;
            }
        }

        LogUtils.printCurrntNetworkState("网络未连接");
        netState = 4;
        return netState;
    }

    /**
     * Reports the active network's state only for Wi-Fi or mobile. Any other type, or no network,
     * gives DISCONNECTED, and a null context gives UNKNOWN.
     */
    public static NetworkInfo.State getConnectivityStatus(Context context) {
        if (context == null) {
            return NetworkInfo.State.UNKNOWN;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info
                .getType() == ConnectivityManager.TYPE_MOBILE)) {
            LogUtils.printCurrntNetworkState("有网络连接 ： " + info.getState().name());
            return info.getState();
        } else {
            LogUtils.printCurrntNetworkState("无网络连接&&&");
        }
        return NetworkInfo.State.DISCONNECTED;
    }

    /**
     * True only for a Wi-Fi or mobile network in the CONNECTED state; a CONNECTING network counts
     * as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo.State state = NetworkUtils.getConnectivityStatus(context);
        if (state == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * Maps the codes from getConnectivityType to labels; code 3 keeps the default unknown label,
     * and a null context returns null before any lookup.
     */
    public static String getConnectivityTypeDescription(Context context) {
        if (context == null) {
            return null;
        }
        int type = getConnectivityType(context);
        String nettype = "未知网络";
        if (type == 1) {
            nettype = "Wifi";
        } else if (type == 2) {
            nettype = "蜂窝网络";
        } else if (type == 4) {
            nettype = "未连接到网络";
        }

        return nettype;
    }

    /**
     * 获取当前进程名称
     */
    public static String getCurProcessName(Context context) {
        if (context == null) {
            return null;
        }
        // Finds this process by pid among the running app processes; null if the list is empty or
        // has no match.
        int pid = android.os.Process.myPid();
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
                    .getRunningAppProcesses();
            if (appProcessList != null && appProcessList.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo process : appProcessList) {

                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Walks every interface and address in enumeration order and returns the first non-loopback
     * IPv4 address in dotted form. Returns null when there is none or when enumeration throws.
     */
    public static String getIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        String ipaddress = inetAddress.getHostAddress()
                                .toString();
                        return ipaddress;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
