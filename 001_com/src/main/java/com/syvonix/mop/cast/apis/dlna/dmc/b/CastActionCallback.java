package com.syvonix.mop.cast.apis.dlna.dmc.b;

/** Told how the cast (set the device's media) action on the cast device ended. */
public interface CastActionCallback {
    void onSuccess(String result);

    void onFailed(String errorMessage);
}
