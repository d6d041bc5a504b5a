/*
 * Casts the host video to a nearby device through the CastProvider registered as
 * "IHeyCastProvider", and keeps a CastSearchingDialog panel in step with the search.
 * startScreenCast pauses the player, installs a listener on the provider, builds the panel and
 * starts a search. The listener's callbacks update the panel, start the cast once a device
 * connects, or tear everything down through stopScreenCast. When the provider reports ready,
 * scheduleTimeout stops the search and queues a delayed main-thread message that shows an error if
 * no devices were found. The panel, screenCasting, connectedDevice and pendingDevice fields are
 * shared by the listener, the panel buttons and the public methods, and resetState clears them
 * all.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.runtime.ProviderManager
import org.brivirel.widgets.view.video.VideoView

class SearchController(val context: Context, val host: VideoView) {
    /**
     * Captured once when the controller is built; startScreenCast and onDeviceConnected check it
     * for null, while stopScreenCast calls it directly.
     */
    val player = host.player

    /**
     * Negative button of the panel: while casting it only closes the panel and leaves the cast
     * running; otherwise it tears the whole session down.
     */
    private var onToggleClickListener = View.OnClickListener {
        if (screenCasting) {
            dismissPanel()
        } else {
            stopScreenCast()
        }
    }
    /**
     * Positive button of the panel re-checks Wi-Fi and restarts the delayed device check.
     */
    private var onRetryClickListener = View.OnClickListener { retryConnect() }

    /**
     * Main-looper handler, used both for the no-devices timeout message and for posting host view
     * changes onto the main thread.
     */
    var handler: Handler

    /**
     * Built in startScreenCast and set back to null by resetState, so panel updates sent after
     * teardown are dropped by the ?. calls.
     */
    private var panel: CastSearchingDialog? = null
    /**
     * Set by the provider's onStart and cleared by onStop and resetState; it decides what the
     * negative button does.
     */
    var screenCasting: Boolean = false
    /**
     * Device the user last asked to connect; cleared once the provider reports a connection, or on
     * reset.
     */
    private var connectedDevice: CastDevice? = null
    /**
     * Device the provider reported as connected; onItemsUpdated shows it as connecting, and
     * selectDevice will not reconnect to it.
     */
    private var pendingDevice: CastDevice? = null

    init {
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Only MSG_DISMISS_MESSAGE_LIMIT is handled; it fires RETRY_DELAY_MS
                // after scheduleTimeout to check whether any device turned up.
                if (msg.what == MSG_DISMISS_MESSAGE_LIMIT) {
                    notifyNoDevices()
                } else {
                    LogUtility.w(TAG, "unknown message")
                }
            }
        }
    }

    /**
     * With no SSID (TextUtils.isEmpty is true for null or empty) it builds a type 1 panel with
     * errorType 1; otherwise it builds a type 2 panel carrying the SSID under "wifi". Both
     * variants share the same two button listeners.
     */
    fun createPanel(): CastSearchingDialog {
        val wifi = getWifiSsid()
        val data = Bundle()
        return if (TextUtils.isEmpty(wifi)) {
            data.putInt("errorType", 1)
            CastSearchingDialog.Builder(context, this)
                .setType(1)
                .setData(data)
                .setPositiveListener(onRetryClickListener)
                .setNegativeListener(onToggleClickListener)
                .build()
        } else {
            data.putString("wifi", wifi)
            CastSearchingDialog.Builder(context, this)
                .setType(2)
                .setData(data)
                .setPositiveListener(onRetryClickListener)
                .setNegativeListener(onToggleClickListener)
                .build()
        }
    }


    /**
     * Returns before touching the provider if there is no player or no data source, so in that
     * case no panel is shown.
     */
    fun startScreenCast() {
        // pause
        val player = player
        if (player != null) {
            if (player.dataSource == null) {
                return
            }
            // Local playback is paused while casting, and stopScreenCast restarts it if it is not
            // playing.
            player.pause()

        } else {
            return
        }
        val castProvider = ProviderManager.getDefault().getProvider<CastProvider>("IHeyCastProvider")
        castProvider.setListener(object : CastListener {
            // Rebuilds the full panel state on each update. For example, with devices A and B and
            // pendingDevice B, the panel gets deviceList [A, B], connectingDevice "B" and
            // connectState STATE_CONNECTING (3). With no pending device it gets an empty name and
            // 0, and a null list gives an empty deviceList.
            override fun onItemsUpdated(status: Int, devices: List<CastDevice>?) {
                val data = Bundle()
                data.putString("wifi", getWifiSsid())
                val deviceNames = ArrayList<CharSequence>()
                if (devices != null) {
                    for (device in devices) {
                        StringBuilder().append("onDeviceSearched, deviceName: ")
                            .append((device.name))

                        deviceNames.add(device.name)
                    }
                }
                var connectingDeviceName: String
                var connectState: Int
                if (pendingDevice != null) {
                    connectingDeviceName = pendingDevice!!.name
                    connectState = STATE_CONNECTING
                } else {
                    connectingDeviceName = ""
                    connectState = 0
                }
                data.putCharSequenceArrayList("deviceList", deviceNames)
                data.putString("connectingDevice", connectingDeviceName)
                data.putInt("connectState", connectState)
                // Same update code and bundle keys that connectDevice sends.
                panel?.sendUpdate(3, data)
            }

            // Closes the panel, records the device as pendingDevice and casts the player's data
            // source with mode 3. If the player or its source is gone, it tears the session down
            // instead.
            override fun onDeviceConnected(device: CastDevice?) {
                panel?.sendDismissMessage()
                connectedDevice = null
                pendingDevice = device
                val player = player ?: run {
                    stopScreenCast()
                    return
                }
                val dataSource = player.dataSource ?: run {
                    stopScreenCast()
                    return
                }

                val castProvider =
                    ProviderManager.getDefault().getProvider<CastProvider>("IHeyCastProvider")
                castProvider.startScreenCast(dataSource, 3)
                // Posted to the main-looper handler so the host view is changed on the main
                // thread.
                handler.post {
                    host.setScreenCastPanel(true)
                    host.setScreenCastDevice(pendingDevice?.name)
                    host.setDisableGesture(true)
                    host.E0(false)
                }
            }

            // Disconnection, stop, error and search failure all end the session through
            // stopScreenCast.
            override fun onDeviceDisconnected(device: CastDevice?) {
                stopScreenCast()
            }

            // Ready triggers scheduleTimeout, which ends the search and checks for devices 5
            // seconds later.
            override fun onReady() {
                scheduleTimeout()
            }

            override fun onStart() {
                screenCasting = true
            }

            // screenCasting is cleared here, and cleared again through resetState inside
            // stopScreenCast.
            override fun onStop() {
                screenCasting = false
                stopScreenCast()
            }

            override fun onError(code: Int) {
                stopScreenCast()
            }

            override fun onSearchFailed(code: Int) {
                stopScreenCast()
            }

            // The remaining callbacks are ignored.
            override fun onOpen() {
            }

            override fun onStateChanged(state: Int) {
            }

            override fun onItemAdded(device: CastDevice?) {
            }

            override fun onItemRemoved(device: CastDevice?) {
            }

            override fun onClose() {
            }

        })

        panel = createPanel()
        // The panel must exist before searching so onItemsUpdated has a target; SEARCH_DURATION is
        // passed to the provider as the search type.
        startSearch(SEARCH_DURATION)
    }


    // Stops searching and checks the found devices after a delay
    private fun scheduleTimeout() {
        val castProvider = ProviderManager.getDefault().getProvider<CastProvider>("IHeyCastProvider")
        castProvider.stopSearch()

        // Removing any queued message first keeps only one check pending, so repeated calls from
        // onReady and retryConnect restart the 5-second window instead of stacking checks.
        handler.removeMessages(MSG_DISMISS_MESSAGE_LIMIT)
        handler.sendEmptyMessageDelayed(MSG_DISMISS_MESSAGE_LIMIT, RETRY_DELAY_MS)
    }


    /**
     * Tears down in this order: close the panel, restore the host view on the main thread, clear
     * state and reset the provider, resume playback if paused, then close the provider.
     */
    fun stopScreenCast() {
        dismissPanel()
        handler.post {
            host.setScreenCastPanel(false)
            host.setScreenCastDevice("")
            host.setDisableGesture(false)
            host.E0(true)
        }
        // resetState sets panel to null, so dismissPanel above has to run first.
        resetState()
        if (!player.isPlaying) {
            player.start()
        }

        val screenCoodProvider =
            ProviderManager.getDefault().getProvider<CastProvider>("IHeyCastProvider")
        screenCoodProvider.close()
    }


    /**
     * Only asks the panel to dismiss and leaves all state as it is, which is how the negative
     * button keeps an active cast running.
     */
    fun dismissPanel() {
        if (panel != null) {
            panel!!.sendDismissMessage()
        }
    }


    /**
     * Called when the user picks a device. It shows that device with STATE_CONNECTED beside the
     * provider's current device list, then asks the provider to connect; success arrives later in
     * onDeviceConnected.
     */
    fun connectDevice(device: CastDevice) {
        connectedDevice = device
        val data = Bundle()
        data.putString("wifi", getWifiSsid())
        val deviceNames = ArrayList<CharSequence>()
        val screenCoodProvider =
            ProviderManager.getDefault().getProvider<CastProvider>("IHeyCastProvider")
        for (item in screenCoodProvider.getDevices()) {
            deviceNames.add(item.name)
        }
        data.putCharSequenceArrayList("deviceList", deviceNames)
        data.putString("connectingDevice", device.name)
        // STATE_CONNECTED marks this device in the panel while connect runs.
        data.putInt("connectState", STATE_CONNECTED)
        panel?.sendUpdate(3, data)
        val screenCoodProvider2 =
            ProviderManager.getDefault().getProvider<CastProvider>("IHeyCastProvider")
        screenCoodProvider2.connect(device)
    }

    /**
     * Runs when the delayed message fires. It refreshes the provider and, if the device list is
     * still null or empty, switches the panel to update 1 with errorType 2; when devices exist,
     * nothing changes here.
     */
    private fun notifyNoDevices() {
        val screenCoodProvider =
            ProviderManager.getDefault().getProvider<CastProvider>("IHeyCastProvider")
        screenCoodProvider.refresh()

        val screenCoodProvider2 =
            ProviderManager.getDefault().getProvider<CastProvider>("IHeyCastProvider")
        val devices = screenCoodProvider2.getDevices()
        if (devices == null || devices.isEmpty()) {
            val data = Bundle()
            data.putInt("errorType", 2)
            panel?.sendUpdate(1, data)
        }

    }

    /**
     * Returns an empty string when not on Wi-Fi, which createPanel and retryConnect treat as no
     * Wi-Fi. Otherwise it returns the SSID from WifiManager, or null if there is no connection
     * info.
     */
    private fun getWifiSsid(): String? {
        if (!isWifiConnected()) {
            return ""
        }
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        return wifiInfo?.ssid
    }


    /**
     * On API 23 (M) and later it checks the active network's capabilities for the Wi-Fi transport;
     * on earlier versions it compares the active network info type. Any missing piece yields
     * false.
     */
    fun isWifiConnected(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(network) ?: return false
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        } else {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo ?: return false
            return activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI
        }
    }


    /**
     * Clears pendingDevice and connects to the first device whose name matches, unless that device
     * is already pendingDevice. A match on the pending device is skipped and the loop goes on, so
     * a later device with the same name can still be chosen; with no match, nothing happens.
     */
    fun selectDevice(deviceName: String) {
        val castProvider = ProviderManager.getDefault().getProvider<CastProvider>("IHeyCastProvider")
        for (device in castProvider.getDevices()) {
            val builder = StringBuilder()
            builder.append("onDeviceSelected, name: ").append(deviceName)
                .append(", uid: ")
                .append(device.uid).append(", connected: ")
                .append(device == pendingDevice)
            if (deviceName == device.name && device != pendingDevice) {
                pendingDevice = null
                connectDevice(device)
                break
            }
        }
    }


    /**
     * The type is passed straight to the provider; startScreenCast passes SEARCH_DURATION.
     */
    fun startSearch(type: Int) {
        val castProvider = ProviderManager.getDefault().getProvider<CastProvider>("IHeyCastProvider")
        castProvider.search(type)
    }

    /**
     * Clears every session field and resets the provider. Once panel is null, later panel updates
     * are ignored until startScreenCast builds a new one.
     */
    fun resetState() {
        panel = null
        screenCasting = false
        connectedDevice = null
        pendingDevice = null

        val screenCoodProvider =
            ProviderManager.getDefault().getProvider<CastProvider>("IHeyCastProvider")
        screenCoodProvider.reset()
    }


    /**
     * With no SSID it shows errorType 1 via update 1 and stops. Otherwise it sends update 2 with
     * the SSID and restarts the delayed device check through scheduleTimeout, which also stops any
     * search.
     */
    fun retryConnect() {
        val wifiSsid = getWifiSsid()
        val data = Bundle()
        if (TextUtils.isEmpty(wifiSsid)) {
            data.putInt("errorType", 1)
            panel?.sendUpdate(1, data)
            return
        }
        data.putString("wifi", wifiSsid)
        panel?.sendUpdate(2, data)
        scheduleTimeout()
    }

    companion object {
        const val TAG = "ScreenCastController"
        const val SEARCH_DURATION = 240
        const val MSG_DISMISS_MESSAGE_LIMIT = 1
        const val MODE_WIFI = 2
        /**
         * Sent as connectState by onItemsUpdated while pendingDevice is set.
         */
        const val STATE_CONNECTING = 3
        const val STATE_NONE = -1
        const val STATE_CONNECTED = 1
        const val RETRY_DELAY_MS = 5000L
    }
}
