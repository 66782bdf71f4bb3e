/*
 * Maps one row of the ORMLite table car_owner_info to a mutable bean of 23 columns, keyed by
 * certid. ORMLite builds instances through the no-argument constructor and fills the annotated
 * fields, while callers read and change them through the plain accessors. hashCode folds every one
 * of the 23 fields into its result, and toString prints them all in declaration order. Nothing
 * here validates a value or ties one field to another.
 */
package com.jallatec.hdxw.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Every field below uses a bare DatabaseField, so each column takes the field's own name; renaming
 * a field renames its column and needs a matching schema change.
 */
@DatabaseTable(tableName = "car_owner_info")
public class CarOwnerInfo {
    /**
     * The int columns hold 0 when never set, so an unset value cannot be told apart from a stored
     * 0.
     */
    @DatabaseField
    private int driverTime; // 驾驶员登录时间
    @DatabaseField
    private int mfrtype; // 终端型号
    @DatabaseField
    private int driveTimeUnit; //行驶时长单位
    /**
     * String columns stay null until set and are then written as SQL NULL.
     */
    @DatabaseField
    private String authmobile; // 授权手机号
    @DatabaseField
    private int modelid;
    @DatabaseField
    private String groupname;
    @DatabaseField
    private int cartype;
    @DatabaseField
    private String onLineStatus;
    @DatabaseField
    private String username;
    @DatabaseField
    private int transType;
    @DatabaseField
    private String accFlag;
    @DatabaseField
    private String postMode;
    @DatabaseField
    private String engineno;
    @DatabaseField
    private int restTime;
    @DatabaseField
    private String groupid;
    /**
     * certid is the primary key, so two objects with the same certid address the same row; an
     * update or createOrUpdate with an existing certid overwrites that row rather than adding a
     * new one.
     */
    @DatabaseField(id = true, unique = true)
    private String certid;
    @DatabaseField
    private int motorCade; // 车队类型
    @DatabaseField
    private String driverName; // 驾驶员
    @DatabaseField
    private int certColor; // 颜色类型
    @DatabaseField
    private String mobileid; // 车牌号
    @DatabaseField
    private String gprsStatus; // 是否掉线
    @DatabaseField
    private String electBill; //计费表是否连接
    @DatabaseField
    private String selfid;

    /**
     * Accessors assign and return values as given, with no trimming or range checks; by default
     * ORMLite reads and writes the fields directly, so these methods are not on the persistence
     * path.
     */
    public int getDriverTime() {
        return driverTime;
    }

    public void setDriverTime(int driverTime) {
        this.driverTime = driverTime;
    }

    public int getMfrtype() {
        return mfrtype;
    }

    public void setMfrtype(int mfrtype) {
        this.mfrtype = mfrtype;
    }

    public int getDriveTimeUnit() {
        return driveTimeUnit;
    }

    public void setDriveTimeUnit(int driveTimeUnit) {
        this.driveTimeUnit = driveTimeUnit;
    }

    public String getAuthmobile() {
        return authmobile;
    }

    public void setAuthmobile(String authmobile) {
        this.authmobile = authmobile;
    }

    /**
     * ORMLite needs a no-argument constructor to build an instance for each row it reads, so keep
     * one if other constructors are added.
     */
    public CarOwnerInfo(){
        super();
    }

    public int getModelid() {
        return modelid;
    }

    public void setModelid(int modelid) {
        this.modelid = modelid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public int getCartype() {
        return cartype;
    }

    public void setCartype(int cartype) {
        this.cartype = cartype;
    }

    public String getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(String onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public String getAccFlag() {
        return accFlag;
    }

    public void setAccFlag(String accFlag) {
        this.accFlag = accFlag;
    }

    public String getPostMode() {
        return postMode;
    }

    public void setPostMode(String postMode) {
        this.postMode = postMode;
    }

    public String getEngineno() {
        return engineno;
    }

    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getCertid() {
        return certid;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public int getMotorCade() {
        return motorCade;
    }

    public void setMotorCade(int motorCade) {
        this.motorCade = motorCade;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public int getCertColor() {
        return certColor;
    }

    public void setCertColor(int certColor) {
        this.certColor = certColor;
    }

    public String getMobileid() {
        return mobileid;
    }

    public void setMobileid(String mobileid) {
        this.mobileid = mobileid;
    }

    public String getGprsStatus() {
        return gprsStatus;
    }

    public void setGprsStatus(String gprsStatus) {
        this.gprsStatus = gprsStatus;
    }

    public String getElectBill() {
        return electBill;
    }

    public void setElectBill(String electBill) {
        this.electBill = electBill;
    }

    public String getSelfid() {
        return selfid;
    }

    public void setSelfid(String selfid) {
        this.selfid = selfid;
    }

    /**
     * Combines the fields in declaration order with the usual multiply-by-31 step and lets int
     * overflow wrap; a null String adds 0 and an int field adds its own value.
     */
    @Override
    public int hashCode() {
        int result = driverTime;
        // Example: with driverTime 2 and mfrtype 3, result is 31 * 2 + 3 = 65 after this line,
        // before driveTimeUnit is folded in.
        result = 31 * result + mfrtype;
        result = 31 * result + driveTimeUnit;
        result = 31 * result + (authmobile != null ? authmobile.hashCode() : 0);
        result = 31 * result + modelid;
        result = 31 * result + (groupname != null ? groupname.hashCode() : 0);
        result = 31 * result + cartype;
        result = 31 * result + (onLineStatus != null ? onLineStatus.hashCode() : 0);
        result = 31 * result + (username != null ? username.hashCode() : 0);
        result = 31 * result + transType;
        result = 31 * result + (accFlag != null ? accFlag.hashCode() : 0);
        result = 31 * result + (postMode != null ? postMode.hashCode() : 0);
        result = 31 * result + (engineno != null ? engineno.hashCode() : 0);
        result = 31 * result + restTime;
        result = 31 * result + (groupid != null ? groupid.hashCode() : 0);
        // certid, the key column, is only one term among 23, so two objects with the same certid
        // but any other differing field usually hash differently.
        result = 31 * result + (certid != null ? certid.hashCode() : 0);
        result = 31 * result + motorCade;
        result = 31 * result + (driverName != null ? driverName.hashCode() : 0);
        result = 31 * result + certColor;
        result = 31 * result + (mobileid != null ? mobileid.hashCode() : 0);
        result = 31 * result + (gprsStatus != null ? gprsStatus.hashCode() : 0);
        result = 31 * result + (electBill != null ? electBill.hashCode() : 0);
        result = 31 * result + (selfid != null ? selfid.hashCode() : 0);
        return result;
    }

    /**
     * String fields are wrapped in single quotes and int fields are not; a null String prints
     * inside the quotes, as in username='null'.
     */
    @Override
    public String toString() {
        return "CarOwnerInfo{" +
                "driverTime=" + driverTime +
                ", mfrtype=" + mfrtype +
                ", driveTimeUnit=" + driveTimeUnit +
                ", authmobile='" + authmobile + '\'' +
                ", modelid=" + modelid +
                ", groupname='" + groupname + '\'' +
                ", cartype=" + cartype +
                ", onLineStatus='" + onLineStatus + '\'' +
                ", username='" + username + '\'' +
                ", transType=" + transType +
                ", accFlag='" + accFlag + '\'' +
                ", postMode='" + postMode + '\'' +
                ", engineno='" + engineno + '\'' +
                ", restTime=" + restTime +
                ", groupid='" + groupid + '\'' +
                ", certid='" + certid + '\'' +
                ", motorCade=" + motorCade +
                ", driverName='" + driverName + '\'' +
                ", certColor=" + certColor +
                ", mobileid='" + mobileid + '\'' +
                ", gprsStatus='" + gprsStatus + '\'' +
                ", electBill='" + electBill + '\'' +
                ", selfid='" + selfid + '\'' +
                '}';
    }
}
