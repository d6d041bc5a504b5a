/*
 * Gson mapping for an outgoing message: string data, an integer type, and an array of receiver
 * identifiers.
 */
package com.nearme.play.battle.sdk.module.json;

import com.google.gson.annotations.SerializedName;

/**
 * Package: com.nearme.play.battle.sdk.module.json
 */

public class JsonPostMessage {
    @SerializedName("data")
    public String   data;
    @SerializedName("type")
    public int      type;
    @SerializedName("receivers")
    public String[] receivers;
}
