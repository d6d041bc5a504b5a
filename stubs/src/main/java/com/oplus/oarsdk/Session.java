// Stand-in for the AR service SDK's Session (the AR service is a device service, absent here): it never connects.
package com.oplus.oarsdk;

import android.content.Context;
import android.os.RemoteException;
import com.galvotia.oarservice.data.CaptureRequestParameter;
import com.galvotia.oarservice.data.StateInfo;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Session {
    public interface Callback {
        void onConnected();

        void onDisconnected();
    }

    private Callback mCallback;

    public Session(Context context) {
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public boolean checkOARServiceInstalled() {
        return false;
    }

    public void downloadService() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void close() {
    }

    public Frame update() {
        return new Frame(this);
    }

    public boolean checkCurrentFrame(Frame frame) {
        return false;
    }

    public void setCameraTextureName(int textureName) {
    }

    public float[] getCameraProjectionMatrix(float near, float far) {
        return null;
    }

    public Pose getDisplayOrientedPose() {
        return null;
    }

    public long getTrackingState() {
        return 2;
    }

    public void getViewMatrix(float[] matrix, int offset) {
    }

    public <T> Collection<T> getAllTrackables(Class<T> type) {
        return new ArrayList<>();
    }

    public StateInfo getOxdrUnityState() {
        return new StateInfo();
    }

    public List<CaptureRequestParameter> getCameraBuilder() {
        return new ArrayList<>();
    }

    public void setSlamState(int slamState) throws RemoteException {
    }
}
