/*
 * Reports the outcome of a send as a success flag plus a message, both tagged for protostuff.
 */
package com.heytap.instant.game.web.proto.push;

import io.protostuff.Tag;

public class EnginQuitResDto {

    /**
     * A primitive boolean defaults to false, so a response built without setting it reads as a
     * failure.
     */
    @Tag(1)
    private boolean sendSuccess;
    @Tag(2)
    private String sendMsg;
    @Override
    public String toString() {
        return "EnginQuitResDto{" +
                "sendSuccess=" + sendSuccess +
                ", sendMsg='" + sendMsg + '\'' +
                '}';
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public boolean isSendSuccess() {
        return sendSuccess;
    }

    public void setSendMsg(String sendMsg) {
        this.sendMsg = sendMsg;
    }

    public void setSendSuccess(boolean sendSuccess) {
        this.sendSuccess = sendSuccess;
    }
}
