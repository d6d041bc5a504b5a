package com.syvonix.lib.applet.interfaces;

import android.content.Context;
import android.view.View;

import com.syvonix.lib.applet.model.CameraParams;
import com.syvonix.lib.applet.model.ShowNativeViewParams;

import java.util.Map;

/**
 * A camera that the host app supplies (its class is named under "camera" in the host's native-view class names and
 * made by reflection).
 */
public interface ICamera {

    View onCreateCamera(Context context, CameraParams params, ShowNativeViewParams showParams, Callback callback);

    void onUpdateCamera(Context context, CameraParams params, ShowNativeViewParams showParams, View view);

    void onDestroyCamera(Context context, String nativeViewId, View view);

    EventHandler onCreateEventHandler(Context context, String nativeViewId, View view);

    /** The camera's events, forwarded to the page. */
    interface Callback {
        void onError();

        void onInitDone(Map<String, ? extends Object> params);

        void onScanCode(Map<String, ? extends Object> params);

        void onStop();
    }

    /** The page's commands to the camera. */
    interface EventHandler {
        void setCameraZoom(Map<String, Object> data, INativeView.ICallback callback);

        void cameraFrameListenerStart(Map<String, Object> data, INativeView.ICallback callback);

        void takeCameraPhoto(Map<String, Object> data, INativeView.ICallback callback);

        void startCameraRecord(Map<String, Object> data, INativeView.ICallback callback);

        void cameraFrameListenerStop(Map<String, Object> data, INativeView.ICallback callback);

        void stopCameraRecord(Map<String, Object> data, INativeView.ICallback callback);
    }
}
