/*
 * Lets the user pick an address on a map and hands it back to the caller. On start it locates the
 * device, centres the map there and searches points of interest around that point; each user
 * camera move searches again around the new centre, and submitted text runs a keyword search.
 * Results fill the list page by page through poiItems and pageIndex, which the adapter and item
 * click listener read and write directly. selectedLocation holds the current choice, set from the
 * fix, the current-position row or a list row, and is returned after the toolbar confirm dialog.
 * skipCameraUpdate suppresses one search when the code itself moves the camera.
 */
package com.privolin.pplive.activity.map;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.privolin.pplive.R;
import com.privolin.pplive.util.BaiduMapUtils;
import com.privolin.pplive.util.LocationHelper;
import com.privolin.pplive.model.LocationInfo;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.customeview.MySearchView;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class ActivityMapAddrSelector extends ActivityBase implements View.OnClickListener, AMap.OnCameraChangeListener,
        AMap.OnPOIClickListener, PoiSearch.OnPoiSearchListener, LocationHelper.LocationCallback, MySearchView.SearchViewListener {


    @Bind(R.id.mapView)
    MapView mapView;
    @Bind(R.id.mySearchView)
    MySearchView mySearchView;
    @Bind(R.id.currentSelectView)
    TextView currAddress;
    @Bind(R.id.choosedImageView)
    ImageView imgCurrSelected;
    @Bind(R.id.locationDisableView)
    LinearLayout locationDisableView;
    @Bind(R.id.mapViewContainer)
    LinearLayout mapViewContainer;
    @Bind(R.id.mapSearchNearbyContainer)
    LinearLayout nearPoiLayout;
    /**
     * Not bound by annotation; setupListView creates it as a MapAddressAdapter and adds it to
     * nearPoiLayout.
     */
    PullToRefreshRecyclerView<PoiItem> addressList;
    @Bind(R.id.curSelectedContainer)
    RelativeLayout currPositionLayout;
    /**
     * The address returned to the caller; it stays null until a location fix or a list tap, and
     * until then the confirm menu does nothing.
     */
    LocationInfo selectedLocation;
    LocationHelper locationHelper;
    private AMap aMap;//高德地图
    private LocationInfo currLocation;//当前位置
    /**
     * -1000 lies outside the valid latitude and longitude ranges, marking that no search centre
     * exists yet; the first fix or camera move replaces it.
     */
    private double selectedLatitude = -1000;
    private double selectedLongitude = -1000;
    /**
     * -1 means no list row is highlighted; the adapter compares it with each bound position to
     * show the tick.
     */
    int selectedPosition = -1;//选中的列表项
    /**
     * Keyword used whenever the search box is empty, searched within a radius of the map centre.
     */
    private final String streetKeyword = "街道";
    private String searchKeyword = streetKeyword;
    private final int defaultZoom = 18;
    private final int searchZoom = 18;
    /**
     * Zero-based page of the next search; onPoiSearched increments it after each result, while
     * camera moves, submitted text and pull-to-refresh reset it to 0.
     */
    int pageIndex = 0;
    private int pageSize = 10;
    ArrayList<PoiItem> poiItems = new ArrayList<>();
    /**
     * Set just before the code moves the camera itself so the following onCameraChangeFinish skips
     * its search once; that callback clears it either way.
     */
    boolean skipCameraUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_map_addr_selector);
        ButterKnife.bind(this);
        // The MapView must receive onCreate before getMap is used; onDestroy is forwarded later.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        setToolbarMiddleTitle(R.string.title_select_addr);
        setToolBarRightMenu(getString(R.string.sure), this);//添加右边菜单按钮
        // An optional keyword from the launching intent replaces the street default in
        // searchKeyword.
        String defaultKeyWord = getIntent().getStringExtra("default_key_word");
        if (!TextUtils.isEmpty(defaultKeyWord)) {
            searchKeyword = defaultKeyWord;
        }
        initMainHandler();
    }

    private void initMainHandler() {
        // The list must be in place before a fix arrives, because onLocationSucess starts a search
        // whose results go into addressList.
        setupListView();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);//设置是否显示我的位置（本定位小圆钉）按钮
        uiSettings.setCompassEnabled(true);//设置是否显示指南针
        uiSettings.setScaleControlsEnabled(false);//设置是否显示比例尺
        uiSettings.setLogoPosition(0);//地图上面显示高德地图
        aMap.setMyLocationType(3);//我的位置图标（蓝色圆点）
        aMap.setMyLocationEnabled(true);
        aMap.setOnPOIClickListener(this);//给poi信息点添加点击事件
        aMap.setOnCameraChangeListener(this);//地图位置移动变化监听
        mySearchView.setDoneBtnVisibility(View.GONE);
        mySearchView.setOnSearchViewActionListener(this);
        currPositionLayout.setOnClickListener(this);
        locationHelper = new LocationHelper(this, this);
        // Without location access the map and search box are hidden behind locationDisableView and
        // no locate request is made.
        if (!BaiduMapUtils.isLocationAccessable()) {
            mySearchView.setVisibility(View.GONE);
            mapViewContainer.setVisibility(View.GONE);
            locationDisableView.setVisibility(View.VISIBLE);
        } else {
            mySearchView.setVisibility(View.VISIBLE);
            mapViewContainer.setVisibility(View.VISIBLE);
            locationDisableView.setVisibility(View.GONE);
            // The loading view stays up until onLocationSucess or onLocationFail hides it.
            showLoadingView(true);
            locationHelper.locate();
        }
    }

    /**
     * Starts one asynchronous POI search for page pageIndex of pageSize items; results arrive in
     * onPoiSearched. An empty search box gives a street search bounded to 2000 m around the
     * selected centre, while typed text is searched without a bound. Example: empty box, centre
     * set by the fix, pageIndex 0 gives the first 10 street results within 2 km of it.
     */
    final void ensureContentContainer() {

        boolean handNearSearch = false;
        handNearSearch = mySearchView.getSearchInputView().getText().toString().trim().isEmpty();
        if (TextUtils.isEmpty(mySearchView.getSearchInputView().getText().toString().trim())) {
            searchKeyword = streetKeyword;
        } else {
            searchKeyword = mySearchView.getSearchInputView().getText().toString().trim();
            handNearSearch = false;
        }
        //搜索参数。query：查询关键字，中文名称；ctgory：要查询 的poi类型; city:要搜索的城市名称，中文名称
        PoiSearch.Query query = new PoiSearch.Query(searchKeyword, "", "");
        // pageIndex is not reset here; callers set it to 0 for a fresh search, while load-more
        // leaves it at the next page.
        query.setPageNum(pageIndex);
        query.setPageSize(pageSize);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        if (handNearSearch) {
            // The centre comes from selectedLatitude and selectedLongitude, which callers set from
            // a fix or the camera before searching.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(selectedLatitude, selectedLongitude), 2000, true));//设置周边搜索的中心点
        }
        poiSearch.searchPOIAsyn();//异步搜索
    }

    private void setupListView() {
        // The null check keeps a single adapter instance, but each call adds it to nearPoiLayout
        // again, so this runs once from initMainHandler.
        if (null == addressList) {
            addressList = new MapAddressAdapter(this, this);
        }
        nearPoiLayout.addView(addressList);
    }

    /**
     * Animates over 500 ms to the point at zoom 18; the finished move reaches
     * onCameraChangeFinish, so callers set skipCameraUpdate first when they want no new search.
     */
    final void moveCameraTo(double latitude, double longitude) {
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), defaultZoom), 500, null);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // A user pan or zoom makes the new centre the search centre, clears the list highlight,
        // shows the centre pin and searches from page 0. Example: after a list tap
        // skipCameraUpdate is true, so no search runs and the flag drops to false, letting the
        // next drag search again.
        if (!skipCameraUpdate) {
            LatLng cameraTarget = cameraPosition.target;
            selectedLatitude = cameraTarget.latitude;
            selectedLongitude = cameraTarget.longitude;
            pageIndex = 0;
            selectedPosition = -1;
            imgCurrSelected.setVisibility(View.VISIBLE);
            addressList.notifyDataSetChanged();
            ensureContentContainer();
        }
        skipCameraUpdate = false;
    }

    @Override
    public void onLocationSucess(AMapLocation aMapLocation) {
        //定位成功的事件
        showLoadingView(false);
        if (aMapLocation != null) {
            String addrTemp = aMapLocation.getAddress();
            // Strips the joined province, city and district from the full address. Example: parts
            // P, C and D with address "PCD Main St 5" leave " Main St 5".
            String areaNameTemp = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict();
            if (!TextUtils.isEmpty(addrTemp) && (!TextUtils.isEmpty(areaNameTemp))) {
                addrTemp = addrTemp.replace(areaNameTemp, "");
            }
            //设置定位信息
            if (currLocation == null) {
                currLocation = new LocationInfo();
            }
            currLocation.setAddress(addrTemp);
            currLocation.setAreaName(aMapLocation.getProvince() + '-' + aMapLocation.getCity() + '-' + aMapLocation.getDistrict());
            currLocation.setLatitude(aMapLocation.getLatitude());
            currLocation.setLongitude(aMapLocation.getLongitude());
            currLocation.setDetailAddress(aMapLocation.getAddress());

            if (selectedLocation == null) {
                selectedLocation = new LocationInfo();
            }
            selectedLocation.setAddress(addrTemp);
            selectedLocation.setAreaName(aMapLocation.getProvince() + '-' + aMapLocation.getCity() + '-' + aMapLocation.getDistrict());
            selectedLocation.setLatitude(aMapLocation.getLatitude());
            selectedLocation.setLongitude(aMapLocation.getLongitude());
            selectedLocation.setDetailAddress(aMapLocation.getAddress());

            selectedLatitude = aMapLocation.getLatitude();
            selectedLongitude = aMapLocation.getLongitude();
            //加载默认的周边信息
            ensureContentContainer();
            //显示当前位置
            currAddress.setText(aMapLocation.getAddress());
            //地图移动到当前点
            skipCameraUpdate = true;
            moveCameraTo(selectedLatitude, selectedLongitude);
            //设置地图新的位置图标
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.loc_green);
            MarkerOptions options = new MarkerOptions().position(new LatLng(selectedLatitude, selectedLongitude))
                    .icon(descriptor).setFlat(true).perspective(true).visible(true);
            aMap.addMarker(options);
        }
    }

    @Override
    public void onLocationFail(int errCode, String errInfo, AMapLocation location) {
        showLoadingView(false);
        // The dialog's positive button retries locating and the other button closes the selector,
        // through LocateRetryListener.
        showYesNoDialog(getString(R.string.loc_err_try_again), new LocateRetryListener(this));
    }

    @Override
    public void onPOIClick(Poi poi) {

    }

    @Override
    public void onAction(int action, String currText) {
        // Only action code 1 with non-empty text starts a fresh search from page 0; other codes
        // are ignored.
        if (1 == action && !TextUtils.isEmpty(currText)) {
            hideSoftKeyboard(this);
            selectedPosition = -1;
            searchKeyword = currText;
            pageIndex = 0;
            ensureContentContainer();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        //搜索完成后的事件
        if (poiResult != null) {
            //默认获得的搜索结果是每页10项
            ArrayList<PoiItem> poiList = poiResult.getPois();
            if (poiList != null && !poiList.isEmpty()) {
                // Page 0 replaces the list and later pages append. Example: with 10 rows shown and
                // page 1 returning 10, preSize is 10 and rows 10 to 19 are announced as inserted.
                if (pageIndex == 0) {
                    poiItems.clear();
                }
                int preSize = poiItems.size();
                poiItems.addAll(poiList);
                addressList.setDatas(poiItems);
                if (preSize > 0) {
                    //局部更新
                    addressList.getAdapter().notifyItemRangeInserted(preSize, poiList.size());
                } else {
                    addressList.getAdapter().notifyDataSetChanged();
                }
            }
            // A short page, such as 7 of 10, or no list turns load-more off; a full page keeps it
            // on.
            if (poiList == null || poiList.size() < pageSize) {
                addressList.setCanLoadMore(false);
            } else {
                addressList.setCanLoadMore(true);
            }
            // Advanced even when the page came back empty, so the next load-more asks for the
            // following page.
            pageIndex++;
        } else {
            addressList.setCanLoadMore(false);
        }
        // Ends any pull-to-refresh spinner whether or not results arrived.
        addressList.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.curSelectedContainer:
                // Returns to the device position only when a fix exists and differs from the
                // selection; it copies currLocation's fields instead of sharing the object, and
                // skips the search for the resulting camera move.
                if (currLocation != null && (selectedLocation == null || !currLocation.equals(selectedLocation))) {
                    skipCameraUpdate = true;
                    selectedPosition = -1;
                    imgCurrSelected.setVisibility(View.VISIBLE);
                    addressList.notifyDataSetChanged();
                    selectedLocation.setAreaName(currLocation.getAreaName());
                    selectedLocation.setAddress(currLocation.getAddress());
                    selectedLocation.setDetailAddress(currLocation.getDetailAddress());
                    selectedLocation.setLatitude(currLocation.getLatitude());
                    selectedLocation.setLongitude(currLocation.getLongitude());
                    moveCameraTo(currLocation.getLatitude(), currLocation.getLongitude());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destroy to the MapView so the map releases its resources.
        mapView.onDestroy();
    }

    @Override
    public void onRightMenuClick() {
        super.onRightMenuClick();
        // Before any fix or list tap selectedLocation is null and the button does nothing;
        // otherwise ConfirmLocationListener returns it once the user confirms.
        if (null != selectedLocation) {
            hideSoftKeyboard(this);
            //做提示
            showYesNoDialog(getString(R.string.place_holder_select_position) + selectedLocation.getDetailAddress(), new ConfirmLocationListener(this));
        }
    }

    /**
     * Holds the title, address and tick views of one nearby-result row; MapAddressAdapter creates
     * it through owner.new because it is an inner class of the selector.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView addressView;
        ImageView selectedIcon;

        public AddressViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_address_name);
            addressView = (TextView) itemView.findViewById(R.id.txt_address);
            selectedIcon = (ImageView) itemView.findViewById(R.id.img_selected);
        }
    }
}
