/*
 * Holds a request for one shortcut, identified by package name, strategy id, version, config id,
 * strategy type and token. The setters store values unchecked and the getters return them as
 * stored. toString renders all six fields in declaration order.
 */
package com.heytap.instant.game.web.proto.shortcut;

import io.protostuff.Tag;

/**
 * @ClassName AddShortcutReq
 * @Desc 捷径请求体
 */
public class AddShortcutReq {
    /**
     * Tags 1 to 6 follow declaration order here. They are the protostuff field numbers, so they
     * must stay stable once serialized data is exchanged.
     */
    @Tag(1)
    private String pkgName;
    @Tag(2)
    private Long strategyId;
    @Tag(3)
    private Integer version;
    @Tag(4)
    private Long configId;
    @Tag(5)
    private Integer strategyType;
    @Tag(6)
    private String token;

    @Override
    public String toString() {
        // Unset boxed fields print as null, so setting only pkgName gives
        // AddShortcutReq{pkgName='x', strategyId=null, ...}. String fields are wrapped in single
        // quotes, so a null token shows as token='null'.
        return "AddShortcutReq{" +
                "pkgName='" + pkgName + '\'' +
                ", strategyId=" + strategyId +
                ", version=" + version +
                ", configId=" + configId +
                ", strategyType=" + strategyType +
                ", token='" + token + '\'' +
                '}';
    }

    public Long getConfigId() {
        return configId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Long getStrategyId() {
        return strategyId;
    }

    public Integer getStrategyType() {
        return strategyType;
    }

    public String getToken() {
        return token;
    }

    public Integer getVersion() {
        return version;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setStrategyId(Long strategyId) {
        this.strategyId = strategyId;
    }

    public void setStrategyType(Integer strategyType) {
        this.strategyType = strategyType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
