/*
 * Keeps ban popup data per game and per user in a named SharedPreferences file so it can be read
 * back later. For each package, key gA_ban_<pkg> holds the set of user ids that have a record, and
 * key gA_ban_<pkg>_<uid> holds that user's JSON data. saveBanInfo writes both keys, getBanInfo
 * reads the JSON only when the id is in the set, and removeBanInfo drops the id and its JSON
 * together.
 */
package com.nearme.play.sdk.announce;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.heytap.instant.game.web.proto.popup.UserGameBanPopupRsp;
import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.utils.KVUtil;

import java.util.HashSet;
import java.util.Set;

public class GameBanRecord {

    private static String SP_NAME_BAN = "sp_gam_ban";
    private static String GAME_BAN_KEY_PRE = "gA_ban";

    /**
     * Returns null when there is no context, an empty uid, no id set for the package, no stored
     * JSON, or JSON that Gson can't parse.
     */
    @Nullable
    public static UserGameBanPopupRsp getBanInfo(String pkg, String ptUid) {
        Context appContext = AppUtil.getAppContext();
        if (appContext == null) return null;
        if (TextUtils.isEmpty(ptUid))
            return null;

        String gamePkgKey = GAME_BAN_KEY_PRE + "_" + pkg;
        String gameUidKey = gamePkgKey + "_" + ptUid;
        SharedPreferences sp = KVUtil.getSharedPreferences(appContext, SP_NAME_BAN);
        Set<String> userIds = sp.getStringSet(gamePkgKey, null);
        if (userIds == null) return null;
        if (userIds.contains(ptUid)) {
            String dataStr = sp.getString(gameUidKey, "");
            if (TextUtils.isEmpty(dataStr)) {
                return null;
            }
            try {
                return new Gson().fromJson(dataStr, UserGameBanPopupRsp.class);
            } catch (JsonSyntaxException e) {
                return null;
            }finally {
                // The finally block logs on every path out of the try, including the return after
                // a parse failure.
                QGLog.d("GameBanRecord","getBanInfo; id " + gameUidKey);
            }
        } else {
            return null;
        }
    }

    public static void removeBanInfo(String pkg, String ptUid) {
        Context appContext = AppUtil.getAppContext();
        if (appContext == null) return;
        if (TextUtils.isEmpty(ptUid))
            return;

        String gamePkgKey = GAME_BAN_KEY_PRE + "_" + pkg;
        String gameUidKey = gamePkgKey + "_" + ptUid;
        SharedPreferences sp = KVUtil.getSharedPreferences(appContext, SP_NAME_BAN);
        Set<String> userIds = sp.getStringSet(gamePkgKey, null);
        if (userIds == null) return;
        // The set returned by getStringSet must not be modified, so it is copied before the id is
        // removed.
        userIds = new HashSet<>(userIds);
        if (userIds.remove(ptUid)) {
            // Both keys change in one edit, so the id set and the JSON entries stay in step.
            sp.edit().remove(gameUidKey).putStringSet(gamePkgKey, userIds).apply();
            QGLog.d("GameBanRecord","removeBanInfo; id " + gameUidKey);
        }
    }

    public static void saveBanInfo(String pkg, String ptUid, String dataJsonStr) {

        Context appContext = AppUtil.getAppContext();
        if (appContext == null) return;
        if (TextUtils.isEmpty(ptUid))
            return;
        String gamePkgKey = GAME_BAN_KEY_PRE + "_" + pkg;
        String gameUidKey = gamePkgKey + "_" + ptUid;
        SharedPreferences sp = KVUtil.getSharedPreferences(appContext, SP_NAME_BAN);
        Set<String> userIds = sp.getStringSet(gamePkgKey, null);
        boolean needSave = true;
        if (userIds != null) {
            if (!userIds.contains(ptUid)) {
                userIds = new HashSet<>(userIds);
                userIds.add(ptUid);
            } else {
                // An id already in the set leaves its stored JSON unchanged; to replace the data,
                // call removeBanInfo first.
                needSave = false;
                //already has this
                QGLog.d("GameBanRecord","saveBanInfo; already has id " + gameUidKey);
            }
        } else {
            userIds = new HashSet<>();
            userIds.add(ptUid);
        }
        if (needSave) {
            sp.edit().putStringSet(gamePkgKey, userIds).putString(gameUidKey, dataJsonStr).apply();
            QGLog.d("GameBanRecord","saveBanInfo; id " + gameUidKey);
        }
    }

}
