package com.syvonix.mop.cast.apis.dlna.dmc;

import android.content.Context;

import com.syvonix.mop.cast.apis.dlna.dmc.b.GetInfoCallback;
import com.syvonix.mop.cast.apis.dlna.dmc.b.SubscriptionListener;
import com.syvonix.mop.cast.apis.dlna.dmc.b.CastActionCallback;
import com.syvonix.mop.cast.apis.dlna.dmc.b.PauseActionCallback;
import com.syvonix.mop.cast.apis.dlna.dmc.b.PlayActionCallback;
import com.syvonix.mop.cast.apis.dlna.dmc.b.SeekToActionCallback;
import com.syvonix.mop.cast.apis.dlna.dmc.b.StopActionCallback;
import com.syvonix.mop.cast.apis.model.CastVideoInfo;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The DLNA control point of the cast API, one for the app: while the cast service is bound a search
 * goes through cling's control point, and casts and transport actions go to a device a search
 * found. cling's network stack is not here (its stand-in finds nothing), so no device is known: a
 * device action answers that the device is not found, a transport action that nothing is cast.
 */
public final class DLNACastManager {

    private static final DLNACastManager INSTANCE = new DLNACastManager();
    private static final String DEVICE_NOT_FOUND = "device not found";
    private static final String NOT_CASTING = "no device is cast to";

    private ControlPoint controlPoint;
    /** The app's own devices (its media server); with no network they are announced nowhere. */
    private final List<Device<?, ?, ?>> mediaServers = new CopyOnWriteArrayList<>();
    private final List<OnDeviceRegistryListener> deviceListeners = new CopyOnWriteArrayList<>();
    private SubscriptionListener subscriptionListener;
    private CastActionCallback castCallback;
    private PlayActionCallback playCallback;
    private PauseActionCallback pauseCallback;
    private StopActionCallback stopCallback;
    private SeekToActionCallback seekCallback;

    public static DLNACastManager getInstance() {
        return INSTANCE;
    }

    public void bindCastService(Context context) {
        controlPoint = new ControlPoint();
    }

    public void unbindCastService(Context context) {
        controlPoint = null;
    }

    /** Searches for devices of the type (null: every type) for timeout seconds; needs the bound service. */
    public void search(DeviceType type, int timeout) {
        if (controlPoint != null) {
            controlPoint.search(timeout);
        }
    }

    public void addMediaServer(Device<?, ?, ?> device) {
        mediaServers.add(device);
    }

    public void removeMediaServer(Device<?, ?, ?> device) {
        mediaServers.remove(device);
    }

    public void registerDeviceListener(OnDeviceRegistryListener listener) {
        if (!deviceListeners.contains(listener)) {
            deviceListeners.add(listener);
        }
    }

    public void unregisterListener(OnDeviceRegistryListener listener) {
        deviceListeners.remove(listener);
    }

    /** null detaches the current listener. */
    public void registerSubscriptionListener(SubscriptionListener listener) {
        subscriptionListener = listener;
    }

    public void registerActionCallbacks(CastActionCallback cast, PlayActionCallback play, PauseActionCallback pause,
            StopActionCallback stop, SeekToActionCallback seek) {
        castCallback = cast;
        playCallback = play;
        pauseCallback = pause;
        stopCallback = stop;
        seekCallback = seek;
    }

    public void cast(Device<?, ?, ?> device, CastVideoInfo video) {
        if (castCallback != null) castCallback.onFailed(DEVICE_NOT_FOUND);
    }

    public void getPositionInfo(Device<?, ?, ?> device, GetInfoCallback<PositionInfo> callback) {
        callback.onGetInfoResult(null, DEVICE_NOT_FOUND);
    }

    public void getTransportInfo(Device<?, ?, ?> device, GetInfoCallback<TransportInfo> callback) {
        callback.onGetInfoResult(null, DEVICE_NOT_FOUND);
    }

    public void getVolumeInfo(Device<?, ?, ?> device, GetInfoCallback<Integer> callback) {
        callback.onGetInfoResult(null, DEVICE_NOT_FOUND);
    }

    public void play() {
        if (playCallback != null) playCallback.onFailed(NOT_CASTING);
    }

    public void pause() {
        if (pauseCallback != null) pauseCallback.onFailed(NOT_CASTING);
    }

    public void stop() {
        if (stopCallback != null) stopCallback.onFailed(NOT_CASTING);
    }

    public void seekTo(long position) {
        if (seekCallback != null) seekCallback.onFailed(NOT_CASTING);
    }

    /** Brightness, mute and volume have no callback: with nothing cast there is nothing to change. */
    public void setBrightness(int brightness) {
    }

    public void setMute(boolean mute) {
    }

    public void setVolume(int volume) {
    }
}
