package com.jallatec.hdxw.entities;

/**
 * One row of the mileage statistics, parsed by fastjson from SearchMiles.do data[]. Field names
 * are the JSON keys.
 */
public class MileageListItemInfo {
    private String certid;
    /**
     * The start and end times are kept as the server's text, and nothing here parses them.
     */
    private String starttime;
    private String endtime;
    /**
     * Kilometres as text; the list appends " km".
     */
    private String totalmile;

    public String getCertid() {
        return certid;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getTotalmile() {
        return totalmile;
    }

    /**
     * The value is stored as given; "12.5" shows as "12.5 km".
     */
    public void setTotalmile(String totalmile) {
        this.totalmile = totalmile;
    }
}
