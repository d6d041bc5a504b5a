package com.syvonix.mop.cast.apis.dlna.dmc.b;

/** Told how the play action on the cast device ended. */
public interface PlayActionCallback {
    void onSuccess(Void result);

    void onFailed(String errorMessage);
}
