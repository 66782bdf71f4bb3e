/*
 * Holds one entry for the project's tree-view widget as ten mutable fields with plain accessors.
 * Four fields carry the annotations TreeNodeLabel, TreeNodePid, TreeNodePidDataLeaf and
 * TreeNodeId, which the tree-view code reads from this class; the other fields travel with the
 * entry. equals and hashCode both cover all ten fields, so changing any field changes equality.
 */
package com.jallatec.hdxw.entities;

import com.jallatec.hdxw.widgets.treeview.annotation.TreeNodeId;
import com.jallatec.hdxw.widgets.treeview.annotation.TreeNodeLabel;
import com.jallatec.hdxw.widgets.treeview.annotation.TreeNodePid;
import com.jallatec.hdxw.widgets.treeview.annotation.TreeNodePidDataLeaf;

public class GroupTreeData {
    /**
     * Each of the four annotations sits on exactly one field; moving one to another field changes
     * which value the tree code picks up for that annotation.
     */
    @TreeNodeLabel
    private String text;
    private String cameraids;
    @TreeNodePid
    private String groupid;
    private String imsi;
    @TreeNodePidDataLeaf
    private boolean leaf;
    /**
     * onLineStatus, mobile and accFlag are declared together but are separate String fields, each
     * with its own accessors and its own term in equals and hashCode.
     */
    private String onLineStatus, mobile, accFlag;
    @TreeNodeId
    private String selfid;
    private String jt1078Flag;// 是否开通视频服务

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

    /**
     * Two entries are equal only when they have exactly the same class and all ten fields match,
     * with null equal only to null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // GroupTreeData, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        GroupTreeData that = (GroupTreeData) o;

        if (leaf != that.leaf) return false;
        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        if (cameraids != null ? !cameraids.equals(that.cameraids) : that.cameraids != null)
            return false;
        if (groupid != null ? !groupid.equals(that.groupid) : that.groupid != null) return false;
        if (imsi != null ? !imsi.equals(that.imsi) : that.imsi != null) return false;
        if (onLineStatus != null ? !onLineStatus.equals(that.onLineStatus) : that.onLineStatus != null)
            return false;
        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;
        if (accFlag != null ? !accFlag.equals(that.accFlag) : that.accFlag != null) return false;
        if (selfid != null ? !selfid.equals(that.selfid) : that.selfid != null) return false;
        return jt1078Flag != null ? jt1078Flag.equals(that.jt1078Flag) : that.jt1078Flag == null;
    }

    /**
     * Uses the same ten fields as equals, so equal entries hash alike; because every field has a
     * setter, changing an entry after putting it in a HashSet or as a HashMap key leaves it stored
     * under its old hash.
     */
    @Override
    public int hashCode() {
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (cameraids != null ? cameraids.hashCode() : 0);
        result = 31 * result + (groupid != null ? groupid.hashCode() : 0);
        result = 31 * result + (imsi != null ? imsi.hashCode() : 0);
        // leaf adds 1 when true and 0 when false. Example: with every String null and leaf true,
        // result is 1 after this line, then 31, 961, 29791, 923521 and finally 28629151 after the
        // jt1078Flag line.
        result = 31 * result + (leaf ? 1 : 0);
        result = 31 * result + (onLineStatus != null ? onLineStatus.hashCode() : 0);
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        result = 31 * result + (accFlag != null ? accFlag.hashCode() : 0);
        result = 31 * result + (selfid != null ? selfid.hashCode() : 0);
        result = 31 * result + (jt1078Flag != null ? jt1078Flag.hashCode() : 0);
        return result;
    }

    /**
     * Prints all ten fields, String values in single quotes and a null String as 'null'.
     */
    @Override
    public String toString() {
        return "GroupTreeData{" +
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
                '}';
    }
}
