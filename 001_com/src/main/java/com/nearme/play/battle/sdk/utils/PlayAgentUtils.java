/*
 * Builds the URL to return to after a game, carrying the notice-hall data as a URI-encoded JSON
 * Extra query parameter.
 */
package com.nearme.play.battle.sdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nearme.play.battle.sdk.module.json.JsonInstantGame;
import com.nearme.play.battle.sdk.module.json.JsonNoticeHall;

public class PlayAgentUtils {

    @Nullable
    public static String getReturnUrl(JsonInstantGame.JsonInstantGameInformation playAgentInfo, JsonNoticeHall jsonNoticeHall) {
        // Either null input returns null before any JSON is built.
        if (playAgentInfo == null) return null;
        if (jsonNoticeHall == null) return null;
        String extra = JsonHelper.toJson(jsonNoticeHall);
        String url;
        // A non-empty source other than "native" uses gameBackUrl, or the hap summary page when
        // gameBackUrl is empty. A null, empty or "native" source goes to the nearmeplay game hall.
        if (!TextUtils.isEmpty(playAgentInfo.source)
                && !playAgentInfo.source.equals("native")) {
            if (TextUtils.isEmpty(playAgentInfo.gameBackUrl)) {
                url = "hap://app/com.nearme.quickgame/Game_Summary?Extra="
                        + Uri.encode(extra);
            } else {
                url = playAgentInfo.gameBackUrl;
                // A back URL without '?' gets "?Extra=" appended, and one that already has a query
                // gets "&Extra=", followed by the encoded JSON.
                if (!url.contains("?")) {
                    url = url + "?Extra=";
                } else {
                    url = url + "&Extra=";
                }
                url = url + Uri.encode(extra);
            }
        } else {
            // Here extra is encoded as well, like the two branches above.
            url = "nearmeplay://gameHall?Mode=GameResult&Extra=" + Uri.encode(extra);
        }
        return url;
    }
}
