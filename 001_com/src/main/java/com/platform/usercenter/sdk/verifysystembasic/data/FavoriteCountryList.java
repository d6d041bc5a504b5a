/*
 * Keeps a most-recent-first list of favourite country strings, capped at six, and converts it to
 * and from a JSON object with an "mFavorites" array. add2First moves an entry to the front and
 * removes any earlier copy; it and getFavoriteList both trim the list to MAX_COUNT. fromJson
 * rebuilds the list through add2First, so duplicates in stored JSON collapse and the cap applies
 * during loading. For example, [a,b,a] loads as [a,b].
 */
package com.platform.usercenter.sdk.verifysystembasic.data;

import android.text.TextUtils;

import com.platform.usercenter.tools.datastructure.Lists;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteCountryList {

    private final int MAX_COUNT = 6;

    private List<String> mFavorites = new ArrayList<>();

    public FavoriteCountryList() {

    }

    /**
     * Never returns null. Empty text, a missing "mFavorites" key or malformed JSON give an empty
     * list, or whatever was loaded before the error.
     */
    public static FavoriteCountryList fromJson(String jsonString) {
        FavoriteCountryList data = new FavoriteCountryList();
        if (TextUtils.isEmpty(jsonString)) {
            return data;
        }

        try {

            JSONObject json = new JSONObject(jsonString);
            JSONArray jsobj = json.getJSONArray("mFavorites");
            if(jsobj.length()>0){
                for(int i=jsobj.length()-1; i>=0; i--){
                    // Each element goes to the front, so reading from the end keeps the stored
                    // order. For example, [a,b,c] loads as [a,b,c].
                    data.add2First(jsobj.getString(i));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Returns an empty string rather than "{}" for null or an empty list, which fromJson reads
     * back as no favourites.
     */
    public static String toJSON(FavoriteCountryList favorite) {
        if (favorite != null && favorite.size() > 0) {
            JSONArray countryArray = new JSONArray();
            for (String item : favorite.mFavorites) {
                countryArray.put(item);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mFavorites",countryArray);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public void add2First(String country) {
        if (mFavorites.isEmpty()) {
            mFavorites.add(country);
        } else {
            mFavorites.remove(country);
            mFavorites.add(0, country);
        }

        // With the limit at six, a seventh entry pushed to the front drops the oldest entry from
        // the end.
        if (mFavorites.size() >= MAX_COUNT) {
            mFavorites = mFavorites.subList(0, MAX_COUNT);
        }
    }

    public String get(int pos) {
        if (!Lists.isNullOrEmpty(mFavorites) && pos >= 0 && pos < mFavorites.size()) {
            return mFavorites.get(pos);
        }
        return null;
    }


    public List<String> getFavoriteList() {
        if (mFavorites.size() >= MAX_COUNT) {
            mFavorites = mFavorites.subList(0, MAX_COUNT);
        }
        return mFavorites;
    }


    public int size() {
        return Lists.isNullOrEmpty(mFavorites) ? 0 : mFavorites.size();
    }
}
