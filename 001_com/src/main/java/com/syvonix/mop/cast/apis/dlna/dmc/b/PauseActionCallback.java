package com.syvonix.mop.cast.apis.dlna.dmc.b;

/** Told how the pause action on the cast device ended. */
public interface PauseActionCallback {
    void onSuccess(Void result);

    void onFailed(String errorMessage);
}
