package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandle;

/**
 * Runs one call and reports it as Resource: loading first, then success with the data, or error
 * with the server's code and message (a missing reply is error -1).
 */
public class BaseNetworkBound<T> {
    private final MediatorLiveData<Resource<T>> mResult = new MediatorLiveData<>();

    public BaseNetworkBound(BaseProtocolNoTokenHandle<T> handle) {
        mResult.setValue(Resource.loading(null));
        LiveData<CoreResponse<T>> source = handle.createCall();
        mResult.addSource(source, response -> {
            mResult.removeSource(source);
            if (response == null) {
                mResult.setValue(Resource.error(-1, null, null));
            } else if (response.isSuccess()) {
                mResult.setValue(Resource.success(response.data));
            } else if (response.error != null) {
                mResult.setValue(Resource.error(response.error.code, response.error.message, response.data));
            } else {
                mResult.setValue(Resource.error(-1, null, response.data));
            }
        });
    }

    public LiveData<Resource<T>> asLiveData() {
        return mResult;
    }
}
