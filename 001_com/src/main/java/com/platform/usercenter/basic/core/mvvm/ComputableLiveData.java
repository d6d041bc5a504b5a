package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;

/**
 * A value computed off the main thread when the LiveData gets its first observer.
 */
public abstract class ComputableLiveData<T> {
    private final LiveData<T> mLiveData = new LiveData<T>() {
        @Override
        protected void onActive() {
            AppExecutors.getInstance().diskIO().execute(() -> postValue(compute()));
        }
    };

    public LiveData<T> getLiveData() {
        return mLiveData;
    }

    protected abstract T compute();
}
