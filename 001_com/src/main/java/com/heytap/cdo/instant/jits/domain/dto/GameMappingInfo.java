/*
 * Pairs a game's rpk package name with its apk package name. It also holds the account link state,
 * its sync state, an anchor state, a game type and a GameMappingStateEnum value, all as nullable
 * fields with plain accessors and a toString for logging. Nothing here derives mappingStateEnum
 * from the integer states or checks the states against each other; whoever fills the object keeps
 * them consistent.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import com.heytap.cdo.instant.jits.domain.common.type.GameMappingStateEnum;

public class GameMappingInfo {

    /**
     * Rpk包名
     */
    private String rpkPkgName;

    /**
     * Apk包名
     */
    private String apkPkgName;

    /**
     * 账户关联状态
     */
    private Integer accountState;

    /**
     * 账户关联同步状态
     */
    private Integer accountSynState;

    /**
     * 游戏锚点状态
     */
    private Integer state;

    /**
     * 游戏类型
     */
    private Integer gameType;

    /**
     * 映射枚举
     */
    private GameMappingStateEnum mappingStateEnum;

    public String getRpkPkgName() {
        return this.rpkPkgName;
    }

    public String getApkPkgName() {
        return this.apkPkgName;
    }

    public Integer getAccountState() {
        return this.accountState;
    }

    public Integer getAccountSynState() {
        return this.accountSynState;
    }

    public Integer getState() {
        return this.state;
    }

    public GameMappingStateEnum getMappingStateEnum() {
        return this.mappingStateEnum;
    }

    public Integer getGameType() {
        return this.gameType;
    }

    public void setRpkPkgName(String rpkPkgName) {
        this.rpkPkgName = rpkPkgName;
    }

    public void setApkPkgName(String apkPkgName) {
        this.apkPkgName = apkPkgName;
    }

    public void setAccountState(Integer accountState) {
        this.accountState = accountState;
    }

    public void setAccountSynState(Integer accountSynState) {
        this.accountSynState = accountSynState;
    }

    /**
     * Accepts any Integer, including null, with no range check.
     */
    public void setState(Integer state) {
        this.state = state;
    }

    public void setGameType(Integer gameType) {
        this.gameType = gameType;
    }

    public void setMappingStateEnum(GameMappingStateEnum mappingStateEnum) {
        this.mappingStateEnum = mappingStateEnum;
    }

    @Override
    public String toString() {
        // Prints every field; mappingStateEnum appears through the enum's own toString, which is
        // the constant name unless the enum overrides it.
        return "GameMappingInfo{" +
                "rpkPkgName='" + rpkPkgName + '\'' +
                ", apkPkgName='" + apkPkgName + '\'' +
                ", accountState=" + accountState +
                ", accountSynState=" + accountSynState +
                ", state=" + state +
                ", gameType=" + gameType +
                ", mappingStateEnum=" + mappingStateEnum +
                '}';
    }
}
