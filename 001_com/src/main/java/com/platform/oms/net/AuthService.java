package com.platform.oms.net;

import androidx.lifecycle.LiveData;

import com.platform.oms.bean.OMSOAuthResult;
import com.platform.oms.bean.response.OMSUserAuthInfoResponse;
import com.platform.oms.bean.response.OMSUserAuthResponse;
import com.platform.usercenter.basic.core.mvvm.ApiResponse;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.CoreResponseAndError;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The authorisation server's calls; each request is its bean's fields as a flat JSON object.
 */
public interface AuthService {

    @POST("api/oauth/ask-auth")
    LiveData<ApiResponse<CoreResponseAndError<OMSOAuthResult, OMSOAuthResult.OMSOAuthError>>> askAuth(@Body Map<String, String> request);

    @POST("api/oauth/ask-auth-no-token")
    LiveData<ApiResponse<CoreResponseAndError<OMSOAuthResult, OMSOAuthResult.OMSOAuthError>>> askAuthNoToken(@Body Map<String, String> request);

    @POST("api/oauth/user-auth")
    LiveData<ApiResponse<CoreResponse<OMSUserAuthResponse>>> auth(@Body Map<String, String> request);

    @POST("api/oauth/user-auth-from-h5")
    LiveData<ApiResponse<CoreResponse<OMSUserAuthResponse>>> authFromH5(@Body Map<String, String> request);

    @POST("api/oauth/user-auth-info")
    LiveData<ApiResponse<CoreResponse<OMSUserAuthInfoResponse>>> getUserAuthInfo(@Body Map<String, String> request);
}
