package app.core;

import com.oplus.nearx.track.TrackApi;

/**
 * Whether the statistics SDK (3.0, the track SDK) has been initialised for an app id: events of an
 * app id that was not initialised would be dropped.
 */
public class SdkInitChecker {
    private static final SdkInitChecker INSTANCE = new SdkInitChecker();

    public static SdkInitChecker getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized(int appId) {
        return TrackApi.getInstance(appId).isInit();
    }
}
