/*
 * Adapts a DLNA control point to the applet cast interface. init starts a local MediaServer, adds
 * its device to DLNACastManager and subscribes this object for device and transport events, and
 * release undoes those steps and clears the stored state. The four device-targeted requests (cast,
 * position, transport and volume) first map the caller's CastMediaDevice back to a stored device
 * by id, and only log when none matches. Playback controls go straight to the manager without
 * naming a device. Device and transport events are converted by CastMapper and then passed to each
 * registered listener.
 */
package com.syvonix.mop.cast.apis

import android.content.Context
import com.syvonix.lib.applet.media.video.cast.DLNACastHandler
import com.syvonix.lib.applet.media.video.cast.bean.CastMediaDevice
import com.syvonix.lib.applet.media.video.cast.bean.CastPositionInfo
import com.syvonix.lib.applet.media.video.cast.bean.CastTransportState
import com.syvonix.lib.applet.media.video.cast.bean.CastVideo
import com.syvonix.lib.applet.media.video.cast.listener.DLNAGetInfoListener
import com.syvonix.lib.applet.media.video.cast.listener.IDLNACastActionCallback
import com.syvonix.lib.applet.media.video.cast.listener.IDLNASubscriptionListener
import com.syvonix.lib.applet.media.video.cast.listener.OnCastMediaDeviceRegistryListener
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.mop.cast.apis.a.c.MediaServer
import com.syvonix.mop.cast.apis.util.CastMapper
import com.syvonix.mop.cast.apis.util.CastVideoResolver
import com.syvonix.mop.cast.apis.util.mHandler
import com.syvonix.mop.cast.apis.dlna.dmc.DLNACastManager
import com.syvonix.mop.cast.apis.dlna.dmc.OnDeviceRegistryListener
import com.syvonix.mop.cast.apis.dlna.dmc.b.GetInfoCallback
import com.syvonix.mop.cast.apis.dlna.dmc.b.SubscriptionListener
import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.support.model.PositionInfo
import org.fourthline.cling.support.model.TransportInfo
import org.fourthline.cling.support.model.TransportState

/**
 * Bridges the DLNA control point to the applet cast API: it keeps the discovered devices, converts
 * each device and state with CastMapper, and fans events out to registered listeners.
 */
class FinDLNACastHandler : DLNACastHandler, OnDeviceRegistryListener, SubscriptionListener {
    private val TAG = "FinDLNACastHandler"
    /**
     * Empty array used only as the monitor for the synchronized blocks around listener
     * registration and removal.
     */
    private val mLock = ByteArray(0)
    private val mRegisterDeviceListeners = mutableListOf<OnCastMediaDeviceRegistryListener>()
    private val mIDLNASubscriptionListeners = mutableListOf<IDLNASubscriptionListener>()
    /**
     * Lets init run its setup only once; release resets it, so init can run again after release.
     */
    private var isInit = false
    /**
     * Raw devices reported by the manager, kept free of duplicates by onDeviceAdded;
     * getTargetDevice searches them and registerDeviceListener replays them.
     */
    private val devices = mutableListOf<Device<*, *, *>>()
    /**
     * Assigned only in init; cast and release read it, so calling either before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMediaServer: MediaServer
    private val callBackHandler = FinDLNACastActionCallBackHandler()
    override fun bindCastService(context: Context) {
        DLNACastManager.getInstance().bindCastService(context)
    }

    override fun cast(device: CastMediaDevice, video: CastVideo) {
        targetDeviceAction(device) {
            // The video is resolved against the local MediaServer's baseUrl before the manager
            // receives it.
            DLNACastManager.getInstance().cast(it, CastVideoResolver.instance.resolveVideo(video, mMediaServer.baseUrl))
        }
    }

    override fun getPositionInfo(device: CastMediaDevice, listener: DLNAGetInfoListener<CastPositionInfo>) {
        targetDeviceAction(device) {
            DLNACastManager.getInstance().getPositionInfo(it, object : GetInfoCallback<PositionInfo> {
                override fun onGetInfoResult(data: PositionInfo?, errorMessage: String?) {
                    // On failure data may be null; it goes to CastMapper as is, and errorMessage
                    // is forwarded unchanged.
                    listener.onGetInfoResult(CastMapper.instance.toPositionInfo(data), errorMessage)
                }

            })
        }
    }

    override fun getTransportInfo(device: CastMediaDevice, listener: DLNAGetInfoListener<CastTransportState>) {
        targetDeviceAction(device) {
            DLNACastManager.getInstance().getTransportInfo(it, object : GetInfoCallback<TransportInfo> {
                override fun onGetInfoResult(data: TransportInfo?, errorMessage: String?) {
                    // Only the state is forwarded, and a null TransportInfo gives CastMapper a
                    // null state.
                    listener.onGetInfoResult(CastMapper.instance.toTransportState(data?.state), errorMessage)
                }

            })
        }
    }

    override fun getVolumeInfo(device: CastMediaDevice, listener: DLNAGetInfoListener<Int>) {
        targetDeviceAction(device) {
            DLNACastManager.getInstance().getVolumeInfo(it, object : GetInfoCallback<Int> {
                override fun onGetInfoResult(data: Int?, errorMessage: String?) {
                    // Volume needs no mapping, so the value and the error are passed straight
                    // through.
                    listener.onGetInfoResult(data, errorMessage)
                }

            })
        }
    }

    override fun init(context: Context) {
        if (isInit) {
            return
        }
        FLog.d(TAG, "init")
        // Only the application context is passed to the server, never the caller's context.
        mMediaServer = MediaServer(context.applicationContext)
        mMediaServer.start()
        // The server's device is added before the listeners are registered.
        DLNACastManager.getInstance().addMediaServer(mMediaServer.device)
        callBackHandler.init()
        DLNACastManager.getInstance().registerSubscriptionListener(this)
        DLNACastManager.getInstance().registerDeviceListener(this)
        // Set last, so if an earlier step throws, the next init call runs the whole setup again.
        isInit = true
    }

    override fun onDeviceAdded(device: Device<*, *, *>?) {
        FLog.d(TAG, "onDeviceAdded")
        if (device != null) {
            // A device reported twice is stored once, but listeners are still told both times: two
            // adds of device D leave devices with one D and fire two onDeviceAdded calls.
            if (!devices.contains(device)) {
                devices.add(device)
            }
            for (listener in mRegisterDeviceListeners) {
                listener.onDeviceAdded(CastMapper.instance.toMediaDevice(device))
            }
        }

    }

    override fun onDeviceRemoved(device: Device<*, *, *>?) {
        FLog.d(TAG, "onDeviceRemoved")
        if (device != null) {
            // remove does nothing for an unknown device, but listeners are notified anyway.
            devices.remove(device)
            for (listener in mRegisterDeviceListeners) {
                listener.onDeviceRemoved(CastMapper.instance.toMediaDevice(device))
            }
        }

    }

    override fun onDeviceUpdated(device: Device<*, *, *>?) {
        // Updates leave the devices list alone; the stored entry stays the instance that was first
        // added.
        if (device != null) {
            for (listener in mRegisterDeviceListeners) {
                listener.onDeviceUpdated(CastMapper.instance.toMediaDevice(device))
            }
        }
    }

    override fun onSubscriptionTransportStateChanged(transportState: TransportState?) {
        // A null state is handed to CastMapper too, so listeners get whatever it maps null to.
        for (listener in mIDLNASubscriptionListeners) {
            listener.onSubscriptionTransportStateChanged(CastMapper.instance.toTransportState(transportState))
        }
    }

    override fun registerActionCallbacks(vararg callbacks: IDLNACastActionCallback<*>) {
        for (callback in callbacks) {
            callBackHandler.registerActionCallbacks(callback)
        }
    }

    override fun registerDeviceListener(listener: OnCastMediaDeviceRegistryListener) {
        // Report the devices already known to the new listener
        mHandler.post(object : Runnable {
            override fun run() {
                for (device in devices) {
                    listener.onDeviceAdded(CastMapper.instance.toMediaDevice(device))
                }
            }
        })
        synchronized(mLock) {
            // The contains check keeps each listener in the list only once.
            if (!mRegisterDeviceListeners.contains(listener)) {
                mRegisterDeviceListeners.add(listener)
            }
        }
    }

    override fun registerSubscriptionListener(listener: IDLNASubscriptionListener) {
        synchronized(mLock) {
            if (!mIDLNASubscriptionListeners.contains(listener)) {
                mIDLNASubscriptionListeners.add(listener)
            }
        }
    }

    override fun release() {
        devices.clear()
        mRegisterDeviceListeners.clear()
        mIDLNASubscriptionListeners.clear()
        // The server's device is removed from the manager before the server is destroyed.
        DLNACastManager.getInstance().removeMediaServer(mMediaServer.device)
        mMediaServer.destroy()
        unregisterActionCallbacks()
        // Passing null clears the manager's subscription listener, undoing the registration made
        // in init.
        DLNACastManager.getInstance().registerSubscriptionListener(null)
        DLNACastManager.getInstance().unregisterListener(this)
        isInit = false
    }

    override fun searchDevice(searchTimeout: Int) {
        FLog.d(TAG, "searchDevice")
        DLNACastManager.getInstance().search(null, searchTimeout)
    }

    override fun unbindCastService(context: Context) {
        DLNACastManager.getInstance().unbindCastService(context)
    }

    override fun unregisterActionCallbacks() {
        callBackHandler.unregisterActionCallbacks()
    }

    override fun unregisterDeviceListener(listener: OnCastMediaDeviceRegistryListener) {
        synchronized(mLock) {
            mRegisterDeviceListeners.remove(listener)
        }
    }

    override fun unregisterSubscriptionListener() {
        // Takes no argument, so it removes every subscription listener at once.
        mIDLNASubscriptionListeners.clear()
    }

    override fun pause() {
        // The manager applies this and the other playback controls below without any device lookup
        // here.
        DLNACastManager.getInstance().pause()
    }

    override fun play() {
        DLNACastManager.getInstance().play()
    }

    override fun seekTo(position: Long) {
        DLNACastManager.getInstance().seekTo(position)
    }

    override fun setBrightness(brightness: Int) {
        DLNACastManager.getInstance().setBrightness(brightness)
    }

    override fun setMute(isMute: Boolean) {
        DLNACastManager.getInstance().setMute(isMute)
    }

    override fun setVolume(volume: Int) {
        DLNACastManager.getInstance().setVolume(volume)
    }

    override fun stop() {
        DLNACastManager.getInstance().stop()
    }

    /**
     * Devices are matched by the id CastMapper derives, so every known device is converted on
     * each lookup; the first match wins, and null means no known device has that id.
     */
    private fun getTargetDevice(matchDevice: CastMediaDevice): Device<*, *, *>? {
        return devices.find {
            CastMapper.instance.toMediaDevice(it).id == matchDevice.id
        }
    }

    private fun targetDeviceAction(cast: CastMediaDevice, action: (Device<*, *, *>) -> Unit) {
        val device = getTargetDevice(cast)
        if (device != null) {
            // The action runs on the caller's thread; when no device matches, the getter listeners
            // passed to the lambdas never receive a callback.
            action.invoke(device)
        } else {
            FLog.d(TAG, "device does not exist")
        }
    }
}
