package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for AMap's POI search web service, which can't be reached here. It answers on the
 * main thread with the places of core.StandInPlaces whose names hold the keyword (lines, having no
 * point, are no POIs), the query's page of them (pages counted from 0) and the page count; with
 * neither keyword nor type, the invalid parameter code and no result, as AMap does.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean subPois;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        /**
         * Ignored in this stub; AMap then adds sub-POIs to each item.
         */
        public void requireSubPois(boolean subPois) {
            this.subPois = subPois;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result;
        final int code;
        String keyword = query.query == null ? "" : query.query.trim();
        if (keyword.isEmpty() && (query.category == null || query.category.trim().isEmpty())) {
            result = null;
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            List<PoiItem> all = new ArrayList<>();
            // The category is not matched here: a type-only query returns every place with a
            // point, where AMap returns only places of that type.
            for (Object[] p : StandInPlaces.find(keyword)) {
                if (p[3] != null) {
                    all.add(new PoiItem((String) p[4], (LatLonPoint) p[3], (String) p[0], (String) p[1]));
                }
            }
            int size = Math.max(1, query.pageSize);
            int from = Math.min(all.size(), query.pageNum * size);
            result = new PoiResult(query, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))),
                    (all.size() + size - 1) / size);
            code = AMapException.CODE_AMAP_SUCCESS;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, code);
            }
        });
    }
}
