/*
 * Gson mapping for an incoming message: string data, an integer type and the sender identifier.
 */
package com.nearme.play.battle.sdk.module.json;

import com.google.gson.annotations.SerializedName;

/**
 * Package: com.nearme.play.battle.sdk.module.json
 */

public class JsonOnMessage {
    @SerializedName("data")
    public String data;
    @SerializedName("type")
    public int    type;
    @SerializedName("sender")
    public String sender;
}
