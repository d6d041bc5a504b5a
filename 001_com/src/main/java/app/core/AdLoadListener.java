package app.core;

/**
 * Told once how a load of an ad unit ended: the ads are then in AdManager's cache, or the load
 * failed with the SDK's code and message.
 */
public interface AdLoadListener {
    void onAdSuccess();

    void onAdFailed(int code, String msg);
}
