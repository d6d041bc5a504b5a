// Stand-in for the scene service SDK (com.oplus.sceneservice.sdk, the device's scene service; no registry serves
// it): called members only. Off such a system no scene is subscribed, every scene is inactive and there is no
// user profile.
package com.oplus.sceneservice.sdk.dataprovider.api;

import android.content.Context;

import com.oplus.sceneservice.sdk.dataprovider.bean.SceneStatusInfo;
import com.oplus.sceneservice.sdk.dataprovider.bean.UserProfileInfo;

public class DataAbilityApi {
    public static final DataAbilityApi INSTANCE = new DataAbilityApi();

    public SceneStatusInfo querySceneStatusByName(String sceneName, Context context) {
        return new SceneStatusInfo();
    }

    public UserProfileInfo queryFinalUserProfile(Context context) {
        return null;
    }
}
