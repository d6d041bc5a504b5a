package com.syvonix.mop.bluetooth

import android.app.Activity
import org.json.JSONObject

/**
 * The applet Bluetooth plug-in as its permission steps use it: the screen that asks for the
 * Bluetooth permissions, whether Bluetooth has been set up for the applet, and the results the
 * steps answer with. Its Bluetooth APIs themselves are not in the tree.
 */
internal class BluetoothPlugin(val activity: Activity) {

    /** Set once the permissions are granted and Bluetooth may be used. */
    var checkBleInit = false

    /** An answer to the applet: errCode 0 is success. */
    class Result(val errCode: Int, val errMsg: String) {
        fun toJson(): JSONObject = JSONObject().put("errCode", errCode).put("errMsg", errMsg)
    }

    companion object {
        /** The applet Bluetooth API's code for an adapter that can't be used. */
        private const val NOT_AVAILABLE = 10001

        /** Chosen here: the tree has no code for refused Bluetooth permissions. */
        private const val NO_PERMISSION = 10008

        @JvmStatic
        fun okResult(): Result = Result(0, "ok")

        @JvmStatic
        fun notAvailableError(): Result = Result(NOT_AVAILABLE, "not available")

        @JvmStatic
        fun noPermissionError(): Result = Result(NO_PERMISSION, "no permission")
    }
}
