package com.amap.api.maps.model;

/** Plain stand-in for AMap's LatLngBounds (see com.amap.api.maps.AMap): the box round the points included. */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private double south = Double.NaN, west, north, east;

        public Builder include(LatLng p) {
            if (Double.isNaN(south)) {
                south = north = p.latitude;
                west = east = p.longitude;
            } else {
                south = Math.min(south, p.latitude);
                north = Math.max(north, p.latitude);
                west = Math.min(west, p.longitude);
                east = Math.max(east, p.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
