/*
 * Loads the country calling-code list through CountryRepository and publishes it to observers via
 * LiveData. It keeps the last successful response as JSON in shared preferences so that a failed
 * request can fall back to it. getCountryLiveData must be called before getCountryList, because
 * both callbacks write to the field it creates.
 */
package com.platform.usercenter.country.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.platform.usercenter.country.bean.CountriesInfoParam;
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult;
import com.platform.usercenter.country.repository.CountryRepository;
import com.platform.usercenter.tools.json.JsonUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.storage.SPreferenceCommonHelper;
import com.platform.usercenter.tools.thread.BackgroundExecutor;

public class CountryViewModel extends ViewModel {

    /**
     * Preference key under which the last successful result is stored as JSON.
     */
    private static final String LOAD_COUNTRY_FROM_LOCAL = "load_country_from_local";

    private MutableLiveData<CountriesInfoResult> liveData;

    public void getCountryList(final Context context, boolean isOnlyNationInfo) {
        CountryRepository.getCountryCallingCode(new CountriesInfoParam(isOnlyNationInfo), new NetListener<CountriesInfoResult>() {
            @Override
            public void onSuccess(CountriesInfoResult result) {
                liveData.setValue(result);
                // Cache the latest result so it can be used when the request fails
                BackgroundExecutor.getWorkExecutor().execute(() -> {
                    // The JSON write runs on a work executor, and the value is already published
                    // above, so observers do not wait on storage.
                    SharedPreferences.Editor editor = SPreferenceCommonHelper.getSharedPreference(context).edit();
                    editor.putString(LOAD_COUNTRY_FROM_LOCAL, JsonUtil.toJson(result)).apply();
                });
            }

            @Override
            public void onFail(int resultCode) {
                UCLogUtil.e("getCountryByArea fail:" + resultCode);
                String stringData = SPreferenceCommonHelper.getString(context, LOAD_COUNTRY_FROM_LOCAL);
                // With no cached copy, nothing is published, and observers keep whatever value
                // they already had.
                if (stringData != null && !"".equals(stringData)) {
                    CountriesInfoResult result = JsonUtil.stringToClass(stringData, CountriesInfoResult.class);
                    liveData.setValue(result);
                }
            }
        });
    }

    public MutableLiveData<CountriesInfoResult> getCountryLiveData() {
        // Created on first call, and later calls return the same instance.
        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        return liveData;
    }

}
