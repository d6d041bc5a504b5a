/*
 * Describes one game by id, name, package name and revenue model as a protostuff-tagged bean with
 * no logic beyond its accessors and toString.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

public class DspGameDto {

    /**
     * A boxed Long, so an absent id stays null, while revenueModel is a primitive int that
     * defaults to 0.
     */
    @Tag(1)
    private Long appId;

    @Tag(2)
    private String name;

    @Tag(3)
    private String pkgName;

    @Tag(4)
    private int revenueModel;

    /**
     * Prints each field, so a null appId appears as the text null.
     */
    @Override
    public String toString() {
        return "QuickGame{" +
                "appId=" + appId +
                ", name='" + name + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", revenueModel=" + revenueModel +
                '}';
    }

    public Long getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getRevenueModel() {
        return revenueModel;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRevenueModel(int revenueModel) {
        this.revenueModel = revenueModel;
    }
}
