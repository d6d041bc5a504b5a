/*
 * Describes one key ability tied to an experience rating and a channel. It carries an enable flag,
 * an audit state, and creation and update audit fields. Every stored value is a plain tagged
 * field. getRatingDesc is the only derived value, computed on each call by handing
 * experienceRating to AdvertRatingEnum rather than being stored.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import com.heytap.cdo.instant.jits.domain.enums.AdvertRatingEnum;

import io.protostuff.Tag;

import java.util.Date;

/**
 * @Classname AdvertRatingAbilityDto
 * @Description 体验评级关键能力dto
 */
public class AdvertRatingAbilityDto {

    /**
     * Fields use protostuff tags 1 to 10, and new fields must take unused numbers so previously
     * serialized data stays readable.
     */
    @Tag(1)
    private Integer id; // id

    @Tag(2)
    private Integer experienceRating; //评级

    @Tag(3)
    private Integer channel; //渠道

    @Tag(4)
    private String ability; //关键能力

    /**
     * state is a boxed Integer, so an unset value is null, which is distinct from 0 (disabled).
     */
    @Tag(5)
    private Integer state; //状态 1-启用 0-禁用

    /**
     * A null auditState is likewise distinct from 0, which means rejected.
     */
    @Tag(6)
    private Integer auditState; //是否待审核 审核状态：默认审核通过，正常状态 0-不通过 1-待审核 2-通过

    /**
     * createTime and updateTime are mutable Date objects. The getters and setters pass the same
     * reference, so a caller that modifies one also changes this DTO's value.
     */
    @Tag(7)
    private Date createTime; //创建时间

    @Tag(8)
    private String createOperator; //创建人

    @Tag(9)
    private Date updateTime; //更新时间

    @Tag(10)
    private String updateOperator; //更新人


    /**
     * Has no tag or backing field, and protostuff's runtime schema works from fields, so this
     * description is never serialized. It is recomputed from experienceRating on every call, so a
     * changed rating shows up immediately.
     */
    public String getRatingDesc() {
        return AdvertRatingEnum.getRatingDesc(this.experienceRating);
    }

    /**
     * Prints all ten fields, formatting the dates with Date.toString and single-quoting the string
     * fields.
     */
    @Override
    public String toString() {
        return "AdvertRatingAbilityDto{" +
                "id=" + id +
                ", experienceRating=" + experienceRating +
                ", channel=" + channel +
                ", ability='" + ability + '\'' +
                ", state=" + state +
                ", auditState=" + auditState +
                ", createTime=" + createTime +
                ", createOperator='" + createOperator + '\'' +
                ", updateTime=" + updateTime +
                ", updateOperator='" + updateOperator + '\'' +
                '}';
    }

    public String getAbility() {
        return this.ability;
    }

    public Integer getAuditState() {
        return this.auditState;
    }

    public Integer getChannel() {
        return this.channel;
    }

    public String getCreateOperator() {
        return this.createOperator;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public Integer getExperienceRating() {
        return this.experienceRating;
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getState() {
        return this.state;
    }

    public String getUpdateOperator() {
        return this.updateOperator;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public void setAuditState(Integer auditState) {
        this.auditState = auditState;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setExperienceRating(Integer experienceRating) {
        this.experienceRating = experienceRating;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setUpdateOperator(String updateOperator) {
        this.updateOperator = updateOperator;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
