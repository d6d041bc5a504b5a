/*
 * Holds the JSON arguments that Gson deserializes, with @SerializedName keys mapping signature,
 * nonce, timestamp, group id and nested mute settings onto public fields.
 */
package com.nearme.play.sdk.voice.module;

import com.google.gson.annotations.SerializedName;

public class JsonArgsCluster {

    @SerializedName("signature")
    public String signature;
    @SerializedName("nonceStr")
    public String nonceStr;
    @SerializedName("timeStamp")
    public long timeStamp;
    @SerializedName("groupId")
    public String groupId;
    @SerializedName("muteConfig")
    public MuteConfig muteConfig;

    @Override
    public String toString() {
        StringBuilder info = new StringBuilder();
        info.append("signature:" + signature);
        info.append(", nonceStr:" + nonceStr);
        info.append(", timeStamp:" + timeStamp);
        info.append(", groupId:" + groupId);
        // A null muteConfig prints as an empty string, so toString never dereferences a missing
        // object.
        info.append(", muteConfig:" + (muteConfig == null ? "": muteConfig.toString()));
        return info.toString();
    }
}
