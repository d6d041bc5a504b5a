/*
 * Request that identifies a game by appId and pkgName and names the scenes to check for blocking,
 * serialized with Protostuff tags 1 to 3. The @ApiModelProperty annotations only give Swagger API
 * docs a description and an example, and do not affect serialization.
 */
package com.heytap.instant.game.web.proto.gameblok;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModelProperty;

/**
 * 游戏屏蔽请求入参
 */
public class GameBlockReq {
    /**
     * 游戏app_id
     */
    @Tag(1)
    @ApiModelProperty(value = "游戏id",example = "123456")
    private Integer appId;
    /**
     * 游戏包名
     */
    @Tag(2)
    @ApiModelProperty(value = "游戏包名",example = "com.***.***")
    private String pkgName;
    /**
     * scenes is kept as one raw string, and no splitting or checking happens in this class.
     */
    @Tag(3)
    @ApiModelProperty(value = "scenes",example = "\u573a\u666f\u503c\uff0c\u591a\u4e2a\u7528\ufffd?\ufffd\u53f7\u5206\u9694")
    private String scenes;

    @Override
    public String toString() {
        return "GameBlockReq{" +
                "appId=" + appId +
                ", pkgName='" + pkgName + '\'' +
                ", scenes='" + scenes + '\'' +
                '}';
    }

    public Integer getAppId() {
        return appId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getScenes() {
        return scenes;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }
}
