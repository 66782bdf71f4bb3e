/*
 * Local cache row for one entry of a live-video vehicle list, stored by ORMLite in table
 * video_live_car_list_data with every field mapped to a column and mobile as the primary key.
 * Instances carry only data: getters and setters read and write the fields directly with no
 * checks, and equals, hashCode and toString all cover the same eleven fields. Because the table
 * identifies a row by mobile alone while equals compares every field, two objects for the same row
 * can still be unequal.
 */
package com.jallatec.hdxw.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance be placed in a Bundle or Intent extra; every
 * field is a String or a boolean.
 */
@DatabaseTable(tableName = "video_live_car_list_data")
public class VideoLiveCarListData implements Serializable {

    @DatabaseField
    private String text;
    @DatabaseField
    private String cameraids;
    @DatabaseField
    private String groupid;
    @DatabaseField
    private String imsi;
    /**
     * A primitive, so an object or row that never sets it reads as false rather than null.
     */
    @DatabaseField
    private boolean leaf;
    @DatabaseField
    private String onLineStatus;
    /**
     * id = true makes ORMLite treat mobile as the row identifier, so lookups and updates by id go
     * through it and two entries with the same mobile cannot both be stored.
     */
    @DatabaseField(id = true, unique = true)
    private String mobile;
    @DatabaseField
    private String selfid;
    @DatabaseField
    private String jt1078Flag;
    @DatabaseField
    private String accFlag;
    @DatabaseField
    private String groupName;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCameraids() {
        return cameraids;
    }

    public void setCameraids(String cameraids) {
        this.cameraids = cameraids;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public String getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(String onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSelfid() {
        return selfid;
    }

    public void setSelfid(String selfid) {
        this.selfid = selfid;
    }

    public String getJt1078Flag() {
        return jt1078Flag;
    }

    public void setJt1078Flag(String jt1078Flag) {
        this.jt1078Flag = jt1078Flag;
    }

    public String getAccFlag() {
        return accFlag;
    }

    public void setAccFlag(String accFlag) {
        this.accFlag = accFlag;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Compares the primitive leaf first, then each String null-safely: two nulls count as equal, a
     * null against a value does not. Using getClass() rather than instanceof means a subclass
     * instance never equals a plain one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoLiveCarListData that = (VideoLiveCarListData) o;

        if (leaf != that.leaf) return false;
        if (text != null ? !text.equals(that.text) : that.text != null)
            return false;
        if (cameraids != null ? !cameraids.equals(that.cameraids) : that.cameraids != null)
            return false;
        if (groupid != null ? !groupid.equals(that.groupid) : that.groupid != null)
            return false;
        if (imsi != null ? !imsi.equals(that.imsi) : that.imsi != null)
            return false;
        if (onLineStatus != null ? !onLineStatus.equals(that.onLineStatus) : that.onLineStatus != null)
            return false;
        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null)
            return false;
        if (accFlag != null ? !accFlag.equals(that.accFlag) : that.accFlag != null)
            return false;
        if (selfid != null ? !selfid.equals(that.selfid) : that.selfid != null)
            return false;
        if (jt1078Flag != null ? !jt1078Flag.equals(that.jt1078Flag) : that.jt1078Flag != null)
            return false;
        return groupName != null ? groupName.equals(that.groupName) : that.groupName == null;

    }

    /**
     * Folds the same eleven fields as equals into a chain that multiplies by 31, with null and
     * false adding 0 and true adding 1, so equal objects always hash alike. Example: with every
     * String null and leaf true, result stays 0 until leaf adds 1, then six more multiplications
     * by 31 give 887503681.
     */
    @Override
    public int hashCode() {
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (cameraids != null ? cameraids.hashCode() : 0);
        result = 31 * result + (groupid != null ? groupid.hashCode() : 0);
        result = 31 * result + (imsi != null ? imsi.hashCode() : 0);
        result = 31 * result + (leaf ? 1 : 0);
        result = 31 * result + (onLineStatus != null ? onLineStatus.hashCode() : 0);
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        result = 31 * result + (accFlag != null ? accFlag.hashCode() : 0);
        result = 31 * result + (selfid != null ? selfid.hashCode() : 0);
        result = 31 * result + (jt1078Flag != null ? jt1078Flag.hashCode() : 0);
        result = 31 * result + (groupName != null ? groupName.hashCode() : 0);
        return result;
    }

    /**
     * Quotes each String value, leaves leaf unquoted and prints a null field as null; the output
     * is for logging only.
     */
    @Override
    public String toString() {
        return "VideoLiveCarListData{" +
                "text='" + text + '\'' +
                ", cameraids='" + cameraids + '\'' +
                ", groupid='" + groupid + '\'' +
                ", imsi='" + imsi + '\'' +
                ", leaf=" + leaf +
                ", onLineStatus='" + onLineStatus + '\'' +
                ", mobile='" + mobile + '\'' +
                ", accFlag='" + accFlag + '\'' +
                ", selfid='" + selfid + '\'' +
                ", jt1078Flag='" + jt1078Flag + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}
