/*
 * Gson mapping types for instant-game payloads, grouped as inner classes of one holder. They cover
 * game launch information with its player array, an engine SSL flag, and game-end information with
 * a blackboard map. Each JSON key comes from @SerializedName, so Java names can differ from wire
 * names. The inner classes are non-static, so constructing one directly in Java needs an enclosing
 * JsonInstantGame instance.
 */
package com.nearme.play.battle.sdk.module.json;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Map;

/**
 * Package: com.nearme.play.battle.sdk.module.json
 */

public class JsonInstantGame {

    /**
     * Launch details for a game: version, URL, table token and ID, game and battle IDs, players,
     * source, tip text, back URL and an extra string.
     */
    public class JsonInstantGameInformation {
        @SerializedName("versionCode")
        public int versionCode;

        @SerializedName("versionName")
        public String versionName;

        @SerializedName("url")
        public String url;

        @SerializedName("tableToken")
        public String tableToken;

        @SerializedName("tableId")
        public String tableId;

        @SerializedName("gameId")
        public String gameId;

        @SerializedName("battleId")
        public String battleId;


        /**
         * toString prints this field with Arrays.toString so the elements appear; plain
         * concatenation would print only the array identity.
         */
        @SerializedName("playerList")
        public JsonInstantGamePlayer [] playerList;

        @SerializedName("source")
        public String source;

        /**
         * The Java name is gameTips but the JSON key is gameTip, so renaming either side alone
         * breaks the mapping.
         */
        @SerializedName("gameTip")
        public String gameTips;

        @SerializedName("gameBackUrl")
        public String gameBackUrl;

        /**
         * Kept as a raw string; any structure inside it is left for the caller to parse.
         */
        @SerializedName("extra")
        public String extra;

        @Override
        public String toString() {
            return "GameInfor{" + "versionCode=" + versionCode + ", versionName='" + versionName + '\'' + ", url='" + url + '\'' + ", tableToken='" + tableToken
                    + '\'' + ", tableId='" + tableId + '\'' + ", gameId='" + gameId + '\'' + ", battleId='" + battleId + '\'' + ", playerList=" + Arrays
                    .toString(playerList) + ", source='" + source + '\'' + ", gameTips='" + gameTips + '\'' + ", gameBackUrl='" + gameBackUrl + '\''
                    + ", extra='" + extra + '\'' + '}';
        }
    }

    /**
     * Holds only whether the engine connection uses SSL, read from the key isSSL.
     */
    public class JsonEngineInformation {
        @SerializedName("isSSL")
        public boolean isSSL;
    }

    /**
     * Game-end payload: version code, battle ID, and a string map read from the key blackborad,
     * spelled as on the wire.
     */
    public class JsonInstantGameEndInformation {
        @SerializedName("versionCode")
        public int versionCode;

        @SerializedName("battleId")
        public String battleId;

        @SerializedName("blackborad")
        public Map<String, String> blackborad;
    }

    public class JsonInstantGamePlayer {

        @SerializedName("id")
        public String id;

        @SerializedName("playerId")
        public String playerId;

        @SerializedName("name")
        public String name;

        @SerializedName("avatarUrl")
        public String avatarUrl;

        @SerializedName("sex")
        public String sex;

        /**
         * A boxed Boolean, so it is null when the JSON sends null, unlike a primitive that would
         * read false.
         */
        @SerializedName("isRobot")
        public Boolean isRobot;

        @SerializedName("location")
        public String location;

        @SerializedName("birthday")
        public String birthday;

        @SerializedName("zodiac")
        public String zodiac;

        @SerializedName("signature")
        public String signature;

        @SerializedName("oid")
        public String oid;

        /**
         * Prints every field; isRobot shows as "null" when no value was set.
         */
        @Override
        public String toString() {
            return "JsonInstantGamePlayer{" + "id='" + id + '\'' + ", playerId='" + playerId + '\'' + ", name='" + name + '\'' + ", avatarUrl='" + avatarUrl
                    + '\'' + ", sex='" + sex + '\'' + ", isRobot=" + isRobot + ", location='" + location + '\'' + ", birthday='" + birthday + '\''
                    + ", zodiac='" + zodiac + '\'' + ", signature='" + signature + '\'' + ", oid='" + oid + '\'' + '}';
        }
    }
}
