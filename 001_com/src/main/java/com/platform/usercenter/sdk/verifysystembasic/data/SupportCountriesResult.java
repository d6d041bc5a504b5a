/*
 * Carries the supported ISO country codes and stores country data through VerifySysSpHelper.
 * fromGson and toJSON convert the codes to and from an "isoCodes" JSON array, and saveResults
 * stores that JSON under KEY_LAST_DOWNLOAD_COUNTRIES. The favourite methods keep a
 * FavoriteCountryList as JSON under KEY_FAVOR_SELECT_COUNTRY, so favourites follow its
 * most-recent-first order and six-entry limit.
 */
package com.platform.usercenter.sdk.verifysystembasic.data;

import android.content.Context;
import android.text.TextUtils;

import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.sdk.verifysystembasic.utils.VerifySysSpHelper;
import com.platform.usercenter.tools.datastructure.Lists;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SupportCountriesResult {
    public static final String KEY_FAVOR_SELECT_COUNTRY = "key_favor_select_country_callingcode";
    public static final String KEY_LAST_DOWNLOAD_COUNTRIES = "DEFAULT_COUNTRIES";
    public List<String> isoCodes;

    /**
     * Returns null for empty text, non-object text, or a missing "isoCodes" key, because the
     * result is created only after the array is found. If a later element fails, the partly filled
     * result is returned.
     */
    public static SupportCountriesResult fromGson(String jsonString) {
        SupportCountriesResult data = null;
        if (TextUtils.isEmpty(jsonString)) {
            return data;
        }

        try {

            JSONObject json = new JSONObject(jsonString);
            JSONArray jsobj = json.getJSONArray("isoCodes");
            data = new SupportCountriesResult();
            data.isoCodes = new ArrayList<>();
            for(int i=0; i< jsobj.length();i++){
                data.isoCodes.add(jsobj.getString(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    public static List<String> getFavorCountries(Context context) {
        // An absent or empty stored value gives an empty list rather than null.
        String selectInfo = (String) VerifySysSpHelper.getInstance(context).get(KEY_FAVOR_SELECT_COUNTRY, null);
        FavoriteCountryList favorite = new FavoriteCountryList();
        if (!TextUtils.isEmpty(selectInfo)) {
            favorite = FavoriteCountryList.fromJson(selectInfo);
        }
        return favorite.getFavoriteList();
    }

    public static void saveResults(Context context, SupportCountriesResult result) {
        // Nothing is written for null or empty code lists, so an earlier stored list is kept
        // rather than replaced with empty text.
        if (result != null && !Lists.isNullOrEmpty(result.isoCodes)) {
            VerifySysSpHelper.getInstance(context).put(KEY_LAST_DOWNLOAD_COUNTRIES,toJSON(result));
        }
    }

    public static void setFavorCountries(Context context, String country) {
        String favorInfo = (String) VerifySysSpHelper.getInstance(context).get(KEY_FAVOR_SELECT_COUNTRY,null);
        FavoriteCountryList favorite = new FavoriteCountryList();
        if (!TextUtils.isEmpty(favorInfo)) {
            favorite = FavoriteCountryList.fromJson(favorInfo);
        }

        // Loading the stored list first keeps earlier choices. With [FR,DE] stored, choosing US
        // saves [US,FR,DE]; choosing DE next saves [DE,US,FR].
        favorite.add2First(country);
        VerifySysSpHelper.getInstance(context).put(KEY_FAVOR_SELECT_COUNTRY,FavoriteCountryList.toJSON(favorite));

    }

    public static String toJSON(SupportCountriesResult supportCountries) {
        if (supportCountries != null && !Lists.isNullOrEmpty(supportCountries.isoCodes)) {
            JSONArray countryArray = new JSONArray();
            for (String one : supportCountries.isoCodes) {
                countryArray.put(one);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isoCodes",countryArray);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }
}
