/*
 * Wraps the authorization web calls as LiveData streams of CoreResponse. Each public method builds
 * an anonymous BaseApiResponse or BaseApiResponseAndErrorData. Its createCall flattens the request
 * bean into a string map with a Gson round trip and passes it to the matching AuthService method,
 * and asLiveData exposes the result. The two askAuth variants also supply parseCoreResponse, which
 * maps the combined success-or-error body onto CoreResponse. All calls share one AuthService
 * proxy, taken from the RetrofitHelper singleton when the data source is constructed.
 */
package com.platform.oms.mvvm.datasource;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.bean.OMSOAuthResult;
import com.platform.oms.bean.request.OMSUserAuthInfoRequest;
import com.platform.oms.bean.request.OMSUserAuthRequest;
import com.platform.oms.bean.response.OMSUserAuthInfoResponse;
import com.platform.oms.bean.response.OMSUserAuthResponse;
import com.platform.oms.net.AuthService;
import com.platform.oms.net.RetrofitHelper;
import com.platform.usercenter.basic.core.mvvm.ApiResponse;
import com.platform.usercenter.basic.core.mvvm.BaseApiResponse;
import com.platform.usercenter.basic.core.mvvm.BaseApiResponseAndErrorData;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.CoreResponseAndError;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AuthRemoteDataSource {

    private static final String TAG = "AuthRemoteDataSource";
    private static final String UTF_EIGHT = "utf-8";

    /**
     * Retrofit proxy created once per data source; RetrofitHelper has already built its Retrofit
     * instance by the time getInstance returns, so create can be called straight away.
     */
    private final AuthService mAuthService;

    public AuthRemoteDataSource() {
        this.mAuthService = RetrofitHelper.getInstance().create(AuthService.class);
    }

    public LiveData<CoreResponse<OMSOAuthResult>> askAuth(OMSOAuthRequest request) {
        return new BaseApiResponseAndErrorData<OMSOAuthResult, OMSOAuthResult.OMSOAuthError>() {
            @NonNull
            @Override
            public LiveData<ApiResponse<CoreResponseAndError<OMSOAuthResult, OMSOAuthResult.OMSOAuthError>>> createCall() {
                // The caller's request bean is changed in place: these two flags are fixed to the
                // strings "true" and "false", and the two fields below are replaced by their
                // URL-encoded form, so the caller sees the encoded values afterwards.
                request.showProtocol = "true";
                request.appTrusted = "false";
                try {
                    // URLEncoder applies form encoding, so a scope of "profile openid" is sent as
                    // "profile+openid" and a colon becomes %3A. If encoding throws, the exception
                    // is only logged and any field not yet replaced goes out unchanged.
                    request.scope = URLEncoder.encode(request.scope, UTF_EIGHT);
                    request.authenticationToken = URLEncoder.encode(request.authenticationToken, UTF_EIGHT);
                } catch (UnsupportedEncodingException e) {
                    UCLogUtil.e(TAG, e);
                }
                // Serializing to JSON and reading it back as HashMap<String, String> flattens the
                // bean into key/value pairs for the service call; Gson leaves null fields out by
                // default, so unset fields are not sent at all.
                Gson gson = new Gson();
                String json = gson.toJson(request);
                HashMap<String, String> map = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
                UCLogUtil.d(TAG, "OMSOAuthRequest:" + request);
                return mAuthService.askAuth(map);
            }

            // Three outcomes: a success flag with non-null data gives a success response;
            // otherwise a non-null error gives an error response with its code and message;
            // anything else, such as a null resource or success with neither data nor error,
            // returns null.
            @Override
            public CoreResponse<OMSOAuthResult> parseCoreResponse(CoreResponseAndError<OMSOAuthResult, OMSOAuthResult.OMSOAuthError> resource) {
                if (resource != null && resource.isSuccess() && resource.getData() != null) {
                    CoreResponse<OMSOAuthResult> coreResponse = CoreResponse.success(resource.getData());
                    coreResponse.setSuccess(resource.isSuccess());
                    return coreResponse;
                } else if (resource != null && resource.getError() != null) {
                    int errorCode = resource.getError().code;
                    String errorMsg = resource.getError().message;
                    OMSOAuthResult omsOAuthResult = null;
                    // When the error carries errorData, it is wrapped in a fresh OMSOAuthResult so
                    // callers can read it as the error response's data; without errorData that
                    // data stays null.
                    if (resource.getError().errorData != null) {
                        OMSOAuthResult.OMSOAuthError omsoAuthError = resource.getError().errorData;
                        omsOAuthResult = new OMSOAuthResult();
                        omsOAuthResult.omsoAuthError = omsoAuthError;
                    }
                    return CoreResponse.error(errorCode, errorMsg, omsOAuthResult);
                }
                return null;
            }
        }.asLiveData();
    }

    /**
     * Same flow as askAuth but through the no-token endpoint: only scope is URL-encoded in place,
     * the protocol and trust flags keep whatever the caller set, and parsing keeps the error code
     * and message but drops any errorData.
     */
    public LiveData<CoreResponse<OMSOAuthResult>> askAuthNoToken(OMSOAuthRequest request) {
        return new BaseApiResponseAndErrorData<OMSOAuthResult, OMSOAuthResult.OMSOAuthError>() {
            @NonNull
            @Override
            public LiveData<ApiResponse<CoreResponseAndError<OMSOAuthResult, OMSOAuthResult.OMSOAuthError>>> createCall() {
                try {
                    request.scope = URLEncoder.encode(request.scope, UTF_EIGHT);
                } catch (UnsupportedEncodingException e) {
                    UCLogUtil.e(TAG, e);
                }
                Gson gson = new Gson();
                String json = gson.toJson(request);
                HashMap<String, String> map = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
                return mAuthService.askAuthNoToken(map);
            }

            @Override
            public CoreResponse<OMSOAuthResult> parseCoreResponse(CoreResponseAndError<OMSOAuthResult, OMSOAuthResult.OMSOAuthError> resource) {
                if (resource != null && resource.isSuccess() && resource.getData() != null) {
                    CoreResponse<OMSOAuthResult> coreResponse = CoreResponse.success(resource.getData());
                    coreResponse.setSuccess(resource.isSuccess());
                    return coreResponse;
                } else if (resource != null && resource.getError() != null) {
                    return CoreResponse.error(resource.getError().code, resource.getError().message, null);
                }
                return null;
            }
        }.asLiveData();
    }

    /**
     * Sends the user's authorization request with the same map flattening as above; no
     * parseCoreResponse override is given, and the bean is not modified.
     */
    public LiveData<CoreResponse<OMSUserAuthResponse>> auth(OMSUserAuthRequest request) {
        return new BaseApiResponse<OMSUserAuthResponse>() {
            @NonNull
            @Override
            public LiveData<ApiResponse<CoreResponse<OMSUserAuthResponse>>> createCall() {
                UCLogUtil.d(TAG, "OMSUserAuthRequest:" + request);
                Gson gson = new Gson();
                String json = gson.toJson(request);
                HashMap<String, String> map = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
                return mAuthService.auth(map);
            }
        }.asLiveData();
    }

    /**
     * Identical to auth except that the map is posted through AuthService.authFromH5.
     */
    public LiveData<CoreResponse<OMSUserAuthResponse>> authFromH5(OMSUserAuthRequest request) {
        return new BaseApiResponse<OMSUserAuthResponse>() {
            @NonNull
            @Override
            public LiveData<ApiResponse<CoreResponse<OMSUserAuthResponse>>> createCall() {
                UCLogUtil.d(TAG, "OMSUserAuthRequest:" + request);
                Gson gson = new Gson();
                String json = gson.toJson(request);
                HashMap<String, String> map = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
                return mAuthService.authFromH5(map);
            }
        }.asLiveData();
    }

    public LiveData<CoreResponse<OMSUserAuthInfoResponse>> getUserAuthInfo(OMSUserAuthInfoRequest request) {
        return new BaseApiResponse<OMSUserAuthInfoResponse>() {
            @NonNull
            @Override
            public LiveData<ApiResponse<CoreResponse<OMSUserAuthInfoResponse>>> createCall() {
                // This log runs before isFromSdk is set, so it shows the caller's value of the
                // flag.
                UCLogUtil.d(TAG, "OMSUserAuthInfoRequest:" + request);
                // Set on the bean before serializing so the flag is always part of the map; Gson
                // writes it as true, and reading it back as a String value yields the text "true".
                request.isFromSdk = true;
                Gson gson = new Gson();
                String json = gson.toJson(request);
                HashMap<String, String> map = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
                return mAuthService.getUserAuthInfo(map);
            }
        }.asLiveData();
    }
}
