// Stand-in for the scene service SDK (com.oplus.sceneservice.sdk, the device's scene service; no registry serves
// it): called members only. Off such a system no scene is subscribed, every scene is inactive and there is no
// user profile.
package com.oplus.sceneservice.sdk;

import com.oplus.sceneservice.sdk.sceneprovider.api.IClient;

public class SDKInit {
    public static void init(android.content.Context context) {
    }

    public static void enableLogSwitch(boolean enable) {
    }

    public static void addClient(IClient client) {
    }

    public static void removeClient(IClient client) {
    }
}
