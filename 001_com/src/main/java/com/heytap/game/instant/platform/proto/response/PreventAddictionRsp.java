/*
 * Aggregates one configuration record for protostuff and Swagger: id and name, several Integer
 * status and mode codes, a clean-up time held as text, a reminder interval, a real-name rule,
 * lists of TimeRuleRsp, PayRuleRsp and PreventAddictionTipsRsp, holiday info, a privacy link and a
 * server time. It only stores and prints values. No method reads the codes or checks that the
 * nested lists agree with the status fields. PayRuleRsp and PreventAddictionTipsRsp are embedded
 * at tags 13 and 17, so changing their tags changes how this message encodes too.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel( description = "防沉迷配置类",value="PreventAddictionRsp")
public class PreventAddictionRsp {

    /**
     * Here the Swagger annotation comes before Tag, which has no effect. Protostuff reads only the
     * Tag value, and Swagger reads only the ApiModelProperty.
     */
    @ApiModelProperty(value= "id")
    @Tag(value = 1)
    private Integer id;

    @ApiModelProperty(value= "名称")
    @Tag(value = 2)
    private String configName;

    /**
     * The codes from tag 3 through tag 8 are Integer wrappers, so a missing code arrives as null.
     * Compare them with equals, or unbox only after a null check.
     */
    @ApiModelProperty(value= "\u751f\u6548\u8303\u56f4\ufffd?1-\u5168\u90e8\u6e38\u620f\ufffd?2-\u7279\u5b9a\u6e38\u620f")
    @Tag(value = 3)
    private Integer takeEffectType;

    @ApiModelProperty(value= "\u4ed8\u8d39\u9650\u5236\ufffd?0-\u5173\uff1b1-\ufffd?\ufffd?")
    @Tag(value = 4)
    private Integer payRuleStatus;

    @ApiModelProperty(value= "\u65f6\u957f\u9650\u5236\ufffd?0-\u5173\uff1b1-\ufffd?\ufffd?")
    @Tag(value = 5)
    private Integer timeRuleStatus;

    @ApiModelProperty(value= "\u65f6\u957f\u7d2f\u8ba1\u6a21\u5f0f\ufffd?0-\u5173\uff1b1-\ufffd?\ufffd?")
    @Tag(value = 6)
    private Integer timeControlType;

    @ApiModelProperty(value= "\u652f\u4ed8\u7d2f\u8ba1\u6a21\u5f0f\ufffd?0-\u5173\uff1b1-\ufffd?\ufffd?")
    @Tag(value = 7)
    private Integer payControlType;

    @ApiModelProperty(value= "\u5f53\u524d\u72b6\ufffd?\ufffd\uff1a1-\u7f16\u8f91\u4e2d\uff1b2-\u5ba1\u6838\u4e2d\uff1b3-\u5ba1\u6838\u4e0d\ufffd?\ufffd\u8fc7\ufffd?4-\u4e0a\u7ebf\ufffd?5-\u4e0b\u7ebf")
    @Tag(value = 8)
    private Integer configStatus;

    /**
     * cleanTime is plain text, not a Date. This class never parses it, so its format is whatever
     * the producer wrote.
     */
    @ApiModelProperty(value= "累计时长清空时间")
    @Tag(value = 9)
    private String cleanTime;

    /**
     * remindTime counts minutes according to its description, so a value of 90 means an hour and a
     * half. Convert it before mixing it with values kept in other time units.
     */
    @ApiModelProperty(value= "提醒时间,单位分钟")
    @Tag(value = 10)
    private Integer remindTime;

    /**
     * This nested object is encoded inside this message under tag 11. It stays null when no
     * real-name rule was set.
     */
    @ApiModelProperty(value= "实名认证规则")
    @Tag(value = 11)
    private RealnameRuleRsp realnameRuleRsp;

    /**
     * The rule lists can be null or empty, and this class neither tells the two apart nor swaps
     * null for an empty list.
     */
    @ApiModelProperty(value= "时长规则")
    @Tag(value = 12)
    private List<TimeRuleRsp> timeRuleRsps;

    @ApiModelProperty(value= "支付规则")
    @Tag(value = 13)
    private List<PayRuleRsp> payRuleRsps;

    @ApiModelProperty(value= "\u662f\u5426\u8282\u5047\ufffd?")
    @Tag(value = 14)
    private HolidayInfoRsp holidayInfoRsp;

    @ApiModelProperty(value= "隐私声明链接地址")
    @Tag(value = 15)
    private String privacyStatementAddr;

    /**
     * serverTime has no ApiModelProperty, so it carries no description in the generated docs. It
     * is still encoded as tag 16 and is a nullable Long.
     */
    @Tag(value = 16)
    private Long serverTime;

    /**
     * Each PreventAddictionTipsRsp in this list is encoded with its own tags 1 to 8 nested inside
     * tag 17.
     */
    @Tag(value = 17)
    private List<PreventAddictionTipsRsp> preventAddictionTipsRsps;

    @Override
    public String toString() {
        // Strings are quoted and everything else prints through its own toString. Entries in
        // payRuleRsps therefore appear in PayRuleRsp's format, and tips appear in
        // PreventAddictionTipsRsp's format.
        return "PreventAddictionRsp{" +
                "id=" + id +
                ", configName='" + configName + '\'' +
                ", takeEffectType=" + takeEffectType +
                ", payRuleStatus=" + payRuleStatus +
                ", timeRuleStatus=" + timeRuleStatus +
                ", timeControlType=" + timeControlType +
                ", payControlType=" + payControlType +
                ", configStatus=" + configStatus +
                ", cleanTime='" + cleanTime + '\'' +
                ", remindTime=" + remindTime +
                ", realnameRuleRsp=" + realnameRuleRsp +
                ", timeRuleRsps=" + timeRuleRsps +
                ", payRuleRsps=" + payRuleRsps +
                ", holidayInfoRsp=" + holidayInfoRsp +
                ", privacyStatementAddr='" + privacyStatementAddr + '\'' +
                ", serverTime=" + serverTime +
                ", preventAddictionTipsRsps=" + preventAddictionTipsRsps +
                '}';
    }

    public String getCleanTime() {
        return this.cleanTime;
    }

    public String getConfigName() {
        return this.configName;
    }

    public Integer getConfigStatus() {
        return this.configStatus;
    }

    public HolidayInfoRsp getHolidayInfoRsp() {
        return this.holidayInfoRsp;
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getPayControlType() {
        return this.payControlType;
    }

    /**
     * Returns the stored list reference, not a copy, so adding or removing rules through it
     * changes this response.
     */
    public List<PayRuleRsp> getPayRuleRsps() {
        return this.payRuleRsps;
    }

    public Integer getPayRuleStatus() {
        return this.payRuleStatus;
    }

    /**
     * Returns the stored list reference, which is null unless setPreventAddictionTipsRsps was
     * called or tag 17 was decoded.
     */
    public List<PreventAddictionTipsRsp> getPreventAddictionTipsRsps() {
        return preventAddictionTipsRsps;
    }

    public String getPrivacyStatementAddr() {
        return this.privacyStatementAddr;
    }

    public RealnameRuleRsp getRealnameRuleRsp() {
        return this.realnameRuleRsp;
    }

    public Integer getRemindTime() {
        return this.remindTime;
    }

    /**
     * The Long can be null, and unboxing it without a check throws NullPointerException.
     */
    public Long getServerTime() {
        return this.serverTime;
    }

    public Integer getTakeEffectType() {
        return this.takeEffectType;
    }

    public Integer getTimeControlType() {
        return this.timeControlType;
    }

    public List<TimeRuleRsp> getTimeRuleRsps() {
        return this.timeRuleRsps;
    }

    public Integer getTimeRuleStatus() {
        return this.timeRuleStatus;
    }

    public void setCleanTime(String cleanTime) {
        this.cleanTime = cleanTime;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setConfigStatus(Integer configStatus) {
        this.configStatus = configStatus;
    }

    public void setHolidayInfoRsp(HolidayInfoRsp holidayInfoRsp) {
        this.holidayInfoRsp = holidayInfoRsp;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPayControlType(Integer payControlType) {
        this.payControlType = payControlType;
    }

    /**
     * Keeps the caller's list without copying it, so later changes by the caller also change this
     * response.
     */
    public void setPayRuleRsps(List<PayRuleRsp> payRuleRsps) {
        this.payRuleRsps = payRuleRsps;
    }

    public void setPayRuleStatus(Integer payRuleStatus) {
        this.payRuleStatus = payRuleStatus;
    }

    public void setPreventAddictionTipsRsps(List<PreventAddictionTipsRsp> preventAddictionTipsRsps) {
        this.preventAddictionTipsRsps = preventAddictionTipsRsps;
    }

    public void setPrivacyStatementAddr(String privacyStatementAddr) {
        this.privacyStatementAddr = privacyStatementAddr;
    }

    public void setRealnameRuleRsp(RealnameRuleRsp realnameRuleRsp) {
        this.realnameRuleRsp = realnameRuleRsp;
    }

    public void setRemindTime(Integer remindTime) {
        this.remindTime = remindTime;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    public void setTakeEffectType(Integer takeEffectType) {
        this.takeEffectType = takeEffectType;
    }

    public void setTimeControlType(Integer timeControlType) {
        this.timeControlType = timeControlType;
    }

    public void setTimeRuleRsps(List<TimeRuleRsp> timeRuleRsps) {
        this.timeRuleRsps = timeRuleRsps;
    }

    public void setTimeRuleStatus(Integer timeRuleStatus) {
        this.timeRuleStatus = timeRuleStatus;
    }
}
