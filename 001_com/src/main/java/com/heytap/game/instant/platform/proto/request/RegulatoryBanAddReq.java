/*
 * Records a ban on an app: an instruction id, the app's id, name and record id, a ban type code, a
 * reason, and a start and end time. Each field is bound to a protostuff tag from 1 to 8 and has
 * plain accessors.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

import java.util.Date;

public class RegulatoryBanAddReq {
    @Tag(1)
    private Long instructionId;
    @Tag(2)
    private Long appId;
    @Tag(3)
    private String appName;
    @Tag(4)
    private String appRecordId;
    @Tag(5)
    private Integer banType;
    @Tag(6)
    private String banReason;
    /**
     * startTime and endTime are mutable java.util.Date objects stored and returned by reference. A
     * caller that changes a Date after setting it, or changes one obtained from a getter, also
     * changes this request.
     */
    @Tag(7)
    private Date startTime;
    @Tag(8)
    private Date endTime;

    public Long getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppRecordId() {
        return appRecordId;
    }

    public String getBanReason() {
        return banReason;
    }

    public Integer getBanType() {
        return banType;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Long getInstructionId() {
        return instructionId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppRecordId(String appRecordId) {
        this.appRecordId = appRecordId;
    }

    public void setBanReason(String banReason) {
        this.banReason = banReason;
    }

    public void setBanType(Integer banType) {
        this.banType = banType;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setInstructionId(Long instructionId) {
        this.instructionId = instructionId;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
}
