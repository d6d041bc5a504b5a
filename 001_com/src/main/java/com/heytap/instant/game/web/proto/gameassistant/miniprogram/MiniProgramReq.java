/*
 * Request to look up mini program details for a game, serialized with Protostuff tags 1 to 3. The
 * token and pkgName identify the caller and the game, and miniProgramNames lists the names to
 * resolve, each with its channel, as ProgramNameDto entries.
 */
package com.heytap.instant.game.web.proto.gameassistant.miniprogram;

import io.protostuff.Tag;

import java.util.List;

/**
 * 渠道小程序信息请求
 */
public class MiniProgramReq {

    /**
     * oppo token 信息
     */
    @Tag(1)
    private String oppoToken;

    /**
     * 游戏pkgName
     */
    @Tag(2)
    private String pkgName;

    /**
     * 小程序名字信息，百度有可能传多个
     */
    @Tag(3)
    private List<ProgramNameDto> miniProgramNames;

    /**
     * Returns the stored list itself, so changes made through it affect this request; it is null
     * if never set.
     */
    public List<ProgramNameDto> getMiniProgramNames() {
        return miniProgramNames;
    }

    public String getOppoToken() {
        return oppoToken;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setMiniProgramNames(List<ProgramNameDto> miniProgramNames) {
        this.miniProgramNames = miniProgramNames;
    }

    public void setOppoToken(String oppoToken) {
        this.oppoToken = oppoToken;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public String toString() {
        return "MiniProgramReq{" +
                "oppoToken='" + oppoToken + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", miniProgramNames=" + miniProgramNames +
                '}';
    }
}
