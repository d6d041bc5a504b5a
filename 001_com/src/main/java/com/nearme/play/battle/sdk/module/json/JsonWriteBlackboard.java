/*
 * Gson mapping for one blackboard write: a single string key and its string value.
 */
package com.nearme.play.battle.sdk.module.json;

import com.google.gson.annotations.SerializedName;

/**
 * Package: com.nearme.play.battle.sdk.module.json
 */

public class JsonWriteBlackboard {
    @SerializedName("key")
    public String   key;
    @SerializedName("value")
    public String   value;
}
