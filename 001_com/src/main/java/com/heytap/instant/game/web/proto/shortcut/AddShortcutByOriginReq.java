/*
 * Holds a request with a single strategy type rather than a list, plus a package name, a token and
 * a scene list. The accessors only read and write fields, so unset values stay null.
 */
package com.heytap.instant.game.web.proto.shortcut;

import io.protostuff.Tag;

import java.util.List;

/**
 * 全局捷径服务 - 按来源查询捷径请求体
 */
public class AddShortcutByOriginReq {
    @Tag(1)
    private String pkgName;
    @Tag(4)
    private List<Integer> sceneList;
    @Tag(2)
    private Integer strategyType;
    @Tag(3)
    private String token;

    public String getPkgName() {
        return pkgName;
    }

    public List<Integer> getSceneList() {
        return sceneList;
    }

    public Integer getStrategyType() {
        return strategyType;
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

    public void setStrategyType(Integer strategyType) {
        this.strategyType = strategyType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
