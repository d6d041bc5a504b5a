/*
 * Wraps the caller's callback for a token refresh. It stores any returned AuthResponse for the
 * appId, reports the response to the frequency controller under the getRefreshApiFreqName key used
 * for the check, and only then forwards the response, so the cache and controller are updated
 * before the caller reacts.
 */
package com.calnotec

import android.content.Context
import com.calnotec.FreqNames.getRefreshApiFreqName
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcRequestHelper

class RefreshTokenResponseCallback internal constructor(private val traceId: String, private val context: Context,
    private val appId: String, private val freqController: FreqController?, private val callback: (AcApiResponse<AuthResponse>) -> Unit) : (AcApiResponse<AuthResponse>) -> Unit {
    override fun invoke(response: AcApiResponse<AuthResponse>) {
        AcLogUtil.i("AcRefreshTokenApi", "refreshToken response code: "
                + response.code + ", data is null? " + (response.data == null)
                + ", traceId: $traceId")
        // Error responses carry null data, so the stored auth stays as it was on failure.
        if (response.data != null) {
            AcRequestHelper.saveAuthResponse(context, response.data!!, appId)
        }
        freqController!!.apiResponse(getRefreshApiFreqName(appId), response)
        callback.invoke(response)
    }
}
