// Stands in for the camera device's preview view (a device: no camera here). It keeps the settings
// the page gives, shows no preview, and answers a start or a capture with the component's error paths.
package org.brivirel.webviewapp.component.camera;

import android.content.Context;
import android.widget.FrameLayout;

import app.core.ImageSourceInfo;

import java.util.HashMap;

import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraView extends FrameLayout {
    public static final String NO_CAMERA = "camera not available";

    public interface OnCameraPermissionListener {
        void onCameraPermission(String reason);
    }

    public interface OnCameraStopListener {
        void onCameraStop(String reason);
    }

    public interface OnCameraInitDoneListener {
        void onCameraInitDone(HashMap result);
    }

    /** Told of preview frames; the stand-in has none. */
    public interface OnCameraFrameListener {
        void onCameraFrame(int width, int height, byte[] frame, long time);
    }

    public interface TakePhotoCallback {
        void onPhotoTaken(ImageSourceInfo imageSourceInfo);
    }

    public interface ResultCallback {
        void onResult(int status, JSONObject object);
    }

    private CameraComponent component;
    private OnCameraPermissionListener permissionListener;
    private OnCameraStopListener stopListener;
    private OnCameraInitDoneListener initDoneListener;
    private OnCameraFrameListener frameListener;
    private int flashMode = 3;
    private int lensMode = 0;
    private String previewQuality = "medium";
    private String photoQuality = "medium";
    private String sceneMode = "";
    private int exposureCompensation = 0;
    private int fpsMin = -1;
    private int fpsMax = -1;
    private boolean autoExposureLock;
    private boolean autoWhiteBalanceLock;

    public CameraView(Context context) {
        super(context);
    }

    public void setNativeComponent(CameraComponent component) {
        this.component = component;
    }

    public void initProps(JSONObject props) {
        if (props != null) {
            flashMode = CameraComponent.parseFlashMode(props.optString(CameraComponent.flashKey));
            lensMode = CameraComponent.parseDevicePosition(props.optString(CameraComponent.devicePositionKey));
        }
    }

    public void setOnCameraPermissionListener(OnCameraPermissionListener listener) {
        permissionListener = listener;
    }

    public void setOnCameraStopListener(OnCameraStopListener listener) {
        stopListener = listener;
    }

    public void setOnCameraInitDoneListener(OnCameraInitDoneListener listener) {
        initDoneListener = listener;
    }

    public void setOnCameraFrameListener(OnCameraFrameListener listener) {
        frameListener = listener;
    }

    /** No camera opens: the page's binderror listener is told. */
    public void startCamera() {
        if (permissionListener != null) {
            permissionListener.onCameraPermission(NO_CAMERA);
        }
    }

    public void stopCamera() {
    }

    /** No preview runs: the frame listener is never told. */
    public void startFrameListener() {
    }

    public void stopFrameListener() {
    }

    public void onHostResume() {
    }

    public void onHostPause() {
    }

    /** No camera to capture with: the answer carries the generic error code and no image. */
    public void takePhoto(TakePhotoCallback callback) {
        callback.onPhotoTaken(new ImageSourceInfo(Response.CODE_GENERIC_ERROR, null, NO_CAMERA));
    }

    public void setSceneMode(String mode, ResultCallback callback) {
        sceneMode = mode;
        answer(callback, CameraComponent.sceneModeKey, mode);
    }

    public void setPreviewFpsRange(int min, int max, ResultCallback callback) {
        fpsMin = min;
        fpsMax = max;
        getPreviewFpsRange(callback);
    }

    public void getPreviewFpsRange(ResultCallback callback) {
        JSONObject range = new JSONObject();
        try {
            range.put(CameraComponent.minKey, fpsMin).put(CameraComponent.maxKey, fpsMax);
        } catch (JSONException e) {
            // keys are plain strings
        }
        answer(callback, CameraComponent.previewFpsRangeKey, range);
    }

    /** No camera: it supports no range. */
    public void getSupportedPreviewFpsRange(ResultCallback callback) {
        answer(callback, CameraComponent.previewFpsRangeKey, null);
    }

    public void setExposureCompensation(int value, ResultCallback callback) {
        exposureCompensation = value;
        getExposureCompensation(callback);
    }

    public void getExposureCompensation(ResultCallback callback) {
        answer(callback, CameraComponent.exposureCompensationKey, exposureCompensation);
    }

    /** No camera: it offers no range. */
    public void getExposureCompensationRange(ResultCallback callback) {
        answer(callback, CameraComponent.exposureCompensationKey, null);
    }

    private static void answer(ResultCallback callback, String key, Object value) {
        JSONObject object = new JSONObject();
        try {
            object.putOpt(key, value);
        } catch (JSONException e) {
            // keys are plain strings
        }
        callback.onResult(Response.CODE_SUCCESS, object);
    }

    public void setAutoExposureLock(boolean lock) {
        autoExposureLock = lock;
    }

    public void setAutoWhiteBalanceLock(boolean lock) {
        autoWhiteBalanceLock = lock;
    }

    public int getFlash() {
        return flashMode;
    }

    public void setFlashLightMode(int mode) {
        flashMode = mode;
    }

    public void setLensMode(int mode) {
        lensMode = mode;
    }

    public void setPreviewQuality(String quality) {
        previewQuality = quality;
    }

    public void setPhotoQuality(String quality) {
        photoQuality = quality;
    }
}
