/*
 * Gson mapping for a status report: an int status whose named values are the four constants below,
 * plus free-text comment and data.
 */
package com.nearme.play.battle.sdk.module.json;

import com.google.gson.annotations.SerializedName;

/**
 * Package: com.nearme.play.battle.sdk.module.json
 */

public class JsonPostGameStatus {
    /**
     * The values run from 1 to 4, so 0, the int default, matches none of them.
     */
    public final static int STATUS_READY    = 1;//准备就绪
    public final static int STATUS_WIN      = 2;//赢了
    public final static int STATUS_DRAW     = 3;//平局
    public final static int STATUS_LOSE     = 4;//输了

    @SerializedName("status")
    public int    status;
    @SerializedName("comment")
    public String comment;
    @SerializedName("data")
    public String data;
}
