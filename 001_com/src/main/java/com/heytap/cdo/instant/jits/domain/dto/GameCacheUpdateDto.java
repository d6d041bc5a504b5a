/*
 * Lists, for one package, dynamic resources as string-to-string maps and sub entries as plain
 * strings. These are narrower types than the Object-valued maps that GameCacheDto uses.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;
import java.util.Map;

public class GameCacheUpdateDto {

    @Tag(1)
    private String pkgName;

    @Tag(2)
    private List<Map<String,String>> dynamicRes;

    /**
     * Tag 3. Its getter and setter pass the list reference itself, not a copy.
     */
    @Tag(3)
    private List<String> subs;

    @Override
    public String toString() {
        return "GameCacheResourceConfigDto{" +
                "pkgName=" + pkgName  +
                "dynamicRes=" + dynamicRes  +
                '}';
    }

    public List<Map<String, String>> getDynamicRes() {
        return dynamicRes;
    }

    public String getPkgName() {
        return pkgName;
    }

    public List<String> getSubs() {
        return subs;
    }

    public void setDynamicRes(List<Map<String, String>> dynamicRes) {
        this.dynamicRes = dynamicRes;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSubs(List<String> subs) {
        this.subs = subs;
    }
}
