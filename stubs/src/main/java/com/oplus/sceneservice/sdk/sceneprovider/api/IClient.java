// Stand-in for the scene service SDK (com.oplus.sceneservice.sdk, the device's scene service; no registry serves
// it): called members only. Off such a system no scene is subscribed, every scene is inactive and there is no
// user profile.
package com.oplus.sceneservice.sdk.sceneprovider.api;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.List;

/** Hears the scene events of the scenes a client subscribed to. */
public interface IClient {
    void handleSceneEvent(int eventId, Bundle bundle);

    void handleSceneEvent(int eventId, List<? extends Parcelable> list);
}
