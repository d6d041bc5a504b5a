// Stand-in for the scene service SDK (com.oplus.sceneservice.sdk, the device's scene service; no registry serves
// it): called members only. Off such a system no scene is subscribed, every scene is inactive and there is no
// user profile.
package com.oplus.sceneservice.sdk.sceneprovider.api;

public class SceneAbilityApi {
    /** The service's answer when it cannot take the subscription. */
    public static final int RESULT_NOT_SUPPORTED = -1;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public int subscribeScene(String sceneIds) {
            return RESULT_NOT_SUPPORTED;
        }

        public int unSubscribeScene(String sceneIds) {
            return RESULT_NOT_SUPPORTED;
        }
    }
}
