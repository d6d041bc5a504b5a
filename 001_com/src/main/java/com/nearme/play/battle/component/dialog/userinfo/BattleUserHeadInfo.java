/*
 * Holds the data for the battle user card and builds it from player JSON models or raw JSON. Each
 * factory returns null for null or empty input and fills only some fields, leaving the rest null.
 * BattleUserHeadInfoDialog reads these fields and the friend relation code to choose what to show.
 */
package com.nearme.play.battle.component.dialog.userinfo;

import android.text.TextUtils;

import com.heytap.game.instant.platform.proto.battle.BattleUserInfoRsp;
import com.nearme.play.battle.sdk.module.json.JsonInstantGame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息弹窗的数据
 */
public class BattleUserHeadInfo {
    public String uid;
    public String sex;
    public String age;
    public String userIcon;
    public String platformUid;
    public String name;
    public String sign;
    public String city;
    public String constellation;
    public String followNum;
    public String fansNum;
    /**
     * Friend relation code read by the dialog's button switch. It defaults to 0, which falls in
     * the dialog's stored-apply-time branch.
     */
    private int mFriendRelation;
    public OnFriendRelationChange onFriendRelationChange;

    /**
     * Copies the fuller field set. Age receives the birthday string as is, and the relation is
     * reset to 0.
     */
    public static BattleUserHeadInfo fromCNObject(JsonInstantGame.JsonInstantGamePlayer cnObject) {
        if (cnObject == null) {
            return null;
        }
        BattleUserHeadInfo battleUserHeadInfo = new BattleUserHeadInfo();
        battleUserHeadInfo.uid = cnObject.id;
        battleUserHeadInfo.userIcon = cnObject.avatarUrl;
        battleUserHeadInfo.mFriendRelation = 0;
        battleUserHeadInfo.name = cnObject.name;
        battleUserHeadInfo.sex = cnObject.sex;
        battleUserHeadInfo.sign = cnObject.signature;
        battleUserHeadInfo.age = cnObject.birthday;
        battleUserHeadInfo.constellation = cnObject.zodiac;
        battleUserHeadInfo.city = cnObject.location;
        battleUserHeadInfo.platformUid = cnObject.oid;
        return battleUserHeadInfo;
    }

    /**
     * Copies only id, icon, name, zodiac and location. Sex, sign and platformUid stay null, so the
     * card hides the sex icon and platform id and shows the default sign. Follow and fan counts
     * become empty strings.
     */
    public static BattleUserHeadInfo fromOSObject(JsonInstantGame.JsonInstantGamePlayer osObject) {
        if (osObject == null) {
            return null;
        }
        BattleUserHeadInfo battleUserHeadInfo = new BattleUserHeadInfo();
        battleUserHeadInfo.uid = osObject.id;
        battleUserHeadInfo.userIcon = osObject.avatarUrl;
        battleUserHeadInfo.name = osObject.name;
        battleUserHeadInfo.constellation = osObject.zodiac;
        battleUserHeadInfo.city = osObject.location;
        battleUserHeadInfo.followNum = "";
        battleUserHeadInfo.fansNum = "";
        return battleUserHeadInfo;
    }

    public int getFriendRelation() {
        return mFriendRelation;
    }

    public void setFriendRelation(int relation) {
        this.mFriendRelation = relation;
    }

    /**
     * Reads only uid; a missing key gives an empty string, not null.
     */
    public static BattleUserHeadInfo fromJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        BattleUserHeadInfo userHeadInfo = new BattleUserHeadInfo();
        userHeadInfo.uid = jsonObject.optString("uid", "");
        return userHeadInfo;
    }

    /**
     * Null, empty or malformed text returns null; the parse error is printed, not thrown.
     */
    public static BattleUserHeadInfo fromJsonString(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return fromJsonObject(jsonObject);
    }

    public interface OnFriendRelationChange {
        public void onChange(BattleUserInfoRsp bus);
    }
}
