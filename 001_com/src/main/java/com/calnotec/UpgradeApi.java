/*
 * Retrofit interface for the check-upgrade endpoint: it POSTs an AcCheckUpgradeRequest body with
 * the app id and key as headers, tagged with AcNeedEncrypt version v1, and returns a Call for a
 * CoreResponse-wrapped AcCheckUpgradeResponse.
 */
package com.calnotec;

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeRequest;
import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeResponse;
import com.platform.account.net.netrequest.uc.CoreResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UpgradeApi {
    @AcNeedEncrypt(version = "v1")
    @POST("uc/v1/verification/check-upgrade")
    Call<CoreResponse<AcCheckUpgradeResponse>> checkUpgrade(@Header("X-Biz-AppId") String str, @Header("X-Biz-AppKey") String str2, @Body AcCheckUpgradeRequest acCheckUpgradeRequest);
}
