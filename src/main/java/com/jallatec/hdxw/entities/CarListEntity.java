/*
 * Caches one vehicle's status as a row of the ORMLite table car_list_info, keyed by certid, with
 * its location, ignition, speed, online state, group, device details and video support. Every
 * field but checked has @DatabaseField, so checked is state held only in memory and each row read
 * back starts unchecked. marsLon and marsLat are primitive doubles that read as 0.0 when unset;
 * all other persisted values are Strings that callers compare or parse themselves.
 */
package com.jallatec.hdxw.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "car_list_info")
public class CarListEntity implements Serializable {
    /**
     * ORMLite id column: certid must be unique, so saving a second object with a stored certid
     * rewrites or conflicts with that row instead of adding another vehicle.
     */
    @DatabaseField(id = true, unique = true)
    private String certid;
    @DatabaseField
    private String certcolor;
    @DatabaseField
    private String mobile;
    @DatabaseField
    private String posdesc;
    @DatabaseField
    private String loctime;
    /**
     * Primitive doubles, so a vehicle with no stored position reads as 0.0, 0.0 rather than null.
     */
    @DatabaseField
    private double marsLon;//火星经度
    @DatabaseField
    private double marsLat;//火星纬度
    @DatabaseField
    private String direction;//方位
    @DatabaseField
    private String lastTotalMile;//总里程
    @DatabaseField
    private String accflag;//点火状态
    @DatabaseField
    private String speed;//速度
    /**
     * gprsstatus and onLineStatus are separate columns; nothing here keeps them in agreement.
     */
    @DatabaseField
    private String gprsstatus;//在线状态
    private boolean checked;
    @DatabaseField
    private String positionresult;
    /**
     * One String column, so any list of camera ids it carries is stored and read back as a single
     * text value for the caller to split.
     */
    @DatabaseField
    private String cameraids;
    @DatabaseField
    private String onLineStatus;
    @DatabaseField
    private String groupname;
    @DatabaseField
    private String modelid;
    @DatabaseField
    private String imsi;
    /**
     * An unset flag is null rather than "0", so a check like "0".equals(jt1078Flag) does not catch
     * it; treat null separately when deciding video support.
     */
    @DatabaseField
    private String jt1078Flag; //0表示不支持视频车辆,1表示普通视频车辆,2表示旧部标视频车辆

    public String getJt1078Flag() {
        return jt1078Flag;
    }

    public void setJt1078Flag(String jt1078Flag) {
        this.jt1078Flag = jt1078Flag;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(String onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public String getCameraids() {
        return cameraids;
    }

    public void setCameraids(String cameraids) {
        this.cameraids = cameraids;
    }

    public String getPositionresult() {
        return positionresult;
    }

    public void setPositionresult(String positionresult) {
        this.positionresult = positionresult;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCertid() {
        return certid;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public String getCertcolor() {
        return certcolor;
    }

    public void setCertcolor(String certcolor) {
        this.certcolor = certcolor;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPosdesc() {
        return posdesc;
    }

    public void setPosdesc(String posdesc) {
        this.posdesc = posdesc;
    }

    public String getLoctime() {
        return loctime;
    }

    public void setLoctime(String loctime) {
        this.loctime = loctime;
    }

    public double getMarsLon() {
        return marsLon;
    }

    public void setMarsLon(double marsLon) {
        this.marsLon = marsLon;
    }

    public double getMarsLat() {
        return marsLat;
    }

    public void setMarsLat(double marsLat) {
        this.marsLat = marsLat;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getLastTotalMile() {
        return lastTotalMile;
    }

    public void setLastTotalMile(String lastTotalMile) {
        this.lastTotalMile = lastTotalMile;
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

    public String getGprsstatus() {
        return gprsstatus;
    }

    public void setGprsstatus(String gprsstatus) {
        this.gprsstatus = gprsstatus;
    }
}
