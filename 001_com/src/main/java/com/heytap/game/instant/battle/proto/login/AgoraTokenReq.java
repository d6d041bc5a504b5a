/*
 * Request bean holding a channel name and a uid as tagged strings. Unlike the same-named class in
 * the game.agora package, it has only these two fields and overrides toString to print both.
 */
package com.heytap.game.instant.battle.proto.login;

import io.protostuff.Tag;

public class AgoraTokenReq {

    @Tag(1)
    private String channelName;

    @Tag(2)
    private String uid;

    @Override
    public String toString() {
        return "AgoraTokenReq{" +
            "channelName='" + channelName + '\'' +
            ", uid='" + uid + '\'' +
            '}';
    }

    public String getChannelName() {
        return channelName;
    }

    public String getUid() {
        return uid;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
