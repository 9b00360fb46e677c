/*
 * Gets a single location fix from the AMap client and passes it to a callback. locate checks that
 * a provider is enabled, creates the client lazily, configures high-accuracy periodic updates and
 * starts the client unless it is already running. onLocationChanged reports the first result, then
 * stops and destroys the client and clears the locating flag, so the next locate builds a new
 * client.
 */
package com.privolin.pplive.util;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.ui.ActivityBase;
import com.tencent.bugly.crashreport.CrashReport;

public class LocationHelper implements AMapLocationListener {

    private Context context;

    private AMapLocationClient client;

    /**
     * Keeps repeated locate calls from starting the client again while a fix is pending.
     */
    private boolean locating = false;

    private LocationCallback callback;

    public interface LocationCallback {
        void onLocationFail(int errorCode, String errorDetail, AMapLocation location);

        void onLocationSucess(AMapLocation location);
    }

    public LocationHelper(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * When no provider is enabled, a caught exception is reported and the callback is never
     * called.
     */
    public void locate() {
        if (!isLocationAvailable()) {
            CrashReport.postCatchedException(new Throwable("该用户手机定位不可用"));
            return;
        }

        // A client is reused only when locate is called again before a result arrives; option and
        // listener are reapplied on every call.
        if (client == null)
            client = new AMapLocationClient(context.getApplicationContext());
        // 设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 使用高精度定位模式
        option.setNeedAddress(true); // 返回地址信息
        // Periodic mode with a 2000 ms interval, but the client is destroyed after the first
        // callback, so one result is delivered per locate.
        option.setOnceLocation(false); // 不只定位一次
        option.setWifiActiveScan(true); // 强制刷新WIFI
        option.setMockEnable(false); // 不允许模拟位置
        option.setInterval(2000); // 定位间隔,单位毫秒
        client.setLocationOption(option);
        client.setLocationListener(this); // 设置定位监听
        if (!locating) {
            locating = true;
            client.startLocation();
        }
    }


    /**
     * Returns true if either GPS or the network provider is enabled. A disabled GPS shows a tip
     * dialog when the context is an ActivityBase, even if network location works.
     */
    private boolean isLocationAvailable() {
        LocationManager locationManager
                = (LocationManager) Application.instance.getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // getting network status
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPSEnabled) {
            LogUtils.println(" GPS 定位可用 …………………… ");
        }else{
          if(context instanceof ActivityBase){
              ((ActivityBase) context).showTipDialog(context.getString(R.string.tip_open_gps));
          }
        }
        if (isNetworkEnabled) {
            LogUtils.println(" 网络定位可用 …………………… ");
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }


    // Delivers the location result, then stops and releases the client
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            // An error code of 0 means success; any other code goes to onLocationFail together
            // with the location object.
            if (location.getErrorCode() == 0) {
                if (callback != null) callback.onLocationSucess(location);
            } else {
                if (callback != null) callback.onLocationFail(location.getErrorCode(), location.getErrorInfo(), location);
            }
            client.stopLocation();
        }
        // Reset even for a null location, so a later locate can start again.
        locating = false;
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }

    /**
     * Bounds are inclusive: 90 is valid, 90.1 is not.
     */
    public static boolean isValidateLatitude(double latitude) {
        return latitude <= 90 && latitude >= -90;
    }

    public static boolean isValidateLogitude(double logitude) {
        return logitude <= 180 && logitude >= -180;
    }

}
