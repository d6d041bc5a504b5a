/*
 * Carries a package name, region, platform code, activity id, an int rule code and a list of
 * TeamMember entries as a protostuff message tagged 1 to 6, with accessors and a toString.
 */
package com.heytap.game.instant.platform.proto.request;

import com.heytap.game.instant.platform.proto.common.TeamMember;

import io.protostuff.Tag;

import java.util.List;

public class StartMatchTeamReq {

    @Tag(1)
    private String pkgName;

    @Tag(2)
    private String region;
    /**
     * 平台编码
     */
    @Tag(3)
    private String platCode;

    @Tag(4)
    private String activityId;

    /**
     * rule is a primitive int, so it reads 0 when never set.
     */
    @Tag(5)
    private int rule;

    /**
     * The list is stored and returned by reference, so changes made through the setter's argument
     * or the getter's result show up in this request.
     */
    @Tag(6)
    private List<TeamMember> memberList;

    /**
     * memberList prints through List.toString, which formats each TeamMember with its own
     * toString.
     */
    @Override
    public String toString() {
        return "StartMatchTeamReq{" +
                "pkgName='" + pkgName + '\'' +
                ", region='" + region + '\'' +
                ", platCode='" + platCode + '\'' +
                ", activityId='" + activityId + '\'' +
                ", rule=" + rule +
                ", memberList=" + memberList +
                '}';
    }

    public String getActivityId() {
        return activityId;
    }

    public List<TeamMember> getMemberList() {
        return memberList;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getRegion() {
        return region;
    }

    public int getRule() {
        return rule;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setMemberList(List<TeamMember> memberList) {
        this.memberList = memberList;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }
}
