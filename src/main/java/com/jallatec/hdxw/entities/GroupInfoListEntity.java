package com.jallatec.hdxw.entities;

import java.io.Serializable;

/**
 * One vehicle group of the logged-in user, from login data.groupids[] (keys groupid, groupName).
 * The list is saved by Gson (field names) into pref "Group_Info_List" and read back by fastjson
 * (bean properties), so each field name must equal its property name.
 */
public class GroupInfoListEntity implements Serializable {
    private String groupid;
    /**
     * JSON keys are case-sensitive: groupName is camel case and groupid is not, so keep both as
     * the server spells them.
     */
    private String groupName;
    /**
     * Selection in the group popup; not sent by the server.
     */
    private boolean check;

    /**
     * No-arg constructor for the JSON parsers.
     */
    public GroupInfoListEntity() {
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Gson saves every field, so this flag is also written into the saved pref list.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
