/*
 * Implements the repository by wrapping each call to the injected remote data source in a
 * BaseNetworkBound built with an anonymous BaseProtocolNoTokenHandle. Control passes from a public
 * method to that handler's createCall, which forwards the arguments to mRemote. The resulting
 * LiveData of CoreResponse goes to BaseNetworkBound, and asLiveData hands the caller the LiveData
 * of Resource. The only state is the remote source, and the methods need no order among
 * themselves. Every method repeats one pattern and differs only in the remote method called and
 * its result type.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.basic.core.mvvm.BaseNetworkBound
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandle
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetBusinessUrlProtocol
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetCaptchaHtml
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource
import javax.inject.Inject

/**
 * The only state is the constructor-injected remote source, so each method call builds its own
 * BaseNetworkBound and nothing is shared between calls.
 */
class VerifySysBasicRepository @Inject constructor(private var mRemote: RemoteVerifySysBasicDataSource) :
    IVerifySysBasicRepository {

    /**
     * 校验终端配置信息
     */
    override fun queryVerifyClientConfig(mk: String?, ms: String?, appId: String?, businessId: String?,
                                         deviceId: String?,
                                         ssoId: String?,
                                         userToken: String?,
                                         processToken: String?,
                                         captchaCode: String?,
                                         checkEnvStr: String?): LiveData<Resource<VerifyConfigBean.Result>> {
        // createCall is the only hook overridden; when it runs is up to BaseNetworkBound, not this
        // method.
        return BaseNetworkBound(object : BaseProtocolNoTokenHandle<VerifyConfigBean.Result>() {
            public override fun createCall(): LiveData<CoreResponse<VerifyConfigBean.Result>> {
                // The handler captures the parameters of this call and forwards them in the
                // interface's order, ssoId included, to the remote source.
                return mRemote.queryVerifyClientConfig(mk, ms, appId, businessId, deviceId, ssoId,
                    userToken, processToken, captchaCode, checkEnvStr)
            }
        }).asLiveData()
    }

    /**
     * 终端信息输入并校验
     */
    override fun completeVerifyInfo(mk: String?, ms: String?, appId: String?, businessId: String?, deviceId: String?,
                                    userToken:String?, processToken:String?,
                                    captchaCode: String?,
                                    checkEnvStr: String?): LiveData<Resource<VerifyCompleteBean.Result>> {
        return BaseNetworkBound(object : BaseProtocolNoTokenHandle<VerifyCompleteBean.Result>() {
            public override fun createCall(): LiveData<CoreResponse<VerifyCompleteBean.Result>> {
                // Same forwarding as the config query but without ssoId, so the remote method's
                // argument list is one shorter.
                return mRemote.completeVerifyInfo(mk, ms, appId, businessId, deviceId,
                    userToken, processToken, captchaCode, checkEnvStr)
            }
        }).asLiveData()
    }

    /**
     * 查询子账号链接
     */
    override fun queryChildAccountUrl(userToken: String, type: String): LiveData<Resource<GetBusinessUrlProtocol.GetUrlResult>> {
        return BaseNetworkBound(object : BaseProtocolNoTokenHandle<GetBusinessUrlProtocol.GetUrlResult>() {
            public override fun createCall(): LiveData<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>> {
                // Both values are non-null here, so no null reaches the remote call from this
                // method.
                return mRemote.queryChildAccountUrl(userToken, type)
            }
        }).asLiveData()
    }

    /**
     * 查询推荐国家
     */
    override fun queryCountryInfo(): LiveData<Resource<CountriesInfoResult>> {
        return BaseNetworkBound(object : BaseProtocolNoTokenHandle<CountriesInfoResult>() {
            public override fun createCall(): LiveData<CoreResponse<CountriesInfoResult>> {
                // No arguments: the request depends only on the remote source.
                return mRemote.queryCountryInfo()
            }
        }).asLiveData()
    }

    /**
     * 查询支持国家
     */
    override fun querySupportCountriesList(): LiveData<Resource<SupportCountriesResult>> {
        return BaseNetworkBound(object : BaseProtocolNoTokenHandle<SupportCountriesResult>() {
            public override fun createCall(): LiveData<CoreResponse<SupportCountriesResult>> {
                // Same no-argument pattern as queryCountryInfo, with SupportCountriesResult as the
                // result type.
                return mRemote.querySupportCountriesList()
            }
        }).asLiveData()
    }

    /**
     * Fetches captcha HTML for a non-null processToken; the same token type is an optional
     * argument of the two verification calls.
     */
    override fun getCaptchaHtml(processToken: String): LiveData<Resource<GetCaptchaHtml.Result>> {
        return BaseNetworkBound(object : BaseProtocolNoTokenHandle<GetCaptchaHtml.Result>() {
            public override fun createCall(): LiveData<CoreResponse<GetCaptchaHtml.Result>> {
                // The token is passed unchanged; any check on it is left to the remote source.
                return mRemote.getCaptchaHtml(processToken)
            }
        }).asLiveData()
    }
}
