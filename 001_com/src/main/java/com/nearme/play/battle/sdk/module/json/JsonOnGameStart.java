/*
 * Gson wrapper whose one field carries the game-start payload as a raw string.
 */
package com.nearme.play.battle.sdk.module.json;

import com.google.gson.annotations.SerializedName;

/**
 * Package: com.nearme.play.battle.sdk.module.json
 */

public class JsonOnGameStart {
    @SerializedName("data")
    public String data;
}
