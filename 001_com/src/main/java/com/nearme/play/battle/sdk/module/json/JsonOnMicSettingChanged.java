/*
 * Gson mapping that reports one user's microphone as enabled or disabled, keyed by uid.
 */
package com.nearme.play.battle.sdk.module.json;

import com.google.gson.annotations.SerializedName;

/**
 * Package: com.nearme.play.battle.sdk.module.json
 *
 * onMicSettingChanged的json格式
 */

public class JsonOnMicSettingChanged {

    @SerializedName("uid")
    public String uid;

    /**
     * A primitive, so it reads false when the key is absent.
     */
    @SerializedName("enable")
    public boolean enable;

}
