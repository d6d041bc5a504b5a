/*
 * Retrofit interface for refreshing a token. It posts the request body with caller-built headers
 * and returns a Call, so the caller decides whether to execute or enqueue it.
 */
package com.calnotec

import com.platform.account.net.netrequest.annotation.NoDynamicHost
import com.platform.account.net.netrequest.uc.CoreResponse
import com.platform.usercenter.account.ams.apis.beans.AcRefreshTokenResponse
import com.platform.usercenter.account.ams.apis.beans.RefreshTokenRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface RefreshTokenService {
    @POST("api/token/refresh")
    @NoDynamicHost
    fun tokenRefresh(
        @HeaderMap headerMap: Map<String, String>,
        @Body request: RefreshTokenRequest
    ): Call<CoreResponse<AcRefreshTokenResponse>>
}
