/*
 * Pairs a package name and a version string with that package's list of dynamic-resource maps,
 * which protostuff serializes under tags 1 to 3.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;
import java.util.Map;

public class GameCacheResDto {

    @Tag(1)
    private String pkgName;

    @Tag(2)
    private List<Map<String,Object>> dynamicRes;

    @Tag(3)
    private String version;

    /**
     * Joins the fields with no separator between them. For example, pkgName a, an empty list and
     * version 1 print as pkgName=adynamicRes=[]version=1.
     */
    @Override
    public String toString() {
        return "GameCacheResourceConfigDto{" +
                "pkgName=" + pkgName  +
                "dynamicRes=" + dynamicRes  +
                "version=" + version  +
                '}';
    }

    public List<Map<String, Object>> getDynamicRes() {
        return dynamicRes;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getVersion() {
        return version;
    }

    public void setDynamicRes(List<Map<String, Object>> dynamicRes) {
        this.dynamicRes = dynamicRes;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
