/*
 * Holds a package name, two device id strings and an Integer priority between them, as a
 * protostuff message tagged 1 to 4 with accessors and a toString.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class TouristLoginReq {
    /**
     * 包名
     */
    @Tag(1)
    private String packageName;
    /**
     * 第一个deviceId值
     */
    @Tag(2)
    private String firstDevId;
    /**
     * 第二个deviceId值
     */
    @Tag(3)
    private String secondDevId;
    /**
     * 优先传递哪个devId
     */
    @Tag(4)
    private Integer priorityId;

    /**
     * Prints both device ids and the priority; a null string shows as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "TouristLoginReq{" +
                "packageName='" + packageName + '\'' +
                ", firstDevId='" + firstDevId + '\'' +
                ", secondDevId='" + secondDevId + '\'' +
                ", priorityId=" + priorityId +
                '}';
    }

    public String getFirstDevId() {
        return firstDevId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Boxed, so it reads null when never set, and the class itself accepts any value.
     */
    public Integer getPriorityId() {
        return priorityId;
    }

    public String getSecondDevId() {
        return secondDevId;
    }

    public void setFirstDevId(String firstDevId) {
        this.firstDevId = firstDevId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPriorityId(Integer priorityId) {
        this.priorityId = priorityId;
    }

    public void setSecondDevId(String secondDevId) {
        this.secondDevId = secondDevId;
    }
}
