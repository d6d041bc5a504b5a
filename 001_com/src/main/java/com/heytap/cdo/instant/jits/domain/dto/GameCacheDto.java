/*
 * Describes the cached content of one package: a main entry, sub entries and dynamic resources,
 * each kept as loosely typed string-keyed maps, plus a validity time and a minimum platform
 * version, both stored as strings. The class only stores and returns these values and interprets
 * none of them.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;
import java.util.Map;

public class GameCacheDto {

    @Tag(1)
    private String pkgName;

    /**
     * Map values are typed Object, so readers must check and cast each value themselves; this
     * class fixes no set of keys.
     */
    @Tag(2)
    private Map<String,Object> main;

    @Tag(3)
    private List<Map<String,Object>> subs;

    @Tag(4)
    private List<Map<String,Object>> dynamicRes;

    /**
     * Stored as text rather than a Date, as is minPlatformVer, so no format is enforced here, and
     * comparing two values needs parsing by the caller.
     */
    @Tag(5)
    private String validUntil;

    @Tag(6)
    private String minPlatformVer;

    @Override
    public String toString() {
        return "GameCacheDto{" +
                "pkgName='" + pkgName + '\'' +
                ", main=" + main +
                ", subs=" + subs +
                ", dynamicRes=" + dynamicRes +
                ", validUntil='" + validUntil + '\'' +
                ", minPlatformVer='" + minPlatformVer + '\'' +
                '}';
    }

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
}
