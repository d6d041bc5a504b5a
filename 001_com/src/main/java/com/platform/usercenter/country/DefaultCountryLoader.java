/*
 * Turns a country code into a Country by fetching the country list through CountryRepository and
 * delivering the match to a callback. An empty area, a failed request, a null result, a JSON error
 * or no match each end in DEFAULT_COUNTRY. A successful result that carries all three default
 * fields also replaces the shared DEFAULT_COUNTRY, so later fallbacks anywhere use the server's
 * default instead of the built-in China entry.
 */
package com.platform.usercenter.country;

import android.text.TextUtils;

import com.platform.usercenter.country.bean.CountriesInfoParam;
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult;
import com.platform.usercenter.sdk.verifysystembasic.data.Country;
import com.platform.usercenter.country.repository.CountryRepository;
import com.platform.usercenter.country.viewmodel.NetListener;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultCountryLoader {

    private static final String TAG = "DefaultCountryLoader";
    /**
     * Public and reassigned from fetch results, so its value depends on earlier successful
     * requests.
     */
    public static Country DEFAULT_COUNTRY = new Country("China", "", "+86");

    public interface GetCountryCallBack {
        void call(Country country);
    }

    public static void getCountryByArea(final String defaultArea, final GetCountryCallBack callBack) {
        // Same lookup with isMil set to false.
        getCountryByArea(defaultArea, false, callBack);
    }

    public static void getCountryByArea(final String area, boolean isMil, final GetCountryCallBack callBack) {
        // Without a callback there is nowhere to deliver a result, so no request is made.
        if (callBack == null) {
            return;
        }
        // An empty area skips the network request and reports the current default at once.
        if (TextUtils.isEmpty(area)) {
            callBack.call(DEFAULT_COUNTRY);
            return;
        }
        // isMil only travels inside the request parameters; the result arrives whenever the
        // repository invokes this listener.
        CountryRepository.getCountryCallingCode(new CountriesInfoParam(isMil), new NetListener<CountriesInfoResult>() {
            @Override
            public void onFail(int code) {
                UCLogUtil.e("getCountryByArea fail:" + code);
                callBack.call(DEFAULT_COUNTRY);
            }

            @Override
            public void onSuccess(CountriesInfoResult result) {
                if (result != null) {
                    callBack.call(getCountryByArea(area, result));
                } else {
                    callBack.call(DEFAULT_COUNTRY);
                }
            }
        });
    }

    private static Country getCountryByArea(String area, CountriesInfoResult result) {
        if (result == null) {
            return DEFAULT_COUNTRY;
        } else {
            // All three default fields must be non-empty before the default is replaced, so a
            // partial default is never stored.
            if (!TextUtils.isEmpty(result.defaultCountryCallingCode) && !TextUtils.isEmpty(result.defaultCountryCode)
                    && !TextUtils.isEmpty(result.defaultCountryName)) {
                DEFAULT_COUNTRY = new Country(result.defaultCountryName, result.defaultCountryCode, result.defaultCountryCallingCode);
            }
        }
        // Checked only after the default update, so a result still refreshes the default even when
        // there is no area to match.
        if (TextUtils.isEmpty(area)) {
            return DEFAULT_COUNTRY;
        }
        try {
            // countryList is read as a map from group key to an array of entries, each with
            // countryCode, countryCallingCode and countryName; the first entry whose countryCode
            // equals area is returned, in the order the iterator yields keys.
            JSONObject countryList = new JSONObject((Map) result.countryList);
            Iterator<String> keys = countryList.keys();

            while (keys.hasNext()) {
                String currentKey = keys.next();
                JSONArray countriesOfCurrentKey = countryList.getJSONArray(currentKey);
                for (int i = 0; i < countriesOfCurrentKey.length(); i++) {
                    JSONObject country = countriesOfCurrentKey.getJSONObject(i);
                    String countryCode = country.getString("countryCode");
                    // Exact, case-sensitive comparison; an area differing only in letter case
                    // falls through to the default.
                    if (area.equals(countryCode)) {
                        String code = country.getString("countryCallingCode");
                        String name = country.getString("countryName");
                        return new Country(name, countryCode, code);
                    }
                }
            }
        } catch (JSONException e) {
            UCLogUtil.e(TAG, e.toString());
            return DEFAULT_COUNTRY;
        }
        return DEFAULT_COUNTRY;
    }
}
