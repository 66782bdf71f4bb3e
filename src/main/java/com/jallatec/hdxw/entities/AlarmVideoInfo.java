/*
 * Carries one alarm record together with the video file names tied to it and the vehicle, driver,
 * position and timing details shown alongside it. It is a plain Serializable bean with no database
 * mapping and no logic: each accessor only reads or writes its own field, and nothing checks or
 * converts values. Fields start as null, except alarmid and certcolorvalue, which start at 0.
 * Since every field is a String or an int, an instance can be written whole by Java serialization.
 */
package com.jallatec.hdxw.entities;

import java.io.Serializable;

public class AlarmVideoInfo implements Serializable {
    private String drivername;  //驾驶员
    /**
     * A second file name held apart from filename; the bean does not relate the two, so either can
     * be null while the other is set.
     */
    private String filename2;
    private String username;//车牌号
    private String groupid;//企业id
    private String accflag;//点火状态
    private String traceno;
    private String mobile;//手机号
    private String direction;//方向
    private String dealflag;
    /**
     * Both alarm times are raw Strings with no parsing here, so their format comes from whoever
     * fills the bean, and nothing ensures alarmtime_end is set or falls after alarmtime.
     */
    private String alarmtime_end; //报警结束时间
    private String alarmtime;
    private String filename;
    /**
     * An int here, while AlarmType keeps alarmid as a String, so matching an alarm to its type
     * needs a conversion such as String.valueOf(alarmid); an unset id reads as 0.
     */
    private int alarmid;
    private String alarmname;
    private String alarmTrace;
    private String offLetterTrace;
    /**
     * position and detail are free text for display; this bean stores no coordinates.
     */
    private String position;    //报警位置
    private String detail;//描述 ==详细描述
    private String worktime;
    private String certid;
    private String seriousFlag;
    /**
     * speed, like direction, is text, so any numeric use needs parsing by the caller, with a guard
     * for null or non-numeric values.
     */
    private String speed;
    private String tableName;
    /**
     * certcolor and certcolorvalue are set separately; nothing here derives one from the other, so
     * setting only certcolor leaves certcolorvalue at 0.
     */
    private String certcolor;
    /**
     * carType and carTypeName are likewise independent; the bean does not look up a name from the
     * type.
     */
    private String carType;
    private String carTypeName;
    private int certcolorvalue;
    private String trans_type;
    private String alarmsource;

    public String getAlarmsource() {
        return alarmsource;
    }

    public void setAlarmsource(String alarmsource) {
        this.alarmsource = alarmsource;
    }

    public String getCertid() {
        return certid;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public String getSeriousFlag() {
        return seriousFlag;
    }

    public void setSeriousFlag(String seriousFlag) {
        this.seriousFlag = seriousFlag;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getCertcolor() {
        return certcolor;
    }

    public void setCertcolor(String certcolor) {
        this.certcolor = certcolor;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getOffLetterTrace() {
        return offLetterTrace;
    }

    public void setOffLetterTrace(String offLetterTrace) {
        this.offLetterTrace = offLetterTrace;
    }

    public String getAlarmTrace() {
        return alarmTrace;
    }

    public void setAlarmTrace(String alarmTrace) {
        this.alarmTrace = alarmTrace;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    public int getCertcolorvalue() {
        return certcolorvalue;
    }

    public void setCertcolorvalue(int certcolorvalue) {
        this.certcolorvalue = certcolorvalue;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getAccflag() {
        return accflag;
    }

    public void setAccflag(String accflag) {
        this.accflag = accflag;
    }

    public String getTraceno() {
        return traceno;
    }

    public void setTraceno(String traceno) {
        this.traceno = traceno;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDealflag() {
        return dealflag;
    }

    public void setDealflag(String dealflag) {
        this.dealflag = dealflag;
    }

    public String getAlarmtime_end() {
        return alarmtime_end;
    }

    public void setAlarmtime_end(String alarmtime_end) {
        this.alarmtime_end = alarmtime_end;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getAlarmtime() {
        return alarmtime;
    }

    public void setAlarmtime(String alarmtime) {
        this.alarmtime = alarmtime;
    }

    public int getAlarmid() {
        return alarmid;
    }

    public void setAlarmid(int alarmid) {
        this.alarmid = alarmid;
    }

    public String getAlarmname() {
        return alarmname;
    }

    public void setAlarmname(String alarmname) {
        this.alarmname = alarmname;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFilename2() {
        return filename2;
    }

    public void setFilename2(String filename2) {
        this.filename2 = filename2;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }
}
