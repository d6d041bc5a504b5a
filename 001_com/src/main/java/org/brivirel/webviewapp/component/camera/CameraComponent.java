/*
 * Connects an "n-camera" widget declared by the page to a native CameraView held in hostView.
 * applyProps turns attribute strings into view settings, and the bind* attributes install
 * listeners that send camera events back to the page through sendEvent. dispatchMethod routes
 * named bridge calls to photo capture and preview settings. Only takePhoto and setSceneMode reply
 * through the request's callback. Activity resume and pause restart and stop the camera once
 * setComponentCallback has registered this component, and destroy undoes that registration and
 * clears the view's listeners.
 */
package org.brivirel.webviewapp.component.camera;

import app.core.ComponentLifecycleHelper;
import app.core.FileCacheProvider;
import app.core.ImageSourceInfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.component.bridge.ActivityStateListener;
import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.component.NativeComponent;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.brivirel.webviewapp.extentions.WidgetSchema;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The schema declares six attributes, but applyProps also handles "resolution", which is not among
 * them.
 */
@WidgetSchema(
        name = "n-camera",
        attributes = {
            @ParamSchema(param = "devicePosition"),
            @ParamSchema(param = "flash"),
            @ParamSchema(param = "frameSize"),
            @ParamSchema(param = "binderror"),
            @ParamSchema(param = "bindstop"),
            @ParamSchema(param = "bindinitdone")
        })
public class CameraComponent extends NativeComponent<CameraView>
        implements ActivityStateListener {
    // Tag used by every Log call in this class; it is static but not final, so changing it affects
    // all instances.
    public static String logTag = "camera";

    // attribute
    public static final String devicePositionKey = "devicePosition";
    public static final String flashKey = "flash";
    public static final String frameSizeKey = "frameSize";
    // Read by applyProps; "normal" is treated as "medium" before it reaches setResolution.
    public static final String resolutionKey = "resolution";
    public static final String binderrorKey = "binderror";
    public static final String bindstopKey = "bindstop";
    public static final String bindinitdoneKey = "bindinitdone";

    public static final String autoExposureLockKey = "autoexposurelock";
    public static final String autoWhiteBalanceLockKey = "autowhitebalancelock";
    // Names of request argument fields: quality for takePhoto, scenemode for setSceneMode,
    // previewfpsrange with its min/max members, and exposurecompensation.
    public static final String qualityKey = "quality";
    public static final String sceneModeKey = "scenemode";
    public static final String previewFpsRangeKey = "previewfpsrange";
    public static final String minKey = "min";
    public static final String maxKey = "max";
    public static final String exposureCompensationKey = "exposurecompensation";
    // Field names of the takePhoto reply; message is also the single field of the binderror and
    // bindstop event payloads.
    public static final String codeKey = "code";
    public static final String tempImagePathKey = "tempImagePath";
    public static final String messageKey = "message";

    // event
    public static final String eventHandleKey = "eventhandle";

    public int defaultMode = 0;
    public String sceneMode = "";
    public int flashMode = -1;
    public int lensMode = -1;

    // bindStyles sets these to true once a positive width or height is seen, and nothing in this
    // class sets them back to false except the setters below.
    public boolean widthFixed = false;
    public boolean heightFixed = false;

    // Method names compared by dispatchMethod with equals, so matching is case sensitive.
    public static final String takePhotoAction = "takePhoto";
    public static final String setSceneModeAction = "setSceneMode";
    public static final String setPreviewFpsRangeAction = "setPreviewFpsRange";
    public static final String setExposureCompensationAction = "setExposureCompensation";
    public static final String getSupportedPreviewFpsRangeAction = "getSupportedPreviewFpsRange";
    public static final String getExposureCompensationRangeAction = "getExposureCompensationRange";
    public static final String getExposureCompensationAction = "getExposureCompensation";
    public static final String getPreviewFpsRangeAction = "getPreviewFpsRange";

    public CameraComponent(QaWebView webView, Context context, String ref) {
        super(webView, context, ref);
    }

    @Override
    public void applyProps(JSONObject allProps) {
        // Keys are handled in the JSONObject's own iteration order, and unknown keys are skipped.
        // Every setter called here returns early while hostView is null, so props applied before
        // the view exists have no effect.
        Iterator<String> keyIterator = allProps.keys();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            switch (key) {
                case resolutionKey:
                    String resolution = allProps.optString(resolutionKey);
                    // Example: resolution "normal" becomes setResolution("medium"), which calls
                    // setPhotoQuality("medium").
                    if ("normal".equals(resolution)) {
                        resolution = "medium";
                    }
                    setResolution(resolution);
                    break;
                case devicePositionKey:
                    setDevicePosition(allProps.optString(devicePositionKey));
                    break;
                case flashKey:
                    setFlash(allProps.optString(flashKey));
                    break;
                case frameSizeKey:
                    setPreviewQuality(allProps.optString(frameSizeKey));
                    break;
                // Only the key's presence matters; its value is never read. Each bind key installs
                // the matching view listener.
                case binderrorKey:
                    if (hostView != null) {
                        hostView.setOnCameraPermissionListener(
                                cameraPermissionPromptReason -> handleCameraFailure(
                                        cameraPermissionPromptReason));
                    }
                    break;
                case bindstopKey:
                    if (hostView != null) {
                        hostView.setOnCameraStopListener(
                                cameraStopPromptReason -> handleCameraStop(
                                        cameraStopPromptReason));
                    }
                    break;
                case bindinitdoneKey:
                    if (hostView != null) {
                        hostView.setOnCameraInitDoneListener(
                                result -> handleCameraInitDone(result));
                    }
                    break;
            }
        }
    }

    // Logs the reason and sends a binderror event carrying {message: reason}. If the put fails,
    // the event is still sent, with an empty payload.
    public final void handleCameraFailure(String cameraPermissionPromptReason) {
        Log.e(logTag, "onCameraFailure  message: " + cameraPermissionPromptReason);
        JSONObject params = new JSONObject();
        try {
            params.put(messageKey, cameraPermissionPromptReason);
        } catch (JSONException e) {
            Log.e(logTag, e.getMessage(), e);
        }
        sendEvent(binderrorKey, eventHandleKey, params);
    }

    public final void handleCameraStop(String cameraStopPromptReason) {
        Log.e(logTag, "onCameraStop  message: " + cameraStopPromptReason);
        JSONObject params = new JSONObject();
        try {
            params.put(messageKey, cameraStopPromptReason);
        } catch (JSONException e) {
            Log.e(logTag, e.getMessage(), e);
        }
        sendEvent(bindstopKey, eventHandleKey, params);
    }


    // The result map from the view is ignored, and the bindinitdone event always carries an empty
    // object.
    public final void handleCameraInitDone(HashMap result) {
        JSONObject params = new JSONObject();
        sendEvent(bindinitdoneKey, eventHandleKey, params);
    }

    @Override
    public void applyStyles(JSONObject allStyles) {
    }

    /**
     * 实现父类方法，绑定属性集
     *
     * @param props 属性集
     */
    @Override
    public void bindProps(JSONObject props) {
        // A null argument leaves the props bound earlier in place. createViewImpl passes the
        // stored props to the new view, so they must be bound before the view is created.
        if (props == null) {
            return;
        }
        this.props = props;
    }

    @Override
    public void bindStyles(JSONObject styles) {
        super.bindStyles(styles);
        // Checked after the superclass has bound the styles. A zero or negative size leaves the
        // flag unchanged rather than clearing it.
        if (width > 0) {
            widthFixed = true;
        }
        if (height > 0) {
            heightFixed = true;
        }
    }

    @Override
    public void releaseView() {

    }

    @Override
    public void destroy() {
        // Unregistering the activity listener stops later resume events from restarting the
        // camera. The camera is then stopped and all four view listeners are cleared, so the view
        // can no longer call back into this component.
        super.destroy();
        if (componentCallback != null) {
            componentCallback.removeActivityStateListener(this);
        }
        if (hostView != null) {
            hostView.stopCamera();
            hostView.setOnCameraPermissionListener(null);
            hostView.setOnCameraFrameListener(null);
            hostView.setOnCameraStopListener(null);
            hostView.setOnCameraInitDoneListener(null);
        }
    }

    @Override
    public CameraView createViewImpl() {
        // The view gets a back-reference to this component and the props saved by bindProps, which
        // may still be null if bindProps never ran with a non-null argument.
        CameraView cameraView = new CameraView(context);
        cameraView.setNativeComponent(this);
        cameraView.initProps(props);
        return cameraView;
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityResume() {
        // Resume notifies the view before starting the camera. Pause below runs the mirror order:
        // it stops the camera first, then notifies the view.
        if (hostView != null) {
            hostView.onHostResume();
            hostView.startCamera();
        }
    }

    @Override
    public void onActivityPause() {
        if (hostView != null) {
            hostView.stopCamera();
            hostView.onHostPause();
        }
    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onLowMemory() {
        // Low memory and state saving are both delegated to ComponentLifecycleHelper with this
        // component.
        ComponentLifecycleHelper.onLowMemory(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ComponentLifecycleHelper.onSaveInstanceState(this, outState);
    }

    // A method name with no matching branch is ignored, and the request gets no reply.
    public void dispatchMethod(Request request, String methodStr, Map<String, Object> args) {
        if (takePhotoAction.equals(methodStr)) {
            takePhoto(request, args);
        } else if (setSceneModeAction.equals(methodStr)) {
            setSceneMode(request, args);
        } else if (setPreviewFpsRangeAction.equals(methodStr)) {
            setPreviewFpsRange(request, args);
        } else if (setExposureCompensationAction.equals(methodStr)) {
            setExposureCompensation(request, args);
        } else if (getSupportedPreviewFpsRangeAction.equals(methodStr)) {
            getSupportedPreviewFpsRange(request, args);
        } else if (getExposureCompensationRangeAction.equals(methodStr)) {
            getExposureCompensationRange(request, args);
        } else if (getExposureCompensationAction.equals(methodStr)) {
            getExposureCompensation(request, args);
        } else if (getPreviewFpsRangeAction.equals(methodStr)) {
            getPreviewFpsRange(request, args);
        } else if (getPreviewFpsRangeAction.equals(methodStr)) {
            getPreviewFpsRange(request, args);
        }
    }

    // With no view or no request, the call returns and no reply is sent.
    public void takePhoto(final Request request, Map<String, Object> args) {
        if (hostView == null || request == null) {
            return;
        }
        // A quality argument changes the photo resolution before capture and remains in effect for
        // later photos. Values other than high, medium and low are ignored by setResolution.
        if (args != null && args.get(qualityKey) != null) {
            setResolution((String) args.get(qualityKey));
        }
        hostView.takePhoto(new CameraView.TakePhotoCallback() {
            @Override
            public void onPhotoTaken(ImageSourceInfo imageSourceInfo) {
                // When the view reports null, no reply is sent. Otherwise the reply is {code:
                // index, tempImagePath: internal URI of the image, or "" without an application
                // context, message: label}.
                if (imageSourceInfo != null) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put(codeKey, imageSourceInfo.getIndex());
                        ApplicationContext applicationContext = request.getApplicationContext();
                        params.put(tempImagePathKey, applicationContext != null ? applicationContext.getInternalUri(imageSourceInfo.getUri()) : "");
                        params.put(messageKey, imageSourceInfo.getLabel());
                        request.getCallback().callback(new Response(params));
                    } catch (JSONException e) {
                        // A JSON failure while building the reply is turned into the bridge's
                        // exception response, so the caller still gets an answer.
                        request.getCallback().callback(AbstractExtension.getExceptionResponse(request, e));
                    }
                }
            }
        });
    }

    public void setSceneMode(final Request request, Map<String, Object> args) {
        if (hostView == null || request == null) {
            return;
        }
        String sceneMode;
        if (args != null && args.get(sceneModeKey) != null) {
            sceneMode = (String) args.get(sceneModeKey);
        } else {
            sceneMode = "";
        }
        // A missing or empty scenemode argument returns without replying. Otherwise the view's
        // result object is forwarded unchanged, whatever its status.
        if (TextUtils.isEmpty(sceneMode)) {
            return;
        }
        hostView.setSceneMode(sceneMode, new CameraView.ResultCallback() {

            @Override
            public void onResult(int status, JSONObject object) {
                request.getCallback().callback(new Response(object));
            }
        });
    }

    public void setPreviewFpsRange(final Request request, Map<String, Object> args) {
        if (hostView == null || request == null) {
            return;
        }
        // -1 marks a bound that was not read. The range is applied only when previewfpsrange is a
        // JSONObject holding both min and max as ints. If max is missing, getInt throws after min
        // was read, max stays -1, and nothing is applied. No reply is sent in any case.
        int min = -1;
        int max = -1;
        try {
            if (args != null && args.get(previewFpsRangeKey) != null) {
                Object previewFpsRangeObj = args.get(previewFpsRangeKey);
                if (previewFpsRangeObj instanceof JSONObject) {
                    min = ((JSONObject) previewFpsRangeObj).getInt(minKey);
                    max = ((JSONObject) previewFpsRangeObj).getInt(maxKey);
                }
            }
        } catch (JSONException e) {
            Log.e(logTag, "setPreviewFpsRange error : " + e.getMessage());
        }
        if (min != -1 && max != -1) {
            hostView.setPreviewFpsRange(min, max, new CameraView.ResultCallback() {

                @Override
                public void onResult(int status, JSONObject object) {
                }
            });
        }
    }

    public void setExposureCompensation(final Request request, Map<String, Object> args) {
        if (hostView == null || request == null) {
            return;
        }
        int value = 0;
        // A missing argument sends 0 to the view. A present value is cast to int, so it must be an
        // Integer, or a ClassCastException is thrown.
        if (args != null && args.get(exposureCompensationKey) != null) {
            value = (int) args.get(exposureCompensationKey);
        }
        hostView.setExposureCompensation(value, new CameraView.ResultCallback() {

            @Override
            public void onResult(int status, JSONObject object) {
            }
        });
    }

    public void getExposureCompensation(final Request request, Map<String, Object> args) {
        if (hostView == null || request == null) {
            return;
        }
        // The view's status and result object are discarded here, and the same holds for the other
        // three getters below, so none of them answers the request.
        hostView.getExposureCompensation(new CameraView.ResultCallback() {

            @Override
            public void onResult(int status, JSONObject object) {
            }
        });
    }

    public void getExposureCompensationRange(final Request request, Map<String, Object> args) {
        if (hostView == null || request == null) {
            return;
        }
        hostView.getExposureCompensationRange(new CameraView.ResultCallback() {

            @Override
            public void onResult(int status, JSONObject object) {
            }
        });
    }

    public void getPreviewFpsRange(final Request request, Map<String, Object> args) {
        if (hostView == null || request == null) {
            return;
        }
        hostView.getPreviewFpsRange(new CameraView.ResultCallback() {

            @Override
            public void onResult(int status, JSONObject object) {
            }
        });
    }

    public void getSupportedPreviewFpsRange(final Request request, Map<String, Object> args) {
        if (hostView == null || request == null) {
            return;
        }
        hostView.getSupportedPreviewFpsRange(new CameraView.ResultCallback() {

            @Override
            public void onResult(int status, JSONObject object) {
            }
        });
    }

    // Passes the lock flag straight to the view, and does nothing while no view exists. The white
    // balance variant below works the same way.
    public void setAutoExposureLock2(boolean lock) {
        if (hostView == null) {
            return;
        }
        hostView.setAutoExposureLock(lock);
    }

    public void setAutoWhiteBalanceLock2(boolean lock) {
        if (hostView == null) {
            return;
        }
        hostView.setAutoWhiteBalanceLock(lock);
    }

    public void setFlash(String flash) {
        if (hostView == null) {
            return;
        }
        // Example: "torch" parses to 2. If the view already reports 2, the call only logs and
        // returns without setting the mode again.
        int flashLightMode = parseFlashMode(flash);
        if (hostView.getFlash() == flashLightMode) {
            Log.e(logTag, "setFlashLightMode mode now is same flashLightMode :" + flash);
            return;
        }
        hostView.setFlashLightMode(flashLightMode);
    }

    public void setDevicePosition(String devicePosition) {
        if (hostView == null) {
            return;
        }
        // Any value other than "front" selects the back lens (0).
        hostView.setLensMode(parseDevicePosition(devicePosition));
    }

    public void setPreviewQuality(String previewQuality) {
        if (hostView == null) {
            return;
        }

        // Only the exact strings high, medium and low reach the view. Empty or other values leave
        // the current preview quality unchanged.
        if (!TextUtils.isEmpty(previewQuality)) {
            if ("high".equals(previewQuality)
                    || "medium".equals(previewQuality)
                    || "low".equals(previewQuality)) {
                hostView.setPreviewQuality(previewQuality);
            }
        }
    }

    public void setResolution(String resolution) {
        if (hostView == null) {
            return;
        }
        // Uses the same three accepted values as setPreviewQuality, but applies them to photo
        // quality.
        if (!TextUtils.isEmpty(resolution)) {
            if ("high".equals(resolution)
                    || "medium".equals(resolution)
                    || "low".equals(resolution)) {
                hostView.setPhotoQuality(resolution);
            }
        }
    }

    public boolean isWidthFixed() {
        return widthFixed;
    }

    public void setWidthFixed(boolean widthFixed) {
        this.widthFixed = widthFixed;
    }

    public boolean isHeightFixed() {
        return heightFixed;
    }

    public void setHeightFixed(boolean heightFixed) {
        this.heightFixed = heightFixed;
    }

    // flash modes: 0 off, 1 on, 2 torch, 3 auto (default)
    public static int parseFlashMode(String flash) {
        // Matching is case sensitive, so "ON" falls through to the default 3 (auto), just like an
        // empty or unknown value.
        if (TextUtils.isEmpty(flash)) {
            return 3;
        }
        if ("on".equals(flash)) {
            return 1;
        }
        if ("off".equals(flash)) {
            return 0;
        }
        if ("auto".equals(flash)) {
            return 3;
        } else if ("torch".equals(flash)) {
            return 2;
        } else {
            return 3;
        }
    }

    // lens modes: 0 back (default), 1 front
    public static int parseDevicePosition(String devicePosition) {
        // Example: "front" gives 1, while null, "", "back" and "FRONT" all give 0.
        if (TextUtils.isEmpty(devicePosition)) {
            return 0;
        }
        if ("back".equals(devicePosition)) {
            return 0;
        }
        if ("front".equals(devicePosition)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void setComponentCallback(FileCacheProvider callback) {
        // The superclass is called first, and then this component is registered for activity
        // events through componentCallback; destroy removes the registration.
        super.setComponentCallback(callback);
        componentCallback.addActivityStateListener(this);
    }
}
