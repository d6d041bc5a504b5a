package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "TimeRuleRsp", description = "时间管控规则")
public class TimeRuleRsp {

    @Tag(1)
    @ApiModelProperty("id")
    private Integer id;


    @Tag(2)
    @ApiModelProperty("防沉迷配置表id")
    private Integer configId;


    @Tag(3)
    @ApiModelProperty("名称，如0~8岁时间限制规\ufffd?")
    private String title;


    /**
     * The lower age bound is inclusive and the upper bound exclusive, so a rule from 0 to 8 covers
     * ages 0 through 7 and the next rule can start at 8.
     */
    @Tag(4)
    @ApiModelProperty("该条规则适用的年龄下限（包括\ufffd?")
    private Integer startAge;


    @Tag(5)
    @ApiModelProperty("该条规则适用的年龄上限（不包括）")
    private Integer endAge;


    /**
     * The forbidden window is given as "HH:mm:ss" text, and the start can be later than the end,
     * as with 22:00:00 to 08:00:00, meaning the window runs past midnight.
     */
    @Tag(6)
    @ApiModelProperty("限制时段\ufffd?始时\ufffd?,如\"22:00:00\"")
    private String forbidStartTime;


    @Tag(7)
    @ApiModelProperty("限制时段结束时间,如\"08:00:00\"")
    private String forbidEndTime;


    /**
     * Workday and holiday limits are both in minutes, so 90 means one and a half hours of play.
     */
    @Tag(8)
    @ApiModelProperty("工作日游戏时间限制，单位：min")
    private Integer workdayTime;


    @Tag(9)
    @ApiModelProperty("节假日游戏时间限制，单位：min")
    private Integer holidayTime;

    /**
     * Every field is boxed, so an unset value prints as "null" here rather than as zero.
     */
    @Override
    public String toString() {
        return "TimeRuleRsp{" +
                "id=" + id +
                ", configId=" + configId +
                ", title='" + title + '\'' +
                ", startAge=" + startAge +
                ", endAge=" + endAge +
                ", forbidStartTime='" + forbidStartTime + '\'' +
                ", forbidEndTime='" + forbidEndTime + '\'' +
                ", workdayTime=" + workdayTime +
                ", holidayTime=" + holidayTime +
                '}';
    }

    public Integer getConfigId() {
        return configId;
    }

    public Integer getEndAge() {
        return endAge;
    }

    public String getForbidEndTime() {
        return forbidEndTime;
    }

    public String getForbidStartTime() {
        return forbidStartTime;
    }

    public Integer getHolidayTime() {
        return holidayTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getStartAge() {
        return startAge;
    }

    public String getTitle() {
        return title;
    }

    public Integer getWorkdayTime() {
        return workdayTime;
    }

    public void setConfigId(Integer configId) {
        this.configId = configId;
    }

    public void setEndAge(Integer endAge) {
        this.endAge = endAge;
    }

    public void setForbidEndTime(String forbidEndTime) {
        this.forbidEndTime = forbidEndTime;
    }

    public void setForbidStartTime(String forbidStartTime) {
        this.forbidStartTime = forbidStartTime;
    }

    public void setHolidayTime(Integer holidayTime) {
        this.holidayTime = holidayTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStartAge(Integer startAge) {
        this.startAge = startAge;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWorkdayTime(Integer workdayTime) {
        this.workdayTime = workdayTime;
    }
}
