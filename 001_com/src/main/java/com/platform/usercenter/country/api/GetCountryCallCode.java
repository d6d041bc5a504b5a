package com.platform.usercenter.country.api;

import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.country.bean.CountriesInfoParam;
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The country SDK's endpoint for the calling codes of every country (the path VerifySysBasicApi.queryCountryInfo uses).
 */
public interface GetCountryCallCode {

    @POST("country/country-calling-codes")
    Call<CoreResponse<CountriesInfoResult>> getCountriesCallingCodes(@Body CountriesInfoParam param);
}
