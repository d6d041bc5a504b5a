/*
 * Holds a request with a package name, a token and lists of scene and strategy-type integers. The
 * accessors read and write each field with no checks, so any field that is never set stays null.
 */
package com.heytap.instant.game.web.proto.shortcut;

import io.protostuff.Tag;

import java.util.List;

public class AddShortcutBatchQueryReq {
    @Tag(1)
    private String pkgName;
    @Tag(4)
    private List<Integer> sceneList;
    @Tag(2)
    private List<Integer> strategyTypeList;
    @Tag(3)
    private String token;

    public String getPkgName() {
        return pkgName;
    }

    public List<Integer> getSceneList() {
        return sceneList;
    }

    public List<Integer> getStrategyTypeList() {
        return strategyTypeList;
    }

    public String getToken() {
        return token;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSceneList(List<Integer> sceneList) {
        this.sceneList = sceneList;
    }

    public void setStrategyTypeList(List<Integer> strategyTypeList) {
        this.strategyTypeList = strategyTypeList;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
