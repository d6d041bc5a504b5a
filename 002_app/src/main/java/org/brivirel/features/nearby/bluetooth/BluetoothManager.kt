/*
 * Runs BLE scans either on a scanner in this process, when scan permission is present, or on a
 * platform scanner reached through a binder. The current request, the scanning flag, the error
 * flag and the start time are kept in atomics shared by all methods. startBleScanner records this
 * state, resetScanningState clears it, and checkScanTimeout checks whether the last start is still
 * recent. On the local path, stopBleScanner needs a current request, so it depends on an earlier
 * start without a reset in between.
 */
package org.brivirel.features.nearby.bluetooth

import app.core.v100800.LocalBluetoothScanner
import app.core.v100800.RemoteScanState
import app.core.v100800.ScanListener
import app.core.v100800.ScanRequest
import android.os.SystemClock
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import org.brivirel.bridge.Response
import org.brivirel.features.nearby.BleScanParams

class BluetoothManager {

    /**
     * Holds the uptime in milliseconds of the last start; 0 means no scan has started yet, and
     * checkScanTimeout treats that as expired.
     */
    val lastScanTime = AtomicLong(0)
    val isScanning = AtomicBoolean(false)
    val scanError = AtomicBoolean(false)
    /**
     * Holds the request in progress; it is set by startBleScanner and cleared by
     * resetScanningState.
     */
    val scanRequest = AtomicReference<ScanRequest?>()

    /** The local scanner; NearByScannerServiceImpl reads its scan state under this name. */
    val scanHandler = lazy {
        LocalBluetoothScanner()
    }

    private val localScanner get() = scanHandler.value

    /**
     * 远程的Binder通信对象
     */

    val roundScanner = lazy {
        RemoteScanState()
    }

    private val remoteScanner get() = roundScanner.value

    /**
     * The permission is checked only once, on first use; a later change in permission does not
     * switch the path.
     */
    private val localScanSupported by lazy {
        LocalBluetoothScanner.hasScanPermission()
    }

    /**
     * A single listener, given this manager, serves every scan.
     */
    private val scanCallback = ScanListener(this)

    /**
     * Returns true only if a scan has started and is younger than its age plus 30 s. With params
     * null the limit is 90000 ms: a start 50000 ms ago gives true, and one 95000 ms ago gives
     * false.
     */
    private fun checkScanTimeout(request: ScanRequest): Boolean {
        val lastTime = lastScanTime.get()
        val age = SystemClock.uptimeMillis() - lastTime
        val params: BleScanParams? = request.params
        
        // default age is 60s, plus a 30s margin
        var scanAgeAliveTime = params?.scanAgeAliveTime ?: 60000
        scanAgeAliveTime += 30000

        Log.d(TAG, "checkScanTimeout, lastTime: $lastTime, age: $age , totalTime: $scanAgeAliveTime, scanAgeAliveTime: ${params?.scanAgeAliveTime}")

        return !(lastTime == 0L || age >= scanAgeAliveTime)
    }

    /**
     * Acts only while a scan is running, so a second reset cannot overwrite scanError.
     */
    @Synchronized fun resetScanningState(isError: Boolean) {

        Log.d(TAG, "resetScanningState, mIsScanning: ${isScanning.get()} mAtomicRequest: $scanRequest isError: $isError")

        if (isScanning.get()) {
            scanError.set(isError)
            isScanning.set(false)
            scanRequest.set(null)
        }
    }


    private fun canExecuteLocal() = localScanSupported

    /** Whether scans run on this process's own scanner (else on the platform's, through its binder). */
    val usesScanHandler: Boolean
        get() = canExecuteLocal()

    /** Starts a scan on the local or the platform scanner; results and errors reach the request's callback through scanCallback. */
    fun startBleScanner(request: ScanRequest): Response {
        // The state is written before the scanner starts, so anything reading these atomics during
        // startScan already sees the new request.
        scanRequest.set(request)
        isScanning.set(true)
        lastScanTime.set(SystemClock.uptimeMillis())
        if (canExecuteLocal()) {
            localScanner.startScan(request, scanCallback)
        } else {
            remoteScanner.startScan(request, scanCallback)
        }
        return Response.SUCCESS
    }

    fun stopScan(request: ScanRequest) = stopBleScanner(request)

    /** Whether scans are recommended the short age (60 s, not 120 s); chosen here: never, the tree says not when. */
    fun useShortTimeout(): Boolean = false


    fun stopBleScanner(request: ScanRequest) {
        val callback = request.callback
        try {
            val requestId = request.requestId
            if (canExecuteLocal()) {
                // With no current request, !! throws and the catch answers with a generic error. A
                // request id that does not match stops nothing and sends no callback.
                val currentRequestId = scanRequest.get()!!.requestId
                Log.d(TAG, "stopBleScanner: $requestId, $currentRequestId")
                if (requestId == currentRequestId) {
                    localScanner.stopScan(true)
                    callback?.callback(Response.SUCCESS)
                }

            } else {
                // When the binder is missing, the failure goes to the remote scanner's callback
                // with code 1006, while the request's own callback still gets SUCCESS.
                val iRemoteScanner = remoteScanner.obtainBinder()
                if (iRemoteScanner == null) {
                    remoteScanner.callback?.onScanFailed(1006, "no remote binder")
                    Log.d("RemoteBluetoothScanner", "no remote binder")
                } else {
                    iRemoteScanner.stopScan(remoteScanner.scannerType)
                }
                callback?.callback(Response.SUCCESS)
            }
        } catch (e: Exception){
            //捕获异常，返回错误信息给前端
            Log.e(TAG, "stopBleScanner excep")
            // Any exception on either path reaches the caller as CODE_GENERIC_ERROR, carrying the
            // exception's message.
            callback?.callback(Response(Response.CODE_GENERIC_ERROR, e.message))
        }
    }

    companion object {
        private const val TAG = "BluetoothManager"
    }
}
