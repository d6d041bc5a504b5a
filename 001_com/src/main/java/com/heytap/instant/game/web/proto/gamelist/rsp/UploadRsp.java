/*
 * Reports whether an upload succeeded, held in a single boolean.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

/**
 * 玩家信息上报.
 */
public class UploadRsp {

    boolean uploadResult;

    public boolean isUploadResult() {
        return uploadResult;
    }

    public void setUploadResult(boolean uploadResult) {
        this.uploadResult = uploadResult;
    }

    @Override
    public String toString() {
        return "UploadRsp{" +
                "uploadResult=" + uploadResult +
                '}';
    }

}
