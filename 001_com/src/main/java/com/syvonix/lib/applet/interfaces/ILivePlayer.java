package com.syvonix.lib.applet.interfaces;

import android.content.Context;
import android.view.View;

import com.syvonix.lib.applet.model.LivePlayerParams;
import com.syvonix.lib.applet.model.ShowNativeViewParams;

import java.util.Map;

/**
 * A live-stream player that the host app supplies (its class is named in the host's native-view class names and
 * made by reflection). States: 22 and 27 are playing, 24 is stopped for a page change.
 */
public interface ILivePlayer {

    ShowNativeViewParams getShowNativeViewParams();

    LivePlayerParams getLivePlayerParams();

    int getState();

    void setBooleanValue(String key, boolean value);

    boolean getBooleanValue(String key);

    View onCreateLivePlayer(Context context, LivePlayerParams params, ShowNativeViewParams showParams, Callback callback);

    void onUpdateLivePlayer(Context context, LivePlayerParams params, ShowNativeViewParams showParams, View view);

    void onDestroyLivePlayer(Context context, String nativeViewId, View view);

    EventHandler onCreateEventHandler(Context context, String nativeViewId, View view);

    void onPagePause(boolean isSystemPause);

    void onPageResume(boolean isSystemResume);

    /** The player's events, forwarded to the page. */
    interface Callback {
        void onStateChange(Map<String, ? extends Object> data);

        void onNetStatus(Map<String, ? extends Object> data);

        void onFullScreenChange(Map<String, ? extends Object> data);

        void onAudioVolumeNotify(Map<String, ? extends Object> data);

        void onObjectFit(Map<String, ? extends Object> data);

        void onEnterPictureInPicture();

        void onLeavePictureInPicture();
    }

    /** The page's commands to the player. */
    interface EventHandler {
        void livePlayerPlay(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void liveplayerPause(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void liveplayerResume(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void liveplayerStop(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePlayerMute(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void liveplayerSnapshot(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void liveplayerRequestFullScreen(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePlayerExitFullScreen(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePlayerExitPictureInPicture(Map<String, ? extends Object> data, INativeView.ICallback callback);
    }
}
