/*
 * Declares the Retrofit endpoints of the verification system. Each one is a POST: its argument is
 * serialized as the request body, and its path is resolved against the base URL of the Retrofit
 * instance. Results come back as LiveData wrapping ApiResponse, so that Retrofit instance needs a
 * call adapter that produces LiveData. The two business auth calls use CoreResponseAndError, which
 * carries a typed error payload next to the result; the country, child account URL and captcha
 * calls use a plain CoreResponse.
 */
package com.platform.usercenter.sdk.verifysystembasic.api

import androidx.lifecycle.LiveData
import com.platform.usercenter.basic.core.mvvm.ApiResponse
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.basic.core.mvvm.CoreResponseAndError
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetBusinessUrlProtocol
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetCaptchaHtml
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyGetCountryBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyGetSupportCountryBean
import retrofit2.http.Body
import retrofit2.http.POST

interface VerifySysBasicApi {

    @POST("api/v2/business/authentication/auth")
    fun queryVerifyClientConfig(@Body bean: VerifyConfigBean.Request?)
            : LiveData<ApiResponse<CoreResponseAndError<VerifyConfigBean.Result,
            VerifyConfigBean.ErrorData>>>

    @POST("api/v2/business/complete-info/auth")
    fun completeVerifyInfo(@Body bean: VerifyCompleteBean.Request?)
            : LiveData<ApiResponse<CoreResponseAndError<VerifyCompleteBean.Result,
            VerifyCompleteBean.ErrorData>>>

    /**
     * The two country lookups take the same kind of nullable body as the auth calls and differ
     * only in path and result type.
     */
    @POST("country/country-calling-codes")
    fun queryCountryInfo(@Body bean: VerifyGetCountryBean.Request?)
            : LiveData<ApiResponse<CoreResponse<CountriesInfoResult>>>

    @POST("country/country-list")
    fun querySupportCountriesList(@Body bean: VerifyGetSupportCountryBean.Request?)
            : LiveData<ApiResponse<CoreResponse<SupportCountriesResult>>>

    /**
     * Unlike the four calls above, this call and the captcha call require a non-null body
     * parameter.
     */
    @POST("api/childAccount/get-business-url")
    fun queryChildAccountUrl(@Body param: GetBusinessUrlProtocol.GetUrlParam)
            : LiveData<ApiResponse<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>>>

    /**
     * Fetches captcha HTML; the page content comes back inside the Result of GetCaptchaHtml.
     */
    @POST("api/captcha/getCaptchaHtml")
    fun getCaptchaHtml(@Body param: GetCaptchaHtml.Request)
            : LiveData<ApiResponse<CoreResponse<GetCaptchaHtml.Result>>>

}
