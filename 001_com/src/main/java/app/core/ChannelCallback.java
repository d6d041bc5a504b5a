package app.core;

/** Hears whether a message channel's send or close went through. */
public interface ChannelCallback {
    void onSuccess();

    void onFail();
}
