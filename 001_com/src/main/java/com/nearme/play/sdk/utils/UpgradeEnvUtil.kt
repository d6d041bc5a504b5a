/*
 * Reads device conditions from Android system services: screen state, battery charge, level and
 * temperature, power-save mode, a sleep setting, Wi-Fi signal and a thermal value. On first use
 * the object looks up the "horae" binder through ServiceManager by reflection and picks an
 * interface descriptor from the ROM version. On Android R and later, thermal() asks that binder
 * for a float and retries once with the other descriptor if the call throws; older releases use
 * the battery broadcast's temperature instead. The battery helpers take the sticky intent from
 * getBatteryIntent, and each accepts null.
 */
package com.nearme.play.sdk.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.IBinder
import android.os.Parcel
import android.os.PowerManager
import android.provider.Settings
import com.nearme.common.util.DeviceUtil
import com.nearme.common.util.EraseBrandUtil
import com.nearme.play.log.QGLog
import java.lang.reflect.Method

object UpgradeEnvUtil {
    private const val TAG = "UpgradeEnvUtil"
    private const val ONE_HUNDRED = 100

    /**
     * Binder for the horae service, set by initRemote on Android R and later; it stays null on
     * older releases or when the reflective lookup throws, and getCurrentThermal then returns -1f.
     */
    private var mRemote: IBinder? = null
    private var DESCRIPTOR_OPPO = "com.${EraseBrandUtil.BRAND_O2}.horae.IHoraeService"
    private var DESCRIPTOR_OPLUS = "com.oplus.horae.IHoraeService"
    /**
     * Descriptor that getCurrentThermal tries first; initRemote chooses it from the ROM version,
     * and getCurrentThermal replaces it with the other descriptor whenever the first attempt
     * throws, so the next call starts from the replacement.
     */
    private var DESCRIPTOR: String? = DESCRIPTOR_OPPO

    /**
     * Runs once, when the object is first accessed, so mRemote and DESCRIPTOR are set before any
     * thermal read.
     */
    init {
        initRemote()
    }

    /**
     * Sends one transaction carrying the given interface token and reads a single float from the
     * reply; exceptions from transact or readFloat reach the caller, and finally still recycles
     * both parcels.
     */
    private fun fetchThermal(remote: IBinder, descriptor: String): Float {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(descriptor)
            remote.transact(IBinder.FIRST_CALL_TRANSACTION + 16, data, reply, 0)
            val skinThermal = reply.readFloat()
            QGLog.d(TAG, "Successfully got skinThermal with $descriptor: $skinThermal")
            return skinThermal
        } finally {
            reply.recycle()
            data.recycle()
        }
    }

    @SuppressLint("PrivateApi", "BlockedPrivateApi", "SoonBlockedPrivateApi")
    private fun getCurrentThermal(): Float {
        // -1f is the failure value for every early exit and for a failed retry, so callers cannot
        // tell these cases apart from the value alone.
        val remote = mRemote ?: return -1f
        val currentDescriptor = DESCRIPTOR
        if (currentDescriptor.isNullOrEmpty()) {
            QGLog.w(TAG, "Initial DESCRIPTOR is null or empty.")
            return -1f
        }

        try {
            // 1. 首先使用初始选定的接口进行尝试
            return fetchThermal(remote, currentDescriptor)
        } catch (e: Exception) {
            QGLog.w(TAG, "Failed to get skinThermal with initial DESCRIPTOR '$currentDescriptor'. Retrying.", e)
        }

        // 2. 如果首次失败，切换到备用接口重试一次
        val fallbackDescriptor = if (currentDescriptor == DESCRIPTOR_OPLUS) DESCRIPTOR_OPPO else DESCRIPTOR_OPLUS
        DESCRIPTOR = fallbackDescriptor // 更新 DESCRIPTOR 供后续使用
        QGLog.i(TAG, "Switching to fallback DESCRIPTOR: $fallbackDescriptor")

        // The switch is kept even if this retry fails too, so consecutive failing calls alternate
        // between the two descriptors.
        try {
            return fetchThermal(remote, fallbackDescriptor)
        } catch (e: Exception) {
            QGLog.e(TAG, "Failed to get skinThermal with fallback DESCRIPTOR '$fallbackDescriptor'.", e)
            return -1f
        }
    }

    @SuppressLint("PrivateApi", "BlockedPrivateApi", "SoonBlockedPrivateApi")
    private fun initRemote() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // Any Throwable from the reflective lookup is caught and leaves mRemote null, but
                // the descriptor below is still chosen.
                val clazz = Class.forName("android.os.ServiceManager")
                val method: Method = clazz.getMethod("checkService", String::class.java)
                mRemote = method.invoke(null, "horae") as IBinder?
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            val mobileRomVersion = DeviceUtil.getMobileRomVersion()
            val versionDouble = getDoubleOsVersion(mobileRomVersion)
            // ROM versions of 11.3 and above get the OPLUS descriptor; for example, "V11.3.0"
            // parses to 11.3 and picks OPLUS, while "V11.2" parses to 11.2 and picks OPPO.
            if (versionDouble >= 11.3) {
                DESCRIPTOR = DESCRIPTOR_OPLUS
            } else {
                DESCRIPTOR = DESCRIPTOR_OPPO
            }
            QGLog.w(TAG, "THERMAL DESCRIPTOR: $DESCRIPTOR")
        }
    }

    /**
     * Removes "V" and keeps at most one digit after the first dot; for example, "V11.35.1" becomes
     * "11.35.1", the dot is at index 2, and substring(0, 4) gives "11.3", which parses to 11.3.
     * Text without a dot is parsed whole, and empty input gives 0.0.
     */
    private fun getDoubleOsVersion(deviceOsVersion: String): Double {
        var result = 0.0
        if (deviceOsVersion.isNotEmpty()) {
            result = deviceOsVersion.replace("V", "").run {
                val splitIndex = indexOf(".")
                val versionStr = when (splitIndex) {
                    -1 -> this
                    else -> substring(0, splitIndex + 2)
                }
                versionStr.toDouble()
            }
            QGLog.d(TAG, "deviceVersion为：$result")
        } else {
            QGLog.e(TAG, "getDeviceOsVersion error.")
        }
        return result
    }

    fun isScreenOff(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return !powerManager.isScreenOn
    }

    /**
     * Reads the deep_sleep_dis_net_type system setting, which defaults to 0 when it is absent;
     * values 1 through 6 count as sleep mode, and any exception gives false.
     */
    private fun isSleepMode(context: Context): Boolean {
        return runCatching {
            val status = Settings.System.getInt(context.contentResolver, "deep_sleep_dis_net_type", 0)
            status in 1..6
        }.onFailure {
            QGLog.e(TAG, "get isSleepMode error: \$")
        }.getOrDefault(false)
    }

    /**
     * Both the charging and full states count as charging; a null intent or a missing status extra
     * gives -1, which matches neither.
     */
    fun isCharging(intent: Intent?): Boolean {
        val status = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL
    }

    /**
     * Multiplies before the integer division so the percentage keeps its precision; for example,
     * level 45 with scale 50 gives 4500 / 50 = 90. A null intent or a missing extra gives 0.
     */
    fun getBatteryLevel(intent: Intent?): Int {
        val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        return if (level != -1 && scale != -1) {
            level * ONE_HUNDRED / scale
        } else {
            0
        }
    }

    /**
     * Returns the RSSI of the current Wi-Fi connection, or 0 if any step throws.
     */
    private fun getRssi(context: Context): Int {
        return runCatching {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiManager.connectionInfo.rssi.also { rssi ->
                QGLog.i(TAG, "getRssi, rssi : $rssi")
            }
        }.onFailure { exception ->
            QGLog.i(TAG, "getRssi, onFailed : ${exception.message}")
        }.getOrDefault(0)
    }

    private fun isPowerSaveMode(context: Context): Boolean {
        return runCatching {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            powerManager.isPowerSaveMode
        }.onFailure { exception ->
            QGLog.e(TAG, "get isPowerSaveMode error: ${exception.message}")
        }.getOrDefault(false)
    }

    /**
     * The extra is in tenths of a degree Celsius, and integer division drops the fraction before
     * the float conversion, so 357 becomes 35 and then 35.0f. A null intent gives 0f, and a
     * missing extra gives -1 / 10 = 0, which is also 0f.
     */
    fun getBatteryTemperature(intent: Intent?): Float {
        return intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
            ?.div(10)
            ?.toFloat()
            ?: 0f
    }

    /**
     * Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
     * latest intent without keeping a registration, so nothing has to be unregistered.
     */
    fun getBatteryIntent(context: Context): Intent? {
        val intent = context.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        if (intent == null) {
            QGLog.w(TAG, "Get battery broadcast is null")
        }
        return intent
    }

    /**
     * The two paths differ in source and precision: the binder float on R and later (-1f on
     * failure), and whole degrees from the battery broadcast before R.
     */
    fun thermal(context: Context): Float {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getCurrentThermal()
        } else {
            val intent = getBatteryIntent(context)
            getBatteryTemperature(intent)
        }
    }
}
