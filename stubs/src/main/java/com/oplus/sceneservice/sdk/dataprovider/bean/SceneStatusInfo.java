// Stand-in for the scene service SDK (com.oplus.sceneservice.sdk, the device's scene service; no registry serves
// it): called members only. Off such a system no scene is subscribed, every scene is inactive and there is no
// user profile.
package com.oplus.sceneservice.sdk.dataprovider.bean;

/** A scene's status; 0 is neither active nor entered. */
public class SceneStatusInfo {
    public int mSceneStatus;
}
