/*
 * Serializable record for one alarm entry in a warning list, holding time, coordinates, speed,
 * detail text, cert id, address and warning type behind plain getters and setters with no other
 * logic.
 */
package com.jallatec.hdxw.entities;

import java.io.Serializable;

public class WarningListItemInfo implements Serializable {

    /**
     * Every field, the numeric-looking ones included, is held as a String, so any arithmetic or
     * map placement must first parse lon, lat and speed and handle null or malformed text there.
     */
    private String alarmtime;
    private String lon;
    private String lat;
    private String speed;
    private String alarmdetail;
    private String certid;
    private String address;
    private String warntype;

    public String getAlarmtime() {
        return alarmtime;
    }

    public void setAlarmtime(String alarmtime) {
        this.alarmtime = alarmtime;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getAlarmdetail() {
        return alarmdetail;
    }

    public void setAlarmdetail(String alarmdetail) {
        this.alarmdetail = alarmdetail;
    }

    public String getCertid() {
        return certid;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWarntype() {
        return warntype;
    }

    public void setWarntype(String warntype) {
        this.warntype = warntype;
    }
}
