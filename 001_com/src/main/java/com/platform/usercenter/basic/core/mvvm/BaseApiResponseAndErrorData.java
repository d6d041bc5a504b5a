package com.platform.usercenter.basic.core.mvvm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

/**
 * One server call whose error carries typed data; the subclass turns the reply into a
 * CoreResponse.
 */
public abstract class BaseApiResponseAndErrorData<T, E> {

    @NonNull
    public abstract LiveData<ApiResponse<CoreResponseAndError<T, E>>> createCall();

    public abstract CoreResponse<T> parseCoreResponse(CoreResponseAndError<T, E> response);

    public LiveData<CoreResponse<T>> asLiveData() {
        return Transformations.map(createCall(), api -> {
            if (api.isSuccessful() && api.body != null) {
                return parseCoreResponse(api.body);
            }
            return CoreResponse.error(api.code, api.errorMessage, null);
        });
    }
}
