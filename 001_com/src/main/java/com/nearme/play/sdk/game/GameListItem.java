package com.nearme.play.sdk.game;

import android.text.TextUtils;

import com.nearme.play.log.QGLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One game of the list a launcher hands over in the "xgame_list_info" extra (a json array), shown by the
 * multi-game loading page: its name, icon, and the list's type and title.
 */
public class GameListItem {
    private static final String TAG = "GameListItem";

    public String mName;
    public String mIcon;
    public int mListType;
    public String mListTitle;

    /**
     * Parses the json array; null when the text is empty or no json array.
     */
    public static List<GameListItem> parseFrom(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<GameListItem> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                GameListItem item = new GameListItem();
                item.mName = object.optString("name");
                item.mIcon = object.optString("icon");
                item.mListType = object.optInt("listType");
                item.mListTitle = object.optString("listTitle");
                list.add(item);
            }
            return list;
        } catch (Exception e) {
            QGLog.e(TAG, "parseFrom error: " + e.getMessage());
            return null;
        }
    }
}
