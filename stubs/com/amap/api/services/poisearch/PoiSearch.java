// Stand-in for the AMap search SDK: searches an in-memory POI list (filled with addPoi) instead of the AMap servers.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    /** AMap's result code for a successful search. */
    public static final int CODE_SUCCESS = 1000;

    private static final List<PoiItem> POIS = new ArrayList<>();

    /** Adds a POI to the list every search looks in. */
    public static void addPoi(PoiItem item) {
        synchronized (POIS) {
            POIS.add(item);
        }
    }

    /** Empties the POI list. */
    public static void clearPois() {
        synchronized (POIS) {
            POIS.clear();
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);
    }

    public static class Query {
        final String keyword;
        int pageNum;
        int pageSize = 10;

        /**
         * The category and city arguments are ignored in this stub, whereas in the AMap SDK they
         * narrow the search to that POI type and city.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusMetres, boolean distanceSort) {
            this.center = center;
            this.radius = radiusMetres;
            this.distanceSort = distanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Matches POIs whose title, snippet or area names contain the keyword (or one of its '|' parts;
     * empty matches all) and, with a bound, lie within its radius; returns page pageNum of pageSize
     * items on the main looper with code 1000.
     */
    public void searchPOIAsyn() {
        final ArrayList<PoiItem> matches = new ArrayList<>();
        synchronized (POIS) {
            for (PoiItem item : POIS) {
                if (matchesKeyword(item) && (bound == null || distance(item) <= bound.radius)) {
                    matches.add(item);
                }
            }
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(matches, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(distance(a), distance(b));
                }
            });
        }
        int from = Math.min(matches.size(), query.pageNum * query.pageSize);
        int to = Math.min(matches.size(), from + query.pageSize);
        final PoiResult result = new PoiResult(new ArrayList<>(matches.subList(from, to)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // This stub always reports CODE_SUCCESS, even when nothing matched, while the
                    // AMap SDK reports other codes for failures such as network errors.
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private boolean matchesKeyword(PoiItem item) {
        if (query.keyword == null || query.keyword.trim().isEmpty()) {
            return true;
        }
        String text = item.getTitle() + " " + item.getSnippet() + " " + item.getProvinceName()
                + item.getCityName() + item.getAdName();
        for (String part : query.keyword.split("\\|")) {
            if (!part.trim().isEmpty() && text.contains(part.trim())) {
                return true;
            }
        }
        return false;
    }

    private double distance(PoiItem item) {
        LatLonPoint p = item.getLatLonPoint();
        return AMapUtils.calculateLineDistance(new LatLng(bound.center.getLatitude(), bound.center.getLongitude()),
                new LatLng(p.getLatitude(), p.getLongitude()));
    }
}
