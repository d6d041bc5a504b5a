/*
 * Builds the flat row list for a grouped country picker from a countries-info result. Each group
 * key in the result's country map becomes a header row followed by one row per country. Countries
 * whose language value appears in a favourites list read from shared preferences are also
 * collected. If any match, they go to the top under their own header, and the recorded header
 * positions are shifted to suit. The list is passed to the callback given at construction, and
 * getIndexMap exposes the header positions from the latest successful build.
 */
package com.platform.usercenter.country.observer;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.platform.usercenter.country.api.CallBack;
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult;
import com.platform.usercenter.sdk.verifysystembasic.data.Country;
import com.platform.usercenter.sdk.verifysystembasic.data.CountryHeader;
import com.platform.usercenter.sdk.verifysystembasic.data.FavoriteCountryList;
import com.platform.usercenter.countrycode.R;
import com.platform.usercenter.tools.json.JsonUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.storage.SPreferenceCommonHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoObserver implements Observer<CountriesInfoResult> {
    public static final String COUNTRY_CODE_KEY = "countryCode";

    public static final String COUNTRY_CALLING_CODE_KEY = "countryCallingCode";

    public static final String COUNTRY_NAME_KEY = "countryName";

    /**
     * Shared-preferences key whose stored JSON string is parsed into a FavoriteCountryList in
     * onChanged.
     */
    public static final String KEY_FAVOR_SELECT_COUNTRY = "key_favor_select_country_callingcode";

    private static final String TAG = "Select Country:InfoObserver";

    private Context context;
    private boolean mIsExp;
    private boolean mIsOnlyShowAreaName;
    private CallBack<ArrayList<CountryHeader>> notifyData;
    /**
     * Maps each non-empty group key to its header's index in the delivered list; a LinkedHashMap
     * keeps the group order. It stays null until onChanged gets a non-null country list, and a
     * null result leaves the previous map in place.
     */
    private Map<CharSequence, Integer> indexMap;

    public InfoObserver(Context context, boolean isExp, boolean isOnlyShowAreaName, CallBack<ArrayList<CountryHeader>> notifyData) {
        this.context = context;
        this.mIsExp = isExp;
        this.mIsOnlyShowAreaName = isOnlyShowAreaName;
        this.notifyData = notifyData;
    }

    /**
     * Consumes exactly one key from the iterator per call, so the caller must check hasNext before
     * each call. An empty group adds neither rows nor an index entry. An item lacking any of the
     * three keys throws JSONException, which aborts the whole build.
     */
    private void groupHeader(String favor,
                             ArrayList<CountryHeader> countryItemList,
                             List<String> favorlist,
                             ArrayList<CountryHeader> commonUseGroup,
                             JSONObject dataJson,
                             Iterator<String> iterator) throws JSONException {
        String key = iterator.next();
        JSONArray jsonArray = dataJson.getJSONArray(key);
        if (jsonArray.length() == 0) {
            return;
        }
        // A header row carries a null country and the flag true; country rows carry false and
        // their group key.
        countryItemList.add(new CountryHeader(null, true, key));
        // The stored index is the header's position here; onChanged later shifts it by the
        // favourites block it inserts at the top: one header plus the rows actually matched.
        indexMap.put(key, countryItemList.size() - 1);
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONObject curitem = jsonArray.getJSONObject(j);
            String countryCode = curitem.getString(COUNTRY_CODE_KEY);
            String countryCallingCode = curitem.getString(COUNTRY_CALLING_CODE_KEY);
            String countryName = curitem.getString(COUNTRY_NAME_KEY);
            Country country = new Country(countryName, countryCode, countryCallingCode);
            countryItemList.add(new CountryHeader(country, false, key));
            // A null favourites list means no favourites group. A country listed under two keys is
            // added to the favourites twice.
            if (favorlist != null && favorlist.contains(country.language)) {
                commonUseGroup.add(new CountryHeader(country, false, favor));
            }
        }
    }

    @Override
    public void onChanged(CountriesInfoResult result) {
        UCLogUtil.e(TAG, "InfoObserver onChanged start");
        // One favourites title is used when isExp is set and area-name-only mode is off; every
        // other combination uses the other title.
        final String commonUse = context.getString(mIsExp && !mIsOnlyShowAreaName ? R.string.ac_sdk_search_country_group_favor : R.string.select_country_code_group_favor);
        ArrayList<CountryHeader> countryItemList = new ArrayList<>();
        // A null parse result leaves favorList null, so no favourites are collected.
        FavoriteCountryList stringFavorList = JsonUtil.stringToClass(SPreferenceCommonHelper.getString(context, KEY_FAVOR_SELECT_COUNTRY),
                FavoriteCountryList.class);
        List<String> favorList = stringFavorList != null ? stringFavorList.getFavoriteList() : null;
        if (result == null || result.countryList == null) {
            notifyData.callback(countryItemList);
            UCLogUtil.w(TAG, "InfoObserver onChanged end");
            return;
        }
        ArrayList<CountryHeader> commonUseList = new ArrayList<>();
        try {
            // Group order in the list follows the order in which dataJson.keys() returns the map's
            // keys.
            final JSONObject dataJson = new JSONObject((Map) result.countryList);
            final Iterator<String> iterator = dataJson.keys();
            indexMap = new LinkedHashMap<>();
            while (iterator.hasNext()) {
                groupHeader(commonUse, countryItemList, favorList, commonUseList, dataJson, iterator);
            }
            // The favourite rows are inserted first and their header second, so the header ends up
            // above them. Example: group A has its header at 0 with two rows, and group B has its
            // header at 3. With two favourites, A moves to 0+2+1=3 and B moves to 6.
            if (!commonUseList.isEmpty()) {
                countryItemList.addAll(0, commonUseList);
                countryItemList.add(0, new CountryHeader(null, true, commonUse));
                for (Map.Entry<CharSequence, Integer> entry : indexMap.entrySet()) {
                    entry.setValue(entry.getValue() + commonUseList.size() + 1);
                }
            }
            notifyData.callback(countryItemList);
            UCLogUtil.i(TAG, "InfoObserver onChanged end");
        } catch (JSONException e) {
            UCLogUtil.e(TAG, e.getMessage());
            // Partial rows are dropped and an empty list is sent, but indexMap may still hold
            // entries for the groups read before the error.
            notifyData.callback(new ArrayList<>());
        }
    }

    public Map<CharSequence, Integer> getIndexMap() {
        return indexMap;
    }
}
