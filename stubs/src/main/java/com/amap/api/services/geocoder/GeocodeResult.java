package com.amap.api.services.geocoder;

/** Plain stand-in for AMap's forward geocode answer (see GeocodeSearch); the app reads none. */
public class GeocodeResult {
}
