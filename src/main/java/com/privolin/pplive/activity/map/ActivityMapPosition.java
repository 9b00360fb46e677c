/*
 * Shows a given coordinate on a map with a pin and a caption, then locates the device and adds a
 * second marker for the user's own position. The coordinate and caption come from the launching
 * intent, and an invalid coordinate ends the activity before anything is drawn. A failed fix is
 * reported to the crash reporter and offers a retry through PositionRetryListener, which shares
 * locationHelper with this class.
 */
package com.privolin.pplive.activity.map;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.privolin.pplive.R;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.util.LocationHelper;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.ui.ActivityBase;

/**
 * @file ActivityMapPosition.java
 * @package com.privolin.pplive.activity.map
 * @descrip 展示所提供的经纬度值
 */
public class ActivityMapPosition extends ActivityBase implements LocationHelper.LocationCallback {

    @Bind(R.id.mapView)
    MapView mapView;
    @Bind(R.id.txt_address)
    TextView txtAddress;
    private AMap aMap;//高德地图
    /**
     * -1000 lies outside the valid latitude and longitude ranges, so a missing intent extra fails
     * the check in onCreate.
     */
    private double latitude = -1000;//纬度
    private double longitude = -1000;//经度
    LocationHelper locationHelper;//系统默认进行locate

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_map_position);
        ButterKnife.bind(this);
        mapView.onCreate(savedInstanceState);
        setToolbarMiddleTitle(R.string.loc_info);
        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);//设置是否显示我的位置（本定位小圆钉）按钮
        uiSettings.setCompassEnabled(true);//设置是否显示指南针
        uiSettings.setScaleControlsEnabled(false);//设置是否显示比例尺
        uiSettings.setLogoPosition(0);//地图上面显示高德地图

        // Both extras default to -1000 when absent, so a caller must pass "latitude" and
        // "longitude" as doubles.
        latitude = getIntent().getDoubleExtra("latitude", -1000);
        longitude = getIntent().getDoubleExtra("longitude", -1000);

        // Runs before any marker or locate request, so finishing here leaves no pending location
        // callback, and return skips the rest of onCreate.
        if (!LocationHelper.isValidateLatitude(latitude) || !LocationHelper.isValidateLogitude(longitude)) {
            LogUtils.e("必须传递正确经纬度值");
            finish();
            return;
        }
        //设置图钉
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.loc_pin);
        MarkerOptions options = new MarkerOptions().icon(descriptor)
                .position(new LatLng(latitude, longitude)).visible(true);
        aMap.addMarker(options);
        // Centres on the target at zoom 16 over 500 ms; no camera listener is set here, so the
        // move triggers nothing else.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16), 500, null);
        String areaName = getIntent().getStringExtra("position_name");
        txtAddress.setText(areaName);

        // Locating starts only after the target is drawn; the loading view stays up until either
        // callback hides it.
        locationHelper = new LocationHelper(this, this);
        showLoadingView(true);
        locationHelper.locate();
    }

    @Override
    public void onLocationSucess(AMapLocation aMapLocation) {
        // Each successful fix adds a green marker at the device position while the target pin
        // stays in place.
        showLoadingView(false);
        //设置地图新的位置图标，标示当前位置
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.loc_green);
        MarkerOptions options = new MarkerOptions().icon(descriptor)
                .position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())).visible(true);
        aMap.addMarker(options);
    }

    @Override
    public void onLocationFail(int errCode, String errInfo, AMapLocation location) {
        showLoadingView(false);
        // Records the failure as a caught exception with its code and reason before offering a
        // retry.
        CrashReporter.postCatchedException(new Throwable("定位失败: Code = " + errCode + ",原因: " + errInfo));
        showYesNoDialog(getString(R.string.loc_err_try_again), new PositionRetryListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling mapView after destroy stops a repeated onDestroy from forwarding to the map
        // twice.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }
}
