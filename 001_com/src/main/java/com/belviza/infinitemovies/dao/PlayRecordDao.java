package com.belviza.infinitemovies.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.belviza.infinitemovies.bean.PlayRecord;
import com.google.gson.Gson;

/**
 * The albums' play records, one per album id. Chosen here: kept as JSON in the preferences file
 * "play_record" under the album id (the tree shows no table for them).
 */
public class PlayRecordDao {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public PlayRecordDao(Context context) {
        preferences = context.getSharedPreferences("play_record", Context.MODE_PRIVATE);
    }

    /** The album's record; null when none was saved. */
    public PlayRecord findByAid(String aid) {
        String json = aid == null ? null : preferences.getString(aid, null);
        return json == null ? null : gson.fromJson(json, PlayRecord.class);
    }

    public void save(PlayRecord record) {
        preferences.edit().putString(record.getAid(), gson.toJson(record)).apply();
    }
}
