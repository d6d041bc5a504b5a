/*
 * Carries one performance summary: average, peak, abnormality and total counts, used time, phone
 * level and warning line. All are strings, set by the constructor and replaceable through setters,
 * and nothing parses or checks them, so the caller decides their format.
 */
package com.nearme.instant.game.platform;

public class PerformanceEntity {

    /**
     * Numbers are stored as text, so a value such as "45.5", an empty string or null passes
     * through unchanged.
     */
    private String average;
    private String peak;
    private String abnormalityCount;
    private String totalCount;

    private String usedTime;
    private String phoneLevel;
    private String warningLine;


    /**
     * All seven arguments are strings, so swapping two of them still compiles; keep this
     * positional order.
     */
    public PerformanceEntity(String average, String peak, String abnormalityCount, String totalCount,
        String usedTime, String phoneLevel, String warningLine) {
        this.average = average;
        this.peak = peak;
        this.abnormalityCount = abnormalityCount;
        this.totalCount = totalCount;
        this.usedTime = usedTime;
        this.phoneLevel = phoneLevel;
        this.warningLine = warningLine;
    }

    public String getAbnormalityCount() {
        return abnormalityCount;
    }

    public String getAverage() {
        return average;
    }

    public String getPeak() {
        return peak;
    }

    public String getPhoneLevel() {
        return phoneLevel;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public String getWarningLine() {
        return warningLine;
    }

    /**
     * Setters replace one field without validation, so one entity may mix set and null values.
     */
    public void setAbnormalityCount(String abnormalityCount) {
        this.abnormalityCount = abnormalityCount;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public void setPeak(String peak) {
        this.peak = peak;
    }

    public void setPhoneLevel(String phoneLevel) {
        this.phoneLevel = phoneLevel;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public void setWarningLine(String warningLine) {
        this.warningLine = warningLine;
    }

    @Override
    public String toString() {
        // Every field is quoted, so a null field prints as average='null'.
        return "PerformanceEntity{" +
                "average='" + average + '\'' +
                ", peak='" + peak + '\'' +
                ", abnormalityCount='" + abnormalityCount + '\'' +
                ", totalCount='" + totalCount + '\'' +
                ", usedTime='" + usedTime + '\'' +
                ", phoneLevel='" + phoneLevel + '\'' +
                ", warningLine='" + warningLine + '\'' +
                '}';
    }
}
