package com.syvonix.mop.cast.apis.dlna.dmc.b;

/** Answers a query of a device: the data, or null and why. */
public interface GetInfoCallback<T> {
    void onGetInfoResult(T data, String errorMessage);
}
