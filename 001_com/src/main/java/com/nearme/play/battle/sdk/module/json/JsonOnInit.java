/*
 * Gson mapping for the init reply: a code and message, the package name, the table ID and token,
 * and an array of JsonPlayer entries.
 */
package com.nearme.play.battle.sdk.module.json;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * Package: com.nearme.play.battle.sdk.module.json
 *
 * onInit的json格式
 */

public class JsonOnInit {

    /**
     * The code is a string rather than a number, so callers compare it as text.
     */
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("pkgName")
    public String pkgName;
    @SerializedName("tableId")
    public String tableId;
    @SerializedName("tableToken")
    public String tableToken;
    /**
     * toString prints this array with Arrays.toString, which calls JsonPlayer.toString on each
     * element.
     */
    @SerializedName("players")
    public JsonPlayer[] players;

    @Override
    public String toString() {
        return "JsonOnInit{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", tableId='" + tableId + '\'' +
                ", tableToken='" + tableToken + '\'' +
                ", players=" + Arrays.toString(players) +
                '}';
    }
}
