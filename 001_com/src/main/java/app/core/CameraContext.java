/*
 * Links a camera component id to the CameraComponent held by the current page, as an instance
 * tracked under the "system.cameracontext" feature name. bindComponent goes from the request's
 * native interface to its page manager, then to the component with the stored id. Any missing or
 * mismatched link is logged, and no assignment is made. getCameraComponent returns null until a
 * bind succeeds, and release clears both fields.
 */
package app.core;

import android.util.Log;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.NativeInterface;
import org.brivirel.bridge.Request;
import org.brivirel.webviewapp.component.NativeComponent;
import org.brivirel.webviewapp.component.camera.CameraComponent;

public class CameraContext implements InstanceManager.IInstance {
    public static final String FEATURE_NAME = "system.cameracontext";
    public static final String TAG = "CameraContext";
    public CameraComponent cameraComponent;
    public String componentId;

    public CameraContext(String componentId) {
        this.componentId = componentId;
    }

    public void bindComponent(Request request) {
        NativeComponent nativeComponent;
        PageManager pageManager;
        if (request == null) {
            Log.e(TAG, "bindComponent request is null.");
            return;
        }
        NativeInterface nativeInterface = request.getNativeInterface();
        if (nativeInterface instanceof HybridNativeInterface) {
            pageManager = ((HybridNativeInterface) nativeInterface).getPageManager();
        } else {
            Log.e(TAG, "nativeInterface is not instance WebappNativeInterface.");
            pageManager = null;
        }
        if (pageManager != null) {
            nativeComponent = pageManager.getComponent(this.componentId);
        } else {
            Log.e(TAG, "webPageManager is null when trying to bindComponent.");
            nativeComponent = null;
        }
        // instanceof is false for null, so a failed page-manager lookup also lands in the else
        // branch and keeps whatever cameraComponent was bound before.
        if (nativeComponent instanceof CameraComponent) {
            this.cameraComponent = (CameraComponent) nativeComponent;
        } else {
            Log.e(TAG, "nativeComponent is not instance CameraComponent.");
        }
    }

    public CameraComponent getCameraComponent() {
        return this.cameraComponent;
    }

    @Override
    public String getFeatureName() {
        return FEATURE_NAME;
    }

    @Override
    public void release() {
        this.cameraComponent = null;
        this.componentId = null;
    }
}
