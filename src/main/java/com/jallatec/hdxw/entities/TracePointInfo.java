/*
 * Holds one point of a trace, with the position as two doubles and the other readings as Strings,
 * exposed through getter and setter pairs with no logic.
 */
package com.jallatec.hdxw.entities;

public class TracePointInfo {

    /**
     * The String fields start as null and are stored without parsing, so any number inside them
     * has to be converted by the reader.
     */
    private String accflag;
    private String alarmdetail;
    private String direction;
    private String doorstatus;
    private String lasttime;
    /**
     * lat and lon are primitives, so a point whose coordinates were never set reads 0.0, 0.0
     * rather than null. Such a point cannot be told apart from a real point at that position.
     */
    private double lat;
    private double lon;
    private String mile;
    private String recorderspeed;
    /**
     * recorder_state keeps an underscore while recorderspeed does not, and the accessors follow
     * each spelling as it stands, so callers must use getRecorder_state and getRecorderspeed
     * exactly.
     */
    private String recorder_state;
    private String speed;

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAlarmdetail() {
        return alarmdetail;
    }

    public void setAlarmdetail(String alarmdetail) {
        this.alarmdetail = alarmdetail;
    }

    public String getAccflag() {
        return accflag;
    }

    public void setAccflag(String accflag) {
        this.accflag = accflag;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public String getDoorstatus() {
        return doorstatus;
    }

    public void setDoorstatus(String doorstatus) {
        this.doorstatus = doorstatus;
    }

    public String getRecorderspeed() {
        return recorderspeed;
    }

    public void setRecorderspeed(String recorderspeed) {
        this.recorderspeed = recorderspeed;
    }

    public String getRecorder_state() {
        return recorder_state;
    }

    public void setRecorder_state(String recorder_state) {
        this.recorder_state = recorder_state;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
