package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one request per key in flight: asking again while the first is still loading hands back
 * the first request's LiveData, and the key is free again once it has a result.
 */
public class ProtocolHelper {
    private final Map<String, LiveData<?>> mRunning = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> LiveData<Resource<T>> runIfNotRunning(String key, LiveData<Resource<T>> source) {
        LiveData<?> running = mRunning.get(key);
        if (running != null) {
            return (LiveData<Resource<T>>) running;
        }
        MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();
        result.addSource(source, resource -> {
            result.setValue(resource);
            if (resource == null || !Resource.isLoading(resource.status)) {
                mRunning.remove(key);
                result.removeSource(source);
            }
        });
        mRunning.put(key, result);
        return result;
    }
}
