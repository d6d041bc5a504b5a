/*
 * Fetches country calling-code data through Retrofit and reports it to a NetListener. Success
 * passes the response body's data, which may be null. A non-2xx response or missing body reports
 * the HTTP code, and a transport error or missing URL reports 0. The api is built lazily by
 * providerApi and then cached in a static field. providerApi installs a default SDK config first
 * when none exists.
 */
package com.platform.usercenter.country.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.country.api.GetCountryCallCode;
import com.platform.usercenter.country.bean.CountriesInfoParam;
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult;
import com.platform.usercenter.country.net.ScNetworkManager;
import com.platform.usercenter.sdk.verifysystembasic.intercepter.SdkHeaderInterceptor;
import com.platform.usercenter.country.open.SelectCountrySdkClient;
import com.platform.usercenter.country.open.SelectCountrySdkConfig;
import com.platform.usercenter.country.viewmodel.NetListener;
import com.platform.usercenter.tools.env.EnvConstantManager;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountryRepository {
    /**
     * The server URL handed in through VerifySystemAppInject.init. The api is built on the first
     * lookup after it is set; while none is set a lookup answers onFail(0), as a network failure does.
     */
    public static volatile String sServerUrl;
    /**
     * Once built, it is reused, so changing sServerUrl later does not rebuild it.
     */
    private static GetCountryCallCode api;

    public static void getCountryCallingCode(CountriesInfoParam param, final NetListener<CountriesInfoResult> listener) {
        if (TextUtils.isEmpty(sServerUrl)) {
            if (listener != null) {
                listener.onFail(0);
            }
            return;
        }
        if (api == null) {
            api = providerApi(GetCountryCallCode.class);
        }
        // Asynchronous: this method returns before either listener callback runs.
        api.getCountriesCallingCodes(param).enqueue(new Callback<CoreResponse<CountriesInfoResult>>() {
            @Override
            public void onFailure(@NonNull Call<CoreResponse<CountriesInfoResult>> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onFail(0);
                }
            }

            @Override
            public void onResponse(@NonNull Call<CoreResponse<CountriesInfoResult>> call,
                                   @NonNull Response<CoreResponse<CountriesInfoResult>> response) {
                if (listener != null) {
                    // A 200 response whose body holds null data still goes to onSuccess with null.
                    // A 500 response reports onFail(500).
                    if (response.isSuccessful() && response.body() != null) {
                        CountriesInfoResult data = response.body().data;
                        listener.onSuccess(data);
                    } else {
                        listener.onFail(response.code());
                    }
                }
            }
        });
    }

    /**
     * Builds a Retrofit implementation of any api interface on the current server URL, with
     * SdkHeaderInterceptor added as the last interceptor.
     */
    public static <T> T providerApi(Class<T> apiClass) {
        SelectCountrySdkConfig selectCountrySdkConfig = SelectCountrySdkClient.get().getSelectCountrySdkConfig();
        // Installs a default config if none was set, so later readers see the same config.
        if (selectCountrySdkConfig == null) {
            selectCountrySdkConfig = new SelectCountrySdkConfig.Builder().create();
            SelectCountrySdkClient.get().init(selectCountrySdkConfig);
        }
        // The volatile field is read once, so logging and building use the same value.
        String serverUrl = sServerUrl;
        if (EnvConstantManager.getInstance().DEBUG()) {
            UCLogUtil.i("CountryRepository", "serverUrl=" + serverUrl);
        }
        return ScNetworkManager.getNetworkBuilder(serverUrl)
                .setLastInterceptorList(Collections.singletonList(new SdkHeaderInterceptor()))
                .build()
                .provideNormalRetrofit().create(apiClass);
    }
}
