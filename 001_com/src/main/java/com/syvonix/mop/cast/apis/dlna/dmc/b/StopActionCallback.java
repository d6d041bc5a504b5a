package com.syvonix.mop.cast.apis.dlna.dmc.b;

/** Told how the stop action on the cast device ended. */
public interface StopActionCallback {
    void onSuccess(Void result);

    void onFailed(String errorMessage);
}
