/*
 * Deserializes a countries response with Gson into a default calling code, a country code, a
 * country name and an untyped countryList. fromGson returns null for null or empty text, and also
 * when Gson throws JsonSyntaxException, after logging the message. Fields absent from the JSON
 * stay null.
 */
package com.platform.usercenter.sdk.verifysystembasic.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.tools.log.UCLogUtil;

@Keep
public class CountriesInfoResult {

    public Object countryList;
    public String defaultCountryCallingCode;
    public String defaultCountryCode;
    public String defaultCountryName;

    public static CountriesInfoResult fromGson(String jsonString) {
        CountriesInfoResult data = null;
        if (TextUtils.isEmpty(jsonString)) {
            return data;
        }
        Gson gson = new Gson();
        try {
            data = gson.fromJson(jsonString, CountriesInfoResult.class);
        } catch (JsonSyntaxException e) {
            UCLogUtil.e("fromJson catch exception = " + e.getMessage());
            data = null;
        }

        return data;
    }
}
