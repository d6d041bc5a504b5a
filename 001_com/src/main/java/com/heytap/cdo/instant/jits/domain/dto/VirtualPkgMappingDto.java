/*
 * Carries one mapping row that links an instant project id and a real package name to a virtual
 * package name, with a state and creation and update times. protostuff serializes the fields by
 * their Tag numbers, and plain getters and setters fill and read them.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.Date;

/**
 * All seven fields are wrapper or reference types, so each reads as null until set, including id
 * and state. The Tag numbers 1 to 7 identify fields in serialized data, so renumbering one would
 * make data written earlier decode into the wrong field.
 */
public class VirtualPkgMappingDto {
    /**
     * 主键
     */
    @Tag(1)
    private Long id;

    /**
     * 游戏‐即玩项目ID
     */
    @Tag(2)
    private Integer instantId;


    /**
     * 游戏的真实包名
     */
    @Tag(3)
    private String pkgName;

    /**
     * 虚拟包名
     */
    @Tag(4)
    private String virtualPkgName;

    /**
     * 状态
     */
    @Tag(5)
    private Integer state;

    /**
     * 创建时间
     */
    @Tag(6)
    private Date createTime;

    /**
     * 更新时间
     */
    @Tag(7)
    private Date updateTime;

    /**
     * Prints the two package names in single quotes and the Date fields through Date.toString, and
     * gives null for any unset field.
     */
    @Override
    public String toString() {
        return "VirtualPkgMappingDto{" +
                "id=" + id +
                ", instantId=" + instantId +
                ", pkgName='" + pkgName + '\'' +
                ", virtualPkgName='" + virtualPkgName + '\'' +
                ", state=" + state +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public Integer getInstantId() {
        return instantId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Integer getState() {
        return state;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getVirtualPkgName() {
        return virtualPkgName;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInstantId(Integer instantId) {
        this.instantId = instantId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setVirtualPkgName(String virtualPkgName) {
        this.virtualPkgName = virtualPkgName;
    }
}
