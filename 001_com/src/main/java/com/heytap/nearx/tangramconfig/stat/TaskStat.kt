package com.heytap.nearx.tangramconfig.stat

import android.content.Context
import com.heytap.nearx.tangramconfig.api.IConfigStateListener
import com.heytap.nearx.tangramconfig.api.ICloudConfigCtrl
import com.heytap.nearx.tangramconfig.device.DeviceInfo
import kotlin.random.Random

/**
 * Follows one config download through its steps: 0 download, 1 verify, 2 unpack, 3 store,
 * 4 done (with the stored path); a negative step is a failure. Steps are reported to the state
 * listener, step 4 as the config's update. [toMap] gives the statistics record, for the sampled
 * share of tasks only.
 */
class TaskStat private constructor(
    private val sampled: Boolean,
    private val productId: String,
    val configId: String,
    val configType: Int,
    val configVersion: Int,
    private val packageName: String,
    private val conditions: Map<String, String>,
    private val stateListener: IConfigStateListener,
    private val printer: (String) -> Unit
) {
    @Volatile
    var taskStep: Int = 0

    @Volatile
    var errorMessage: String = ""
        private set

    @Volatile
    private var exception: Throwable? = null

    private var configPath: String = ""

    private val startTime = System.currentTimeMillis()

    val isSuccess: Boolean
        get() = taskStep == STEP_DONE && exception == null

    @JvmOverloads
    fun setStep(step: Int, path: String = "") {
        taskStep = step
        printer("config[$configId] step $step $path")
        if (step == STEP_DONE) {
            configPath = path
            stateListener.onConfigUpdated(configType, configId, configVersion, path)
        } else if (step >= 0) {
            stateListener.onConfigLoading(configType, configId, step)
        }
    }

    fun onException(e: Throwable) {
        exception = e
        errorMessage = e.message ?: e.toString()
        if (taskStep >= 0) taskStep = -(taskStep + 1)
        printer("config[$configId] failed at step $taskStep: $errorMessage")
    }

    fun toMap(context: Context): Map<String, String>? {
        if (!sampled) return null
        return conditions + mapOf(
            "product_id" to productId,
            "config_id" to configId,
            "config_type" to configType.toString(),
            "config_version" to configVersion.toString(),
            "package_name" to packageName,
            "step" to taskStep.toString(),
            "success" to isSuccess.toString(),
            "error_message" to errorMessage,
            "cost_time" to (System.currentTimeMillis() - startTime).toString(),
            "net_type" to DeviceInfo.getNetworkType(context)
        )
    }

    companion object {
        const val STEP_DONE = 4

        /**
         * [sampleRatio] is the percentage of tasks whose statistics are recorded.
         */
        @JvmStatic
        fun newStat(
            sampleRatio: Int,
            productId: String,
            configId: String,
            configType: Int,
            configVersion: Int,
            packageName: String,
            conditions: Map<String, String>,
            controller: ICloudConfigCtrl,
            stateListener: IConfigStateListener,
            printer: (String) -> Unit
        ): TaskStat {
            val sampled = sampleRatio > 0 && Random.nextInt(100) < sampleRatio
            return TaskStat(sampled, productId, configId, configType, configVersion, packageName, conditions, stateListener, printer)
        }
    }
}
