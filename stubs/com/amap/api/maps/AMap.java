// Stand-in for the AMap 3D map SDK: records markers and the camera; animateCamera reports the move to the listener.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera and the added markers in memory for a blank map. getMapScreenMarkers returns
 * every added marker whatever the camera shows, unlike the AMap SDK, which lists only the markers
 * on screen. POI taps are never reported. animateCamera sends a single onCameraChange with the old
 * position and never calls onCancel.
 */
public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private OnCameraChangeListener cameraListener;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    /** Moves the camera: onCameraChange now, then after durationMs the new position, onCameraChangeFinish and onFinish. */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        final CameraPosition target = update.position;
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                camera = target;
                if (cameraListener != null) {
                    cameraListener.onCameraChangeFinish(target);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }, durationMs);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        cameraListener = null;
    }
}
