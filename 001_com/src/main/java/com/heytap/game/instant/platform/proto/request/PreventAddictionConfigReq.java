/*
 * Request body that names a game by package name and by numeric id, tagged for protostuff and
 * described for Swagger API documentation, with both properties marked optional.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "PreventAddictionConfigReq", description = "\u9632\u6c89\u8ff7\u5165\ufffd?")
public class PreventAddictionConfigReq {
    /**
     * 游戏包名
     */
    @Tag(1)
    @ApiModelProperty(value = "游戏包名", required = false)
    private String packageName;
    /**
     * 游戏id
     */
    @Tag(2)
    @ApiModelProperty(value = "游戏id", required = false)
    private long appId;

    /**
     * appId is a primitive long, so when it is never set it reads as 0 and cannot be told apart
     * from an explicit id of 0.
     */
    public long getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


}
