/*
 * Gson mapping for one player in the init reply: uid, name, head-icon address, sex and an integer
 * tag.
 */
package com.nearme.play.battle.sdk.module.json;

import com.google.gson.annotations.SerializedName;

/**
 * Package: com.nearme.play.battle.sdk.module.json
 */

public class JsonPlayer {

    @SerializedName("uid")
    public String uid;

    @SerializedName("name")
    public String name;

    @SerializedName("headIcon")
    public String headIcon;

    @SerializedName("sex")
    public String sex;

    /**
     * toString wraps this int in quotes like the string fields, even though it is numeric.
     */
    @SerializedName("tag")
    public int tag;

    @Override
    public String toString() {
        return "JsonPlayer{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", headIcon='" + headIcon + '\'' +
                ", sex='" + sex + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}
