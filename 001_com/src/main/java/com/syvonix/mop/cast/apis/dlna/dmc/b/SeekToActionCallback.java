package com.syvonix.mop.cast.apis.dlna.dmc.b;

/** Told how the seek action (the position sought) on the cast device ended. */
public interface SeekToActionCallback {
    void onSuccess(Long result);

    void onFailed(String errorMessage);
}
