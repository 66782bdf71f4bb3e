package com.amap.api.services.geocoder;

/** Plain stand-in for AMap's reverse geocoded address (see GeocodeSearch). */
public class RegeocodeAddress {

    private final String formatAddress;

    public RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
