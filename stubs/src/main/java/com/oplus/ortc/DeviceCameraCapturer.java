// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

import android.content.Context;

/**
 * The camera capturer the enumerators make: it opens and closes by name and reports that to the
 * events handler and the observer; no camera frames come from here.
 */
class DeviceCameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private String cameraName;
    private CapturerObserver observer;
    private boolean capturing;

    DeviceCameraCapturer(CameraEnumerator enumerator, String cameraName, CameraEventsHandler eventsHandler) {
        this.enumerator = enumerator;
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraName);
        }
        capturing = true;
        if (observer != null) {
            observer.onCapturerStarted(true);
        }
    }

    @Override
    public void dispose() {
        if (capturing) {
            capturing = false;
            if (observer != null) {
                observer.onCapturerStopped();
            }
            if (eventsHandler != null) {
                eventsHandler.onCameraClosed();
            }
        }
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler, String name) {
        for (String deviceName : enumerator.getDeviceNames()) {
            if (deviceName.equals(name)) {
                cameraName = name;
                if (switchEventsHandler != null) {
                    switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(name));
                }
                return;
            }
        }
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchError("No camera named " + name);
        }
    }
}
