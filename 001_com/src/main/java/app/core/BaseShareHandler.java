package app.core;

import android.app.Activity;
import android.content.Intent;

import org.brivirel.features.service.share.Platform;

/**
 * A share handler of one platform's SDK, run from the page's activity with the page's share request.
 */
public abstract class BaseShareHandler {
    private final Activity activity;
    private final ShareRequest request;
    private final Platform platform;

    public BaseShareHandler(Activity activity, ShareRequest request, Platform platform) {
        this.activity = activity;
        this.request = request;
        this.platform = platform;
    }

    public Activity getActivity() {
        return activity;
    }

    public ShareRequest getRequest() {
        return request;
    }

    public Platform getPlatform() {
        return platform;
    }

    /** Whether the request carries the platform's app id, without which the SDK can't be used. */
    public abstract boolean isAppIdConfigured();

    /** Whether the platform's app can take the share. */
    public abstract boolean isSupported();

    public abstract void doShare(ShareRequest request, ShareCallback callback);

    public abstract void release();

    /** The activity's result, handed on from the page's activity; the base has nothing to do with it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Shares the request again, to the same callback. */
    public void retry(ShareCallback callback) {
        doShare(request, callback);
    }

    /** Tells the callback that the share to this platform failed, and why. */
    public void onShareFailed(ShareCallback callback, String message) {
        callback.onError(platform, message);
    }
}
