/*
 * Shows a sheet listing DLNA cast targets and starts casting the current video to the device the
 * user taps. init registers this object with the host lifecycle and the DLNA handler and binds the
 * cast service. createDevicesPopup then builds a bottom or right-side sheet and schedules a
 * 10-second end-of-loading refresh, and showPopup displays it and starts a device search one
 * second later. Discovered "MediaRenderer" devices are kept in devices and split into previously
 * connected and other groups using a persisted id history. That split is rebuilt into
 * devicesUIItems, which is the adapter's backing list. After a successful cast the device id is
 * added to the history, the bottom bar shows the casting state and finTimer is started; onStop
 * unbinds the service and stops the timer.
 */
package com.syvonix.lib.applet.media.video.cast.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheet
import com.syvonix.lib.applet.widget.adapter.ItemTypeAdapter
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.startWebViewActivity
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.cast.DLNACastHandlerHelper
import com.syvonix.lib.applet.media.video.cast.bean.CastMediaDevice
import com.syvonix.lib.applet.media.video.cast.bean.CastVideo
import com.syvonix.lib.applet.media.video.cast.listener.DLNACastEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNAPauseEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNAPlayEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNASeekToEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNAStopEventListener
import com.syvonix.lib.applet.media.video.cast.listener.OnCastMediaDeviceRegistryListener
import com.syvonix.lib.applet.modules.ext.toLongValue
import com.syvonix.lib.applet.modules.ext.isEmptyOrNull
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.MainThreadHandler
import com.syvonix.lib.applet.utils.PreferenceProperty
import com.syvonix.lib.applet.utils.FinTimer
import com.syvonix.lib.applet.R
import java.util.ArrayList

/**
 * Observes the host lifecycle and receives device add, remove and update callbacks; cast progress
 * is forwarded to castBBarUIController.
 */
internal class CastPopupUIController constructor(
    val context: Context,
    private val host: Host,
    val castBBarUIController: CastingBottomBarUIController
) : LifecycleObserverAdapter(), OnCastMediaDeviceRegistryListener {

    val TAG = "CastPopupUIController"
    private val CAST_TIPS_PATH = "file:///android_asset/web/cast/cast_tips.html"
    private val mAdapter: ItemTypeAdapter = ItemTypeAdapter()
    /**
     * This same list object is handed to the adapter as its items, so it is cleared and refilled
     * in place and then followed by notifyDataSetChanged; assigning a new list here would leave
     * the adapter on the old one.
     */
    private val devicesUIItems: ArrayList<Any> = ArrayList()
    /**
     * Holds only devices whose deviceType equals DEVICE_TYPE, deduplicated with contains, which
     * relies on CastMediaDevice equality.
     */
    private val devices = ArrayList<CastMediaDevice>()
    private val DEVICE_TYPE = "MediaRenderer"
    private var bottomVSheet: BottomSheet? = null
    /**
     * Picks the sheet style and layout in createVerticalBottomSheet, and decides whether tapping
     * the tips link closes the sheet first.
     */
    internal var isBottom = true
    /**
     * Backed by PreferenceProperty under the key "cast-historyConnectedDeviceIds"; only assigning
     * a whole new list goes through the delegate, so onSuccess copies, appends and assigns back
     * instead of mutating.
     */
    private var historyConnectedDeviceIds: List<String> by PreferenceProperty(
        context,
        "cast-historyConnectedDeviceIds",
        emptyList<String>()
    )
    /**
     * Runs 10 s after createDevicesPopup unless a new device arrives first. It clears the loading
     * flag on every title row and rebuilds the list; if the popup is not attached, prepareData
     * returns early and only the flag change on the existing rows remains.
     */
    private val endRunnable = object : Runnable {
        override fun run() {
            FLog.d(TAG, "endRunnable")
            for (devicesUIItem in devicesUIItems) {
                if (devicesUIItem is CastTitleItem) {
                    devicesUIItem.isLoading = false
                }
            }
            prepareData()
        }
    }
    /**
     * Keeps showPopup from starting a second search; onStop resets it so the next showPopup
     * searches again.
     */
    private var isSearching = false
    internal val finTimer: FinTimer = FinTimer()
    private val repeatListener = CastPopupUIControllerRepeatListenerClosure(this)
    private var rv_fin_cast_devices: RecyclerView? = null
    internal var videoData: VideoData? = null
    /**
     * One-shot flag: set when a device is tapped and cleared only once startSynchronizePosition
     * actually seeks.
     */
    @Volatile
    internal var isNeedSynchronized: Boolean = false
    private val IS_CONNECTED_KEY = "is_connected"
    private val CAN_CONNECT_KEY = "can_connect"
    private var actionListener: CastingUIActionListener? = null
    private var appConfig: AppConfig? = null

    /**
     * Registers the two row binders, attaches the shared item list and fills it with the initial
     * loading layout. Tapping a device row shows the connecting UI, arms the position sync, casts,
     * records the device as castingDev and closes the sheet.
     */
    private fun configView() {
        rv_fin_cast_devices?.apply {
            layoutManager = LinearLayoutManager(context)
            mAdapter.register(CastDeviceItem::class.java, CastDeviceItemViewBinder {
                it.apply {
                    castBBarUIController.castConnectingUIShow()
                    castBBarUIController.setCastingStatusViewHide(false, true)
                    FLog.d(TAG, "cast:videoSrc :${videoData?.src}")
                    isSelected = true
                    isNeedSynchronized = true
                    // The title falls back to "Video" when videoData or its name is null; the path
                    // comes from getVideoPath.
                    DLNACastHandlerHelper.getDLNACastHandler().cast(
                        device,
                        CastVideo(getVideoPath(), videoData?.name ?: "Video")
                    )
                    castingDev = device
                    dismissPopup()
                }
            })
            mAdapter.register(
                CastTitleItem::class.java,
                CastTitleItemViewBinder()
            )
            mAdapter.items = devicesUIItems
            adapter = mAdapter
            initListData()
        }
    }

    /**
     * Both branches inflate a layout and run iniView on it, so every call replaces
     * rv_fin_cast_devices and re-registers the binders on the shared adapter.
     */
    private fun createVerticalBottomSheet(isBottom: Boolean = true) {
        bottomVSheet = if (isBottom) {
            val builder = BottomSheet.Builder(
                context,
                R.style.FinAppletTheme_BottomSheet_Cast
            )
            val inflate = LayoutInflater.from(context)
                .inflate(R.layout.fin_applet_cast_v_bottom_popup_window, null)
            iniView(inflate)
            builder.setView(inflate)
            builder.enableDrag(false)
            builder.create()
        } else {
            val builder = BottomSheet.Builder(
                context,
                R.style.FinAppletTheme_RightSheet_Cast
            )
            val inflate = LayoutInflater.from(context)
                .inflate(R.layout.fin_applet_cast_v_right_popup_window, null)
            iniView(inflate)
            builder.isRight(true)
            builder.enableDrag(false)
            builder.setView(inflate)
            builder.create()
        }
    }

    /**
     * Closes the sheet through its back-press handling and then tells the action listener; nothing
     * happens when no sheet was created.
     */
    private fun dismissBottomSheet() {
        bottomVSheet?.run {
            onBackPressed()
            this@CastPopupUIController.actionListener?.onPopupHide()
        }
    }

    private fun dismissPopup() {
        dismissBottomSheet()
    }

    /**
     * Returns src unchanged when it is non-empty. Otherwise it asks appConfig for a local file and
     * returns its absolute path, or "" when appConfig or the file is null.
     */
    private fun getVideoPath(): String {
        var videoPath = if (!isEmptyOrNull(videoData?.src)) videoData!!.src
        else {
            appConfig?.getLocalFile(context, videoData!!.src)?.absolutePath ?: ""
        }

        return videoPath

    }

    /**
     * Example: devices A, B, C with history [B] gives {is_connected=[B], can_connect=[A, C]}. A
     * key is missing when no device falls into its group, which is why callers default to an empty
     * list.
     */
    private fun groupDevice(): Map<String, List<CastMediaDevice>> {
        return devices.groupBy { if (historyConnectedDeviceIds.contains(it.id)) IS_CONNECTED_KEY else CAN_CONNECT_KEY }
    }

    private fun iniView(view: View) {
        rv_fin_cast_devices = view.findViewById(R.id.rv_fin_cast_devices)
        // The inflated layout must contain both ids, or the non-null assertions throw.
        view.findViewById<View>(R.id.iv_fin_cast_close)!!.setOnClickListener { dismissPopup() }
        view.findViewById<View>(R.id.tv_fin_cast_title_tips)!!.setOnClickListener {
            // The right-side sheet is closed before the tips page opens; the bottom sheet stays
            // open behind it.
            if (!isBottom) {
                dismissPopup()
            }
            startWebViewActivity(
                context,
                host.appId,
                host.finAppInfo.isDisableTbs,
                CAST_TIPS_PATH,
                context.getString(R.string.fin_applet_cast_pop_control_tips)
            )
        }
        configView()
    }

    /**
     * Builds the first list shown when the sheet is configured. Titles that introduce connectable
     * devices get true as their second argument (loading), which endRunnable later clears. With no
     * devices the list holds only a "can connect" title.
     */
    private fun initListData() {
        devicesUIItems.clear()
        if (devices.isEmpty()) {
            devicesUIItems.add(
                CastTitleItem(
                    context.getString(R.string.fin_applet_cast_pop_item_title_can_connect),
                    true
                )
            )
        } else {

            val groupBy = groupDevice()
            val isConnected = groupBy[IS_CONNECTED_KEY] ?: listOf()
            val canConnect = groupBy[CAN_CONNECT_KEY] ?: listOf()
            // The three conditions are mutually exclusive, and both groups empty cannot happen
            // here because devices is non-empty. Example: history [B] and devices [A, B] take the
            // third branch: near-connected title, B, "connect other" title, A.
            if (isConnected.isEmpty() && canConnect.isNotEmpty()) {
                devicesUIItems.add(
                    CastTitleItem(
                        context.getString(R.string.fin_applet_cast_pop_item_title_can_connect),
                        true
                    )
                )
                canConnect.forEach {
                    devicesUIItems.add(CastDeviceItem(it.name, it))
                }
            }
            if (isConnected.isNotEmpty() && canConnect.isEmpty()) {
                devicesUIItems.add(
                    CastTitleItem(
                        context.getString(R.string.fin_applet_cast_pop_item_title_near_connected),
                        false
                    )
                )
                isConnected.forEach {
                    // The third argument is true only for the row whose id matches the shared
                    // castingDev, marking the device currently cast to.
                    devicesUIItems.add(CastDeviceItem(it.name, it, castingDev?.id == it.id))
                }
                devicesUIItems.add(
                    CastTitleItem(
                        context.getString(R.string.fin_applet_cast_pop_item_title_can_connect_other),
                        true
                    )
                )
            }
            if (isConnected.isNotEmpty() && canConnect.isNotEmpty()) {
                devicesUIItems.add(
                    CastTitleItem(
                        context.getString(R.string.fin_applet_cast_pop_item_title_near_connected),
                        false
                    )
                )
                isConnected.forEach {
                    devicesUIItems.add(CastDeviceItem(it.name, it, castingDev?.id == it.id))
                }
                devicesUIItems.add(
                    CastTitleItem(
                        context.getString(R.string.fin_applet_cast_pop_item_title_can_connect_other),
                        true
                    )
                )
                canConnect.forEach {
                    devicesUIItems.add(CastDeviceItem(it.name, it))
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Uses the recycler's window attachment as the test for whether the sheet is on screen.
     */
    private fun isPopupShowing(): Boolean {
        return rv_fin_cast_devices?.isAttachedToWindow == true
    }

    @Synchronized
    internal fun pauseCallBack() {
        castBBarUIController.onCastPause()
    }

    @Synchronized
    internal fun playCallBack() {
        startSynchronizePosition()
        castBBarUIController.onCastPlay()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun prepareData() {

        if (!isPopupShowing()) return

        devicesUIItems.clear()
        if (devices.isEmpty()) {
            devicesUIItems.add(
                CastTitleItem(
                    context.getString(R.string.fin_applet_cast_pop_item_title_no_dev_to_con),
                    false
                )
            )
        } else {
            val groupBy = groupDevice()
            val isConnected = groupBy[IS_CONNECTED_KEY] ?: listOf()
            val canConnect = groupBy[CAN_CONNECT_KEY] ?: listOf()
            if (isConnected.isEmpty() && canConnect.isNotEmpty()) {
                devicesUIItems.add(
                    CastTitleItem(
                        context.getString(R.string.fin_applet_cast_pop_item_title_can_connect),
                        false
                    )
                )
                canConnect.forEach {
                    devicesUIItems.add(CastDeviceItem(it.name, it))
                }
            }
            if (isConnected.isNotEmpty() && canConnect.isEmpty()) {
                devicesUIItems.add(
                    CastTitleItem(
                        context.getString(R.string.fin_applet_cast_pop_item_title_near_connected),
                        false
                    )
                )
                isConnected.forEach {
                    devicesUIItems.add(CastDeviceItem(it.name, it, castingDev?.id == it.id))
                }
                devicesUIItems.add(
                    CastTitleItem(
                        context.getString(R.string.fin_applet_cast_pop_item_title_no_other_dev),
                        false
                    )
                )
            }
            if (isConnected.isNotEmpty() && canConnect.isNotEmpty()) {
                devicesUIItems.add(
                    CastTitleItem(
                        context.getString(R.string.fin_applet_cast_pop_item_title_near_connected),
                        false
                    )
                )
                isConnected.forEach {
                    devicesUIItems.add(CastDeviceItem(it.name, it, castingDev?.id == it.id))
                }
                devicesUIItems.add(
                    CastTitleItem(
                        context.getString(R.string.fin_applet_cast_pop_item_title_can_connect_other),
                        false
                    )
                )
                canConnect.forEach {
                    devicesUIItems.add(CastDeviceItem(it.name, it))
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * onPopupShow fires only when the sheet goes from hidden to shown, so repeated calls don't
     * notify twice.
     */
    private fun showBottomSheet() {

        bottomVSheet?.run {
            if (!isShowing) {
                actionListener?.onPopupShow()
                show()
            }
        }
    }

    /**
     * The stored position goes through toLongValue and is seeked to only when it exceeds 1000. For
     * example, a position of 800 leaves the flag set, so a later play callback tries again, while
     * 5000 seeks to 5000 and clears the flag.
     */
    private fun startSynchronizePosition() {
        if (isNeedSynchronized) {
            videoData?.position.toLongValue().run {
                if (this > 1000) {
                    DLNACastHandlerHelper.getDLNACastHandler().seekTo(this)
                    isNeedSynchronized = false
                }
            }
        }
    }

    @Synchronized
    private fun startTimer() {
        // Called on cast success and on every resume; onStop and quitCast stop it.
        finTimer.start(1000L, -1, repeatListener)
    }

    @Synchronized
    internal fun stopCallBack() {
        castBBarUIController.onCastStop()
    }

    /**
     * Must run before showPopup, because showBottomSheet does nothing until bottomVSheet exists.
     * Removing endRunnable before posting it means repeated calls restart the 10 s window instead
     * of stacking several runs.
     */
    fun createDevicesPopup(isBottom: Boolean = true, videoData: VideoData) {

        this.isBottom = isBottom
        this.videoData = videoData
        createVerticalBottomSheet(isBottom)

        MainThreadHandler.get().removeCallbacks(endRunnable)
        MainThreadHandler.get().postDelayed(endRunnable, 10 * 1000L)//10s
    }

    /**
     * The device listener and the action callbacks are registered before bindCastService, so
     * callbacks produced by binding find their listeners in place.
     */
    fun init() {
        FLog.d(TAG, "init  ${this.hashCode()}")
        appConfig = host.appConfig
        host.lifecycleRegistry.addObserver(this)
        DLNACastHandlerHelper.getDLNACastHandler().apply {
            init(context)
            registerDeviceListener(this@CastPopupUIController)
            registerActionCallbacks(
                object : DLNACastEventListener {
                    override fun onFailed(errorMessage: String?) {
                        castBBarUIController.castFailedUIShow()
                        FLog.d(
                            TAG,
                            "DLNACastEventListener  src:${videoData?.src}.u onFailed : $errorMessage"
                        )
                    }

                    override fun onSuccess(result: String?) {
                        FLog.d(TAG, "DLNACastEventListener onSuccess : $result")
                        // Posts a separate closure 300 ms after success.
                        MainThreadHandler.get().postDelayed(CastPopupUIControllerInitOnSuccessClosure1x1, 300)
                        // Skipped when no device was tapped; an id already in the history is not
                        // added again.
                        castingDev?.run {
                            val toMutableList = historyConnectedDeviceIds.toMutableList()
                            if (!toMutableList.contains(id)) {
                                toMutableList.add(id)
                                historyConnectedDeviceIds = toMutableList
                            }
                        }
                        castBBarUIController.castingUIShow()
                        startTimer()
                    }
                },
                object : DLNAPauseEventListener {
                    override fun onFailed(errorMessage: String?) {
                        FLog.d(TAG, "DLNAPauseEventListener onFailed : $errorMessage")
                    }

                    override fun onSuccess(result: Void?) {
                        FLog.d(TAG, "DLNAPauseEventListener onSuccess : $result")
                    }
                },
                object : DLNAPlayEventListener {
                    override fun onFailed(errorMessage: String?) {
                        FLog.d(TAG, "DLNAPlayEventListener onFailed : $errorMessage")
                    }

                    override fun onSuccess(result: Void?) {
                        FLog.d(TAG, "DLNAPlayEventListener onSuccess : $result")
                    }
                },
                object : DLNASeekToEventListener {
                    override fun onFailed(errorMessage: String?) {
                        FLog.d(TAG, "DLNASeekToEventListener onFailed : $errorMessage")
                    }

                    override fun onSuccess(result: Long?) {
                        FLog.d(TAG, "DLNASeekToEventListener onSuccess : $result")
                    }
                },
                object : DLNAStopEventListener {
                    override fun onFailed(errorMessage: String?) {
                        FLog.d(TAG, "DLNAStopEventListener onFailed : $errorMessage")
                    }

                    override fun onSuccess(result: Void?) {
                        FLog.d(TAG, "DLNAStopEventListener onSuccess : $result")
                    }
                }
            )
            bindCastService(context)
        }

    }

    /**
     * Releases the DLNA handler and detaches from the host lifecycle, so no further lifecycle
     * callbacks reach this instance.
     */
    override fun onDestroy() {
        FLog.d(TAG, "onDestroy")
        DLNACastHandlerHelper.getDLNACastHandler().release()
        removeCastObserver()
        super.onDestroy()
    }

    override fun onDeviceAdded(device: CastMediaDevice) {
        FLog.d(
            TAG,
            "  ${this.hashCode()}  onDeviceAdded  : ${device.name}  {}  ${device.id}  {}  ${device.deviceType} "
        )
        // Repeated or non-renderer devices are ignored. The first accepted device cancels
        // endRunnable, because prepareData then rebuilds the list right away.
        if (!devices.contains(device)) {
            if (device.deviceType == DEVICE_TYPE) {
                devices.add(device)
                MainThreadHandler.get().removeCallbacks(endRunnable)
                prepareData()
            }
        }
    }

    override fun onDeviceRemoved(device: CastMediaDevice) {
        FLog.d(TAG, "onDeviceRemoved:${device.name}")
        // An empty list has nothing to remove, so the rebuild is skipped too.
        if (devices.isNullOrEmpty()) return
        devices.remove(device)
        prepareData()
    }

    override fun onDeviceUpdated(device: CastMediaDevice) {
        FLog.d(TAG, "onDeviceUpdated:${device.name}")
    }

    override fun onPause() {
        super.onPause()
        FLog.d(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()
        startTimer()
        // Restarts the timer and rebinds the cast service that onStop unbound.
        FLog.d(TAG, "onResume")
        DLNACastHandlerHelper.getDLNACastHandler().bindCastService(context)
    }

    override fun onStart() {
        super.onStart()
        FLog.d(TAG, "onStart")
    }

    override fun onStop() {
        super.onStop()
        // The unbind is wrapped so that an exception from it still lets the timer stop and
        // isSearching reset below.
        try {
            DLNACastHandlerHelper.getDLNACastHandler().unbindCastService(context)
        } catch (e: Exception) {
            e.printStackTrace()
            FLog.d(TAG, "onStop:${e.message} ")
        }
        FLog.d(TAG, "onStop")
        finTimer.stop()
        FLog.d(TAG, "stopTimer 2")
        isSearching = false
    }

    /**
     * Clearing the shared castingDev means the next list build marks no device row as the current
     * one.
     */
    fun quitCast() {
        castingDev = null
        finTimer.stop()
    }

    fun removeCastObserver() {
        host.lifecycleRegistry.removeObserver(this)
    }


    fun showPopup() {
        showBottomSheet()

        // The search starts 1 s after the sheet is shown and only while isSearching is false;
        // onDeviceAdded then fills the list as devices report in.
        MainThreadHandler.get().postDelayed(object : Runnable {
            override fun run() {
                if (!isSearching) {
                    DLNACastHandlerHelper.getDLNACastHandler().searchDevice()
                    FLog.d(TAG, "searchDevice")
                    isSearching = true
                }
            }
        }, 1000)


    }

    fun setOnCastingUIActionListener(actionListener: CastingUIActionListener) {
        this.actionListener = actionListener
    }

    companion object {
        // Device of the most recent cast request, shared across controller instances
        internal var castingDev: CastMediaDevice? = null
    }

}
