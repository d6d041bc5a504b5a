package com.platform.usercenter.basic.core.mvvm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

/**
 * One server call whose reply is a plain CoreResponse; a failed HTTP call becomes an error
 * response with the HTTP code.
 */
public abstract class BaseApiResponse<T> {

    @NonNull
    public abstract LiveData<ApiResponse<CoreResponse<T>>> createCall();

    public LiveData<CoreResponse<T>> asLiveData() {
        return Transformations.map(createCall(), api -> {
            if (api.isSuccessful() && api.body != null) {
                return api.body;
            }
            return CoreResponse.error(api.code, api.errorMessage, null);
        });
    }
}
