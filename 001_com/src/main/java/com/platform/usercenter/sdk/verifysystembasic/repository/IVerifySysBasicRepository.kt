/*
 * Declares the calls the verification layer offers: loading the client verification config,
 * submitting verification info, fetching a child-account URL, loading two country lists and
 * fetching captcha HTML. Each call returns LiveData of Resource, so callers observe the result
 * rather than receive it directly.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetBusinessUrlProtocol
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetCaptchaHtml
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean

interface IVerifySysBasicRepository {

    /**
     * Defaults of null declared here also apply when calling through an implementing class,
     * because Kotlin overrides inherit defaults and cannot restate them.
     */
    fun queryVerifyClientConfig(mk: String?, ms: String?, appId: String?, businessId: String?, deviceId: String?,
                          ssoId: String?,
                          userToken: String? = null,
                          processToken: String? = null,
                          captchaCode: String? = null,
                          checkEnvStr: String? = null): LiveData<Resource<VerifyConfigBean.Result>>

    /**
     * Unlike queryVerifyClientConfig, this call takes no ssoId.
     */
    fun completeVerifyInfo(mk: String?, ms: String?, appId: String?, businessId: String?, deviceId: String?,
                           userToken: String?, processToken: String?,
                           captchaCode: String? = null,
                           checkEnvStr: String? = null): LiveData<Resource<VerifyCompleteBean.Result>>

    /**
     * Both arguments are non-null, unlike the verification calls.
     */
    fun queryChildAccountUrl(userToken: String, type: String): LiveData<Resource<GetBusinessUrlProtocol.GetUrlResult>>

    fun queryCountryInfo():LiveData<Resource<CountriesInfoResult>>

    fun querySupportCountriesList():LiveData<Resource<SupportCountriesResult>>

    fun getCaptchaHtml(processToken: String): LiveData<Resource<GetCaptchaHtml.Result>>
}
