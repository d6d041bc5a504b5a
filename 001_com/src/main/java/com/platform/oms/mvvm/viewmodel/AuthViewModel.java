package com.platform.oms.mvvm.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.bean.OMSOAuthResult;
import com.platform.oms.bean.request.OMSUserAuthInfoRequest;
import com.platform.oms.bean.request.OMSUserAuthRequest;
import com.platform.oms.bean.response.OMSUserAuthInfoResponse;
import com.platform.oms.bean.response.OMSUserAuthResponse;
import com.platform.oms.mvvm.datasource.AuthRemoteDataSource;
import com.platform.usercenter.basic.core.mvvm.BaseNetworkBound;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandle;

/**
 * The authorisation calls as Resource streams for the pages: loading, then success or error.
 */
public class AuthViewModel extends ViewModel {
    private AuthRemoteDataSource mDataSource;

    private AuthRemoteDataSource dataSource() {
        if (mDataSource == null) {
            mDataSource = new AuthRemoteDataSource();
        }
        return mDataSource;
    }

    private static <T> LiveData<Resource<T>> bound(LiveData<CoreResponse<T>> call) {
        return new BaseNetworkBound<>(new BaseProtocolNoTokenHandle<T>() {
            @Override
            public LiveData<CoreResponse<T>> createCall() {
                return call;
            }
        }).asLiveData();
    }

    public LiveData<Resource<OMSOAuthResult>> askAuth(OMSOAuthRequest request) {
        return bound(dataSource().askAuth(request));
    }

    public LiveData<Resource<OMSOAuthResult>> askAuthNoToken(OMSOAuthRequest request) {
        return bound(dataSource().askAuthNoToken(request));
    }

    public LiveData<Resource<OMSUserAuthResponse>> auth(OMSUserAuthRequest request) {
        return bound(dataSource().auth(request));
    }

    public LiveData<Resource<OMSUserAuthResponse>> authFromH5(OMSUserAuthRequest request) {
        return bound(dataSource().authFromH5(request));
    }

    public LiveData<Resource<OMSUserAuthInfoResponse>> getUserAuthInfo(OMSUserAuthInfoRequest request) {
        return bound(dataSource().getUserAuthInfo(request));
    }
}
