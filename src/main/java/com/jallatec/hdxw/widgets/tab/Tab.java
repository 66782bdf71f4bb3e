/*
 * Holds one tab's values: an image resource id, a text resource id, a badge count and a menu
 * resource id, all kept as plain mutable fields. TabView reads the image and text ids when a tab
 * is added to TabLayout.
 */
package com.jallatec.hdxw.widgets.tab;

public class Tab {
    private int imgResId;
    private int desResId;
    /**
     * Stays 0 unless it is set by the four-argument constructor or by setBadgeCount. TabView does
     * not read it.
     */
    private int badgeCount;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private int menuResId;

    public Tab(int imgResId, int desResId) {
        this.imgResId = imgResId;
        this.desResId = desResId;
    }

    public Tab(int imgResId, int desResId, int menuResId) {
        this.imgResId = imgResId;
        this.desResId = desResId;
        this.menuResId = menuResId;
    }

    public Tab(int imgResId, int desResId, int badgeCount, int menuResId) {
        this.imgResId = imgResId;
        this.desResId = desResId;
        this.badgeCount = badgeCount;
        this.menuResId = menuResId;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public int getDesResId() {
        return desResId;
    }

    public void setDesResId(int desResId) {
        this.desResId = desResId;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public int getMenuResId() {
        return menuResId;
    }

    public void setMenuResId(int menuResId) {
        this.menuResId = menuResId;
    }
}
