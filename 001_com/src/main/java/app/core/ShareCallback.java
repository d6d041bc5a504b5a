package app.core;

import org.brivirel.features.service.share.Platform;

/**
 * Hears how a share to a platform ended.
 */
public interface ShareCallback {
    void onSuccess(Platform platform);

    void onCancel(Platform platform);

    void onError(Platform platform, String message);
}
