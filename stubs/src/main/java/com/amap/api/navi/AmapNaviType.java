package com.amap.api.navi;

/** Plain stand-in for the kind of route AMap's route page plans (see {@link AmapNaviPage}). */
public enum AmapNaviType {
    DRIVER
}
