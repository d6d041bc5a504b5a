// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

import android.hardware.Camera;

/** Lists the cameras through the old camera service; a camera's name is "Camera " and its index. */
@SuppressWarnings("deprecation")
public class Camera1Enumerator implements CameraEnumerator {
    private static final String NAME_PREFIX = "Camera ";
    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        int count = Camera.getNumberOfCameras();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = NAME_PREFIX + i;
        }
        return names;
    }

    private int facing(String deviceName) {
        if (deviceName == null || !deviceName.startsWith(NAME_PREFIX)) {
            return -1;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(Integer.parseInt(deviceName.substring(NAME_PREFIX.length())), info);
            return info.facing;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new DeviceCameraCapturer(this, deviceName, eventsHandler);
    }
}
