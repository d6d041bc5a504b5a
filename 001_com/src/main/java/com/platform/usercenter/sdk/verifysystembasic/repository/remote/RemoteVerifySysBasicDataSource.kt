/*
 * Adapts each verification-system network call to LiveData of CoreResponse for callers. Every
 * method builds a request object, passes it to the injected VerifySysBasicApi inside createCall,
 * and returns asLiveData() of an anonymous BaseApiResponse or BaseApiResponseAndErrorData. The
 * config and complete calls override parseCoreResponse so that typed error data from the server
 * survives into the returned result. The other calls use the base class's default conversion. The
 * class holds no state apart from mApi.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository.remote

import androidx.lifecycle.LiveData

import com.platform.usercenter.basic.core.mvvm.ApiResponse
import com.platform.usercenter.basic.core.mvvm.BaseApiResponse
import com.platform.usercenter.basic.core.mvvm.BaseApiResponseAndErrorData
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.basic.core.mvvm.CoreResponseAndError
import com.platform.usercenter.sdk.verifysystembasic.api.VerifySysBasicApi
import com.platform.usercenter.sdk.verifysystembasic.biometric.AuthenticateUtil
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetBusinessUrlProtocol
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetCaptchaHtml
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyGetCountryBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyGetSupportCountryBean

import javax.inject.Inject

/**
 * Created through constructor injection with the API interface it delegates every request to.
 */
class RemoteVerifySysBasicDataSource @Inject constructor(private val mApi: VerifySysBasicApi) {

    /**
     * The biometric and lock-screen defaults are Kotlin default arguments, so AuthenticateUtil is
     * read when this method is called, not when createCall runs.
     */
    fun queryVerifyClientConfig(
        mk: String?,
        ms: String?,
        appId: String?,
        businessId: String?,
        deviceId: String?,
        ssoId: String?,
        userToken: String? = null,
        processToken: String? = null,
        captchaCode: String? = null,
        checkEnvStr: String? = null,
        isBiometricClear: Boolean? = AuthenticateUtil.isBiometricClear(),
        isLockScreenClear: Boolean? = AuthenticateUtil.isLockScreenClear(),
        validateSdkVersion: String? = "2.0.2"
    ): LiveData<CoreResponse<VerifyConfigBean.Result>> {
        return object :
            BaseApiResponseAndErrorData<VerifyConfigBean.Result, VerifyConfigBean.ErrorData>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponseAndError<VerifyConfigBean.Result, VerifyConfigBean.ErrorData>>> {
                // VerifyConfigBean.Request takes ssoId before businessId, which is not the order
                // of this method's parameters, so keep these positions matched to the Request
                // constructor when editing.
                val request = VerifyConfigBean.Request(
                    mk, ms, appId, ssoId, businessId, deviceId,
                    userToken, processToken, captchaCode, checkEnvStr, isBiometricClear,
                    isLockScreenClear, validateSdkVersion
                )
                return mApi.queryVerifyClientConfig(request)
            }

            /**
             * The biometric flag is set to true before the response is inspected, so it is reset
             * on every parse, including null and error responses.
             */
            override fun parseCoreResponse(
                response: CoreResponseAndError<VerifyConfigBean.Result, VerifyConfigBean.ErrorData>?
            ): CoreResponse<VerifyConfigBean.Result>? {
                //未修改指纹
                AuthenticateUtil.isNotChangedBiometric = true
                // Either condition selects the success branch. For example, isSuccess false with
                // non-null data still yields a success result carrying that data.
                if (response?.isSuccess == true || response?.data != null) {
                    val result = CoreResponse.success<VerifyConfigBean.Result>(response?.data)
                    // Copies the server's own isSuccess onto the result, so in the example above
                    // callers get the data with isSuccess false.
                    response?.let { result.setSuccess(it.isSuccess) }
                    return result
                } else if (response?.error != null) {
                    // The safe-call check on the line above already established that error is
                    // non-null here.
                    val errorResult = response!!.error
                    val errorCode = errorResult.code
                    val errorMessage = errorResult.message
                    val errorData = errorResult.errorData
                    // A Result is created only to carry errorData, so an error without errorData
                    // reaches the caller with a null payload.
                    var result: VerifyConfigBean.Result? = null
                    if (errorData != null) {
                        result = VerifyConfigBean.Result()
                        result.errorData = errorData
                    }
                    return CoreResponse.error(errorCode, errorMessage, result)
                }
                // Reached when the response is null, or when it has no success flag, no data and
                // no error. The null return is left for the base class to handle.
                return null
            }
        }.asLiveData()
    }

    /**
     * Follows the same flow as queryVerifyClientConfig but takes no ssoId or biometric flags, and
     * its parsing does not touch AuthenticateUtil.
     */
    fun completeVerifyInfo(
        mk: String?,
        ms: String?,
        appId: String?,
        businessId: String?,
        deviceId: String?,
        userToken: String? = null,
        processToken: String? = null,
        captchaCode: String? = null,
        checkEnvStr: String? = null
    ): LiveData<CoreResponse<VerifyCompleteBean.Result>> {
        return object :
            BaseApiResponseAndErrorData<VerifyCompleteBean.Result, VerifyCompleteBean.ErrorData>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponseAndError<VerifyCompleteBean.Result, VerifyCompleteBean.ErrorData>>> {
                // Here the argument order matches this method's parameter list one-to-one.
                val request = VerifyCompleteBean.Request(
                    mk, ms, appId, businessId, deviceId, userToken, processToken, captchaCode, checkEnvStr
                )
                return mApi.completeVerifyInfo(request)
            }

            override fun parseCoreResponse(
                response: CoreResponseAndError<VerifyCompleteBean.Result, VerifyCompleteBean.ErrorData>?
            ): CoreResponse<VerifyCompleteBean.Result>? {
                // The same rule applies as in the config call: a true isSuccess or any non-null
                // data counts as success, and the raw flag is copied onto the result.
                if (response?.isSuccess == true || response?.data != null) {
                    val result = CoreResponse.success<VerifyCompleteBean.Result>(response?.data)
                    response?.let { result.setSuccess(it.isSuccess) }
                    return result
                } else if (response?.error != null) {
                    val errorResult = response!!.error
                    val errorCode = errorResult.code
                    val errorMessage = errorResult.message
                    val errorData = errorResult.errorData
                    // As in the config parse, a Result exists only when the error carries
                    // errorData.
                    var result: VerifyCompleteBean.Result? = null
                    if (errorData != null) {
                        result = VerifyCompleteBean.Result()
                        result.errorData = errorData
                    }
                    return CoreResponse.error(errorCode, errorMessage, result)
                }
                return null
            }
        }.asLiveData()
    }

    /**
     * The parameter object is built once, eagerly, and createCall hands that same instance to the
     * API.
     */
    fun queryChildAccountUrl(userToken: String, type: String): LiveData<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>> {
        val param = GetBusinessUrlProtocol.GetUrlParam(userToken, type)
        return object : BaseApiResponse<GetBusinessUrlProtocol.GetUrlResult>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>>> {
                return mApi.queryChildAccountUrl(param)
            }
        }.asLiveData()
    }

    fun queryCountryInfo(): LiveData<CoreResponse<CountriesInfoResult>> {
        return object : BaseApiResponse<CountriesInfoResult>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<CountriesInfoResult>>> {
                // A fresh empty request is created on each createCall invocation, unlike
                // querySupportCountriesList, which builds its request once up front.
                return mApi.queryCountryInfo(VerifyGetCountryBean.Request())
            }
        }.asLiveData()
    }

    fun querySupportCountriesList(): LiveData<CoreResponse<SupportCountriesResult>> {
        val request = VerifyGetSupportCountryBean.Request()
        return object : BaseApiResponse<SupportCountriesResult>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<SupportCountriesResult>>> {
                return mApi.querySupportCountriesList(request)
            }
        }.asLiveData()
    }

    /**
     * 获取Captcha html
     */
    fun getCaptchaHtml(processToken: String): LiveData<CoreResponse<GetCaptchaHtml.Result>> {
        // The processToken is the only input and is wrapped in the request before the call is
        // created.
        val request = GetCaptchaHtml.Request(processToken)
        return object : BaseApiResponse<GetCaptchaHtml.Result>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<GetCaptchaHtml.Result>>> {
                return mApi.getCaptchaHtml(request)
            }
        }.asLiveData()
    }
}
