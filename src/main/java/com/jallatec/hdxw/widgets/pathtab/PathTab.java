/*
 * Holds the four display strings of one route tab: plan name, travel time, distance and
 * traffic-light count. PathTabView copies them into its text views through the getters.
 */
package com.jallatec.hdxw.widgets.pathtab;

public class PathTab {

    private String planeName;
    private String time;
    private String distance;
    private String trafficLightNum;

    /**
     * Values are stored as given, with no null check, and PathTabView passes each one straight to
     * setText.
     */
    public PathTab(String planeName, String time, String distance, String trafficLightNum) {
        this.planeName = planeName;
        this.time = time;
        this.distance = distance;
        this.trafficLightNum = trafficLightNum;
    }

    public String getPlaneName() {
        return planeName;
    }

    public void setPlaneName(String planeName) {
        this.planeName = planeName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTrafficLightNum() {
        return trafficLightNum;
    }

    public void setTrafficLightNum(String trafficLightNum) {
        this.trafficLightNum = trafficLightNum;
    }
}
