/*
 * Holds one online-duration report for a user on a device and package as a plain mutable bean with
 * no serialization tags. Callers fill it through setters and read it through getters, and nothing
 * checks or normalises the values.
 */
package com.heytap.game.instant.platform.proto.realName;

public class OnlineReportDataDTO {

    private String ssoid;
    private String uid;
    private String deviceId;
    private String pkgName;

    /**
     * Primitive, so a report whose duration is never set reads as 0 rather than null.
     */
    private int duration;


    @Override
    public String toString() {
        // Leaves uid out of the text, so logged instances never show it even when it is set.
        return "OnlineReportDataDTO{" +
                "ssoid='" + ssoid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", duration=" + duration +
                '}';
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDuration() {
        return duration;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSsoid() {
        return ssoid;
    }

    public String getUid() { return uid; }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSsoid(String ssoid) { this.ssoid = ssoid; }

    public void setUid(String uid) { this.uid = uid; }
}
