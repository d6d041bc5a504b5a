/*
 * Host-side ad service for the game core. It initializes the ad SDK for an activity with init info
 * and a communicator. It shows and hides splash ads and opens an event channel that reports back
 * through AdEventCommunicator. It also forwards named calls with JSON payloads and finally
 * destroys the SDK.
 */
package com.nearme.play.facade;

import android.app.Activity;

import com.nearme.play.context.AdEventCommunicator;
import com.nearme.play.context.AdInitCommunicator;
import com.nearme.play.context.SdkCallback;
import com.nearme.play.context.SplashAdListener;
import com.nearme.play.game.AdInitInfo;

/**
 * minigame core part -- > host app. 负责广告相关业务。
 */
public interface IMobAd<T> extends IFacade {
    
    void initAdSDK(Activity act, AdInitInfo info, AdInitCommunicator communicator);
    
    void showSplashAd(Activity activity, String appId, String token, boolean transparent, SplashAdListener listener);
    
    void hideSplashAd();
    
    void setupNotifyChannel(Activity activity, AdEventCommunicator communicator);
    
    /**
     * Named call with a JSON string; any result comes back through the given callback.
     */
    void onCallFuncOnUiThread(String name, String json, SdkCallback newSdkCallback);
    
    void destroyAdSdk();
}
