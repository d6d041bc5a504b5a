/*
 * Gson mapping for a hall notice: version code, battle ID, and two string maps, blackboard and
 * extra, each read from its own JSON key.
 */
package com.nearme.play.battle.sdk.module.json;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Package: com.nearme.play.battle.sdk.module.json
 */

public class JsonNoticeHall {
    @SerializedName("versionCode")
    public int versionCode;
    @SerializedName("battleId")
    public String battleId;
    @SerializedName("blackboard")
    public Map<String, String> blackboard;
    @SerializedName("extra")
    public Map<String, String> extra;
}
