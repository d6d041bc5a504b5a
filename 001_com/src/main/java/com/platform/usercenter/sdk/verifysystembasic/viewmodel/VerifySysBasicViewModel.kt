/*
 * Exposes the verification system's network queries as LiveData. Each one builds a repository
 * request and passes it to ProtocolHelper.runIfNotRunning under a key named after the method. The
 * view model keeps no state of its own: the injected repository does the requests and the helper
 * mediates them. gatherInfo works apart from the queries. It reads encoded device info through
 * RiskProbe and returns it only when the encoded size stays within a fixed limit.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.platform.usercenter.BaseApp
import com.platform.usercenter.basic.core.mvvm.ComputableLiveData
import com.platform.usercenter.basic.core.mvvm.ProtocolHelper
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetBusinessUrlProtocol
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetCaptchaHtml
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.repository.IVerifySysBasicRepository
import com.oplus.omes.orp.envcheck.RiskProbe

import app.core.CharsetConstants

import javax.inject.Inject

const val ERROR_CODE_11205 = 11205

const val ERROR_CODE_11207 = 11207

const val ERROR_CODE_1117001 = 1117001

class VerifySysBasicViewModel @Inject constructor(
    private val mRepository: IVerifySysBasicRepository,
    private val mProtocolHelper: ProtocolHelper
) : ViewModel() {

    /**
     * The repository LiveData is built on every call, before runIfNotRunning receives it, because
     * Kotlin evaluates arguments first. The same holds for each query method below.
     */
    fun queryVerifyClientConfig(mspKey: String?, mspSecret: String?, appId: String?,
                                businessId: String?, deviceId: String?, ssoId: String?,
                                userToken: String?, processToken: String?, captchaCode: String?,
                                checkEnvStr: String?, validateSdkVersion: String
    ): LiveData<Resource<VerifyConfigBean.Result>> =
        mProtocolHelper.runIfNotRunning("queryVerifyClientConfig",
            mRepository.queryVerifyClientConfig(mspKey, mspSecret, appId, businessId,
                deviceId, ssoId, userToken, processToken, captchaCode, checkEnvStr))

    fun completeVerifyInfo(mspKey: String?, mspSecret: String?, appId: String?, businessId: String?,
                           deviceId: String?, userToken: String?, processToken: String?,
                           captchaCode: String?, envStr: String?): LiveData<Resource<VerifyCompleteBean.Result>> =
        mProtocolHelper.runIfNotRunning("completeVerifyInfo",
            mRepository.completeVerifyInfo(mspKey, mspSecret, appId, businessId,
                deviceId, userToken, processToken, captchaCode, envStr))

    fun queryCountryInfo(): LiveData<Resource<CountriesInfoResult>> =
        mProtocolHelper.runIfNotRunning("queryCountryInfo", mRepository.queryCountryInfo())

    fun querySupportCountriesList(): LiveData<Resource<SupportCountriesResult>> = mProtocolHelper
        .runIfNotRunning("querySupportCountriesList", mRepository.querySupportCountriesList())

    fun queryChildAccountUrl(userToken: String, type: String): LiveData<Resource<GetBusinessUrlProtocol.GetUrlResult>> =
        mProtocolHelper.runIfNotRunning("queryChildAccountUrl",
            mRepository.queryChildAccountUrl(userToken, type))

    fun getCaptchaHtml(processToken: String): LiveData<Resource<GetCaptchaHtml.Result>> =
        mProtocolHelper.runIfNotRunning("getCaptchaHtml", mRepository.getCaptchaHtml(processToken))

    /**
     * A new ComputableLiveData object is created on every call, and none is cached in this view
     * model.
     */
    fun gatherInfo(): ComputableLiveData<String> = object : ComputableLiveData<String>() {
        override fun compute(): String {
            val infoStr = RiskProbe.gatherEncodedInfos(BaseApp.mContext)
            // The size is measured in bytes of CharsetConstants.DEFAULT_CHARSET, not in
            // characters, so a multibyte character counts more than once toward the limit.
            val buffer = infoStr?.toByteArray(charset = CharsetConstants.DEFAULT_CHARSET)
            // 限制上传至后台的信息大小,1m
            if ((buffer?.size ?: 0) > 1024 * 1024 || infoStr == null) {
                // The limit is 1024 * 1024 = 1,048,576 bytes. A result of exactly 1,048,576 bytes
                // passes, while a 1,048,577-byte result comes back as an empty string. A null
                // infoStr gives a null buffer, which counts as size 0, so only the explicit null
                // check turns it into an empty string.
                return ""
            }
            return infoStr
        }
    }
}
