package com.talnetro.dreader.detail.server.listener;

/** Hears the result of a reader data load: the data, or that it failed. */
public interface DataListener<T> {
    void onSuccess(T data);

    void onFailure();
}
