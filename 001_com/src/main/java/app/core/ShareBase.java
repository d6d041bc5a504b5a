package app.core;

import android.app.Activity;
import android.content.Intent;

import org.brivirel.features.service.share.Platform;

/**
 * A share action of one platform, run from the page's activity with the page's share params.
 */
public abstract class ShareBase {
    private final Activity activity;
    private final ShareParams2 params;
    private final Platform platform;

    public ShareBase(Activity activity, ShareParams2 params, Platform platform) {
        this.activity = activity;
        this.params = params;
        this.platform = platform;
    }

    public Activity getActivity() {
        return activity;
    }

    public Platform getPlatform() {
        return platform;
    }

    public abstract void share(ShareParams2 params, ShareCallback callback);

    public abstract void release();

    /** The activity's result, handed on from the page's activity; the base has nothing to do with it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
