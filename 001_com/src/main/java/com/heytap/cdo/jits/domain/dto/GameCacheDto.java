/*
 * Describes the cache model of one game: its package name, a main package model, lists of sub and
 * supplementary package models, an expiry and a minimum platform version. The models are untyped
 * String-to-Object maps, so whoever fills them decides their keys and value types, not this class.
 * Each field has a protostuff tag from 1 to 6.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;
import java.util.Map;

/**
 * @Description 某一个游戏的缓存的模型数据
 */
public class GameCacheDto {
    /**
     * 包名
     */
    @Tag(1)
    private String pkgName;
    /**
     * 主包模型
     */
    @Tag(2)
    private Map<String, Object> main;
    /**
     * 分包模型
     */
    @Tag(3)
    private List<Map<String, Object>> subs;
    /**
     * 补充包模型
     */
    @Tag(4)
    private List<Map<String, Object>> dynamicRes;
    /**
     * 到期时间
     */
    @Tag(5)
    private String validUntil;
    /**
     * 最小平台版本信息字符串
     */
    @Tag(6)
    private String minPlatformVer;
    public List<Map<String, Object>> getDynamicRes() {
        return dynamicRes;
    }

    public Map<String, Object> getMain() {
        return main;
    }

    public String getMinPlatformVer() {
        return minPlatformVer;
    }

    public String getPkgName() {
        return pkgName;
    }

    public List<Map<String, Object>> getSubs() {
        return subs;
    }

    /**
     * The expiry and the minimum platform version are plain strings, and nothing here parses them
     * or checks their format.
     */
    public String getValidUntil() {
        return validUntil;
    }

    public void setDynamicRes(List<Map<String, Object>> dynamicRes) {
        this.dynamicRes = dynamicRes;
    }

    public void setMain(Map<String, Object> main) {
        this.main = main;
    }

    public void setMinPlatformVer(String minPlatformVer) {
        this.minPlatformVer = minPlatformVer;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSubs(List<Map<String, Object>> subs) {
        this.subs = subs;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    @Override
    public String toString() {
        // Maps and lists print through their own toString, and null fields print as null.
        return "GameCacheDto{" +
                "pkgName='" + pkgName + '\'' +
                ", main=" + main +
                ", subs=" + subs +
                ", dynamicRes=" + dynamicRes +
                ", validUntil='" + validUntil + '\'' +
                ", minPlatformVer='" + minPlatformVer + '\'' +
                '}';
    }
}
