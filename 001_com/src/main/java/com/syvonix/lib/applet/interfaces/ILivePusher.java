package com.syvonix.lib.applet.interfaces;

import android.content.Context;
import android.view.View;

import com.syvonix.lib.applet.model.LivePusherParams;
import com.syvonix.lib.applet.model.ShowNativeViewParams;

import java.util.Map;

/**
 * A live-stream pusher (camera to stream) that the host app supplies, made by reflection like {@link ILivePlayer}.
 * States: 32 and 37 are pushing, 34 is stopped for a page change.
 */
public interface ILivePusher {

    ShowNativeViewParams getShowNativeViewParams();

    LivePusherParams getLivePusherParams();

    int getState();

    void setBooleanValue(String key, boolean value);

    boolean getBooleanValue(String key);

    View onCreateLivePusher(Context context, LivePusherParams params, ShowNativeViewParams showParams, Callback callback);

    void onUpdateLivePusher(Context context, LivePusherParams params, ShowNativeViewParams showParams, View view);

    void onDestroyLivePusher(Context context, String nativeViewId, View view);

    EventHandler onCreateEventHandler(Context context, String nativeViewId, View view);

    void onPagePause(boolean isSystemPause);

    void onPageResume(boolean isSystemResume);

    /** The pusher's events, forwarded to the page. */
    interface Callback {
        void onStateChange(Map<String, ? extends Object> data);

        void onNetStatus(Map<String, ? extends Object> data);

        void onAudioVolumeNotify(Map<String, ? extends Object> data);

        void onError(Map<String, ? extends Object> data);

        void onBgmStart();

        void onBgmProgress(Map<String, ? extends Object> data);

        void onBgmComplete();
    }

    /** The page's commands to the pusher. */
    interface EventHandler {
        void livePusherStart(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePusherStop(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePusherPause(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePusherResume(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePusherStartPreview(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePusherStopPreview(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePusherSwitchCamera(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePusherToggleTorch(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePusherSnapshot(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePusherPlayBGM(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePusherPauseBGM(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePusherResumeBGM(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePusherStopBGM(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePusherSetBGMVolume(Map<String, ? extends Object> data, INativeView.ICallback callback);

        void livePusherSetMICVolume(Map<String, ? extends Object> data, INativeView.ICallback callback);
    }
}
