/*
 * Manages one product's config sources: it unpacks hardcoded local packages into storage, checks
 * configs already on disk, and starts remote update checks. Remote work runs through a
 * ConfigsUpdateLogic that is built lazily from components registered on the controller, with this
 * manager passed in as its ILogic callback. Load, check and failure states are reported to the
 * shared stateListener, which the update logic and every TaskStat also receive. At startup,
 * validateLocalConfigs(context, ...) reports the declared ids first, then the hardcoded copies,
 * then the configs validated on disk; checkUpdate and preloadIfConfigUnExists can request remote
 * updates after that.
 */
package com.oplus.nearx.cloudconfig.datasource

import android.content.Context

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.AreaHost
import com.oplus.nearx.cloudconfig.api.Callback
import com.oplus.nearx.cloudconfig.api.IHardcodeSources
import com.oplus.nearx.cloudconfig.bean.ConfigData
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.datasource.task.DatabaseHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.FileHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.LocalSourceCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.LogicDispatcher
import com.oplus.nearx.cloudconfig.datasource.task.PluginFileHandlerCloudTask
import com.oplus.nearx.cloudconfig.device.MatchConditions
import com.oplus.nearx.cloudconfig.impl.CloudConfigStateListener
import com.oplus.nearx.cloudconfig.retry.DefaultRetryPolicy
import com.oplus.nearx.cloudconfig.retry.IRetryPolicy
import com.oplus.nearx.cloudconfig.stat.TaskStat
import com.oplus.nearx.cloudconfig.util.isConnectNet
import com.oplus.nearx.env.ConstEnv
import com.heytap.nearx.net.ICloudHttpClient

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The constructor is private, so instances come only from create; sampleRatio and productId are
 * used only to build per-task stats and the update request.
 */
class DataSourceManager private constructor(
    private val controller: CloudConfigCtrl,
    private val productId: String,
    private val sampleRatio: Int = 0,
    private val dirConfig: DirConfig,
    private val matchConditions: MatchConditions
) : ILogic, Callback<ConfigData> {
    /**
     * Cached copy of the directory dimension, so changeConditions can skip dirConfig.updateDimen
     * when the value is unchanged.
     */
    private var dimen: Int = dirConfig.dimen()
    internal val stateListener = CloudConfigStateListener(this, dirConfig, controller.logger)
    /**
     * Built on first access. A missing HTTP client falls back to ICloudHttpClient.DEFAULT and a
     * missing retry policy to DefaultRetryPolicy. With no AreaHost component the value is null, so
     * each configsLogic?. call below does nothing, and checkUpdate returns false.
     */
    private val configsLogic: ConfigsUpdateLogic? by lazy {
        (controller.getComponent(ICloudHttpClient::class.java)
            ?: ICloudHttpClient.DEFAULT).let { api ->
            controller.getComponent(AreaHost::class.java)?.let { host ->
                controller.getComponent(IRetryPolicy::class.java)?.let { retryPolicy ->
                    ConfigsUpdateLogic(
                        dirConfig,
                        controller.logger,
                        stateListener,
                        api,
                        host,
                        retryPolicy,
                        CheckUpdateRequest(
                            api,
                            controller.logger,
                            productId,
                            matchConditions
                        ),
                        signatureKey(), this
                    )
                } ?: ConfigsUpdateLogic(
                    dirConfig,
                    controller.logger,
                    stateListener,
                    api,
                    host,
                    DefaultRetryPolicy(),
                    CheckUpdateRequest(
                        api,
                        controller.logger,
                        productId,
                        matchConditions
                    ),
                    signatureKey(), this
                )
            }
        }
    }

    companion object {

        internal fun create(
            controller: CloudConfigCtrl,
            productId: String,
            sampleRatio: Int = 0,
            dirConfig: DirConfig,
            matchConditions: MatchConditions
        ): DataSourceManager {
            return DataSourceManager(controller, productId, sampleRatio, dirConfig, matchConditions)
        }
    }

    override fun onUnexpectedException(msg: String, throwable: Throwable) {
        controller.onUnexpectedException(msg, throwable)
    }

    /**
     * Failures from config data loading are only logged and are not passed to the controller.
     */
    override fun onFailure(t: Throwable) {
        print("on config Data loaded failure: $t")
    }

    /**
     * Tells the update logic which id, type and version finished loading.
     */
    override fun onResult(result: ConfigData) {
        configsLogic?.callConfigItemLoaded(
            result.configId, result.configType, result.configVersion
        )
    }

    override fun recordCustomEvent(
        context: Context,
        categoryId: String,
        eventId: String,
        map: Map<String, String>
    ) {
        controller.recordCustomEvent(context, categoryId, eventId, map)
    }

    internal fun validateLocalConfigs(
        context: Context,
        localConfigs: List<IHardcodeSources>,
        defaultConfigs: List<String>,
        callback: (List<ConfigData>, () -> Unit) -> Unit
    ) {
        // Order matters: the declared ids are registered before any load state for them is
        // reported. The callback receives the validated list together with a lambda that reports
        // those configs as cache-loaded, and the caller decides when to run that lambda.
        stateListener.onConfigBuild(defaultConfigs)
        copyAssetsConfigs(context, localConfigs).let {
            stateListener.onHardCodeLoaded(it)
        }

        validateLocalConfigs().let { configs ->
            callback.invoke(configs) { stateListener.onCacheConfigLoaded(configs) }
        }
    }

    internal fun onConfigBuild(configList: List<String>) {
        stateListener.onConfigBuild(configList)
    }

    internal fun callOnConfigChecked(
        configId: String,
        configType: Int,
        version: Int
    ) {
        controller.onConfigItemChecked(configType, configId, version)
    }

    // 回调未checked 的config
    internal fun callOnCheckFailed() {
        // Each id still in the checking list is reported as failed with code -4; null entries are
        // only logged.
        stateListener.checkingList().forEach {
            it?.let {
                stateListener.onConfigLoadFailed(
                    0,
                    it,
                    -4, IllegalStateException(
                        "request configs failed [timeInterval or network Useless] when checking update.."
                    )
                )
            } ?: print("Exception State checkingList[] configId:$it is null ")
        }
    }

    /**
     * The new dimension is pushed to dirConfig only when it differs from the cached value.
     */
    internal fun changeConditions(dimen: Int) {
        if (this.dimen != dimen) {
            this.dimen = dimen
            dirConfig.updateDimen(dimen)
        }
    }

    fun checkUpdate(context: Context, keyList: List<String>): Boolean {
        // Ids already being checked are removed first. For example, keyList [a, b] with [b] in
        // checking sends a request for [a] only. An empty remainder or no network returns false
        // without a request.
        return keyList.minus(stateListener.checkingList()).let {
            val connectNet = context.isConnectNet()
            print("正在请求更新 方法：checkUpdate  网路状态 ： ${connectNet}   ")
            if (it.isNotEmpty() && connectNet){
                return configsLogic?.requestUpdateConfigs(context, it.toList())?:return false
            }
            return false
        }
    }

    internal fun preloadIfConfigUnExists(
        context: Context,
        configId: String,
        networkEnable: Boolean = true
    ) {
        // Preloads only when there is no stored version (version <= 0) and LogicDispatcher has no
        // running logic for this id.
        if (dirConfig.configVersion(configId) <= 0 &&
            !LogicDispatcher.getInstance().existRunningLogic(configId)
        ) {
            // With the network disabled, the id is reported as failed with code -4 instead of
            // being requested.
            if (!networkEnable) {
                stateListener.onConfigLoadFailed(
                    0, configId,
                    -4, IllegalStateException(
                        "request configs failed [timeInterval or network Useless] when checking update.."
                    )
                )
                return
            }
            configsLogic?.requestUpdateConfigs(context, listOf(configId))
        }
    }

    /**
     * Reading configsLogic here builds it if no earlier call has done so.
     */
    internal fun destroy() = kotlin.run { configsLogic?.clear() }

    private fun print(
        any: Any,
        name: String = "DataSource"
    ) {
        controller.logger.d(name, any.toString())
    }

    internal fun matchConditionsMap() = matchConditions.toMap()

    private fun copyAssetsConfigs(
        context: Context,
        localConfigs: List<IHardcodeSources>
    ): List<ConfigData> {
        // Copies are collected into this list and returned; an empty input or all-invalid sources
        // gives an empty list.
        val newConfigList = CopyOnWriteArrayList<ConfigData>()
        localConfigs.forEach { checksPack ->
            try {
                // Each source's bytes are checked against the signature key and unpacked; trace
                // reports the config id to stateListener.
                LocalSourceCloudTask(
                    dirConfig,
                    checksPack.sourceBytes().inputStream(),
                    signatureKey()
                ) { id ->
                    trace(id)
                }.execute().let { restRet ->
                    if (restRet.isDataValid) {
                        // config types: 2 file, 1 database, 3 plugin
                        when (restRet.updateConfig?.configType) {
                            2 -> {
                                print("Local unzip ConfigItem[${restRet.updateConfig?.configId}] and copy to file dir: $restRet", "Asset")
                                FileHandleCloudTask(dirConfig, restRet, null).execute()
                            }
                            1 -> {
                                print("Local unzip ConfigItem[${restRet.updateConfig?.configId}] and copy to database dir: $restRet", "Asset")
                                DatabaseHandleCloudTask(dirConfig, restRet, null).execute()
                            }
                            3 -> {
                                print("Local unzip ConfigItem[${restRet.updateConfig?.configId}] and copy to ZipFile dir: $restRet", "Asset")
                                PluginFileHandlerCloudTask(dirConfig, restRet, null).execute()
                            }
                        }
                        // Any valid result with a non-null updateConfig is added, including types
                        // that none of the branches above handle.
                        restRet.updateConfig?.run {
                            newConfigList.add(this)
                        }
                    } else {
                        print("Local ConfigItem[${restRet.updateConfig?.configId}] ,$restRet taskName:LocalSourceCloudTask checkFileFailed", "Asset")
                    }
                }
            } catch (e: Exception) {
                // A failing source is logged and reported to the controller, and the loop
                // continues with the remaining sources.
                print("copy default assetConfigs failed: $e", "Asset")
                controller.onUnexpectedException(e.message ?: "copy default assetConfigs failed: ", e)
            }
        }
        return newConfigList
    }

    private fun validateLocalConfigs(): List<ConfigData> {
        print("start checkout local configFiles and do merge when duplicated.", "DataSource")
        // If dirConfig throws, the error is reported and an empty list is returned, so startup
        // still invokes the callback.
        val newConfigList = try {
            dirConfig.validateLocalConfigs()
        } catch (e: Exception) {
            print(
                "checkUpdateRequest failed, reason is $e",
                "Request"
            )
            controller.onUnexpectedException(e.message ?: "", e)
            CopyOnWriteArrayList<ConfigData>()
        }
        print("refresh local configs and newConfigList is $newConfigList", "DataSource")
        return newConfigList
    }

    /**
     * Absent item fields default to an empty code, type 0 and version -1; the stat's messages are
     * logged under the TASK tag.
     */
    override fun newStat(configItem: UpdateConfigItem): TaskStat =
        TaskStat.newStat(
            sampleRatio,
            productId,
            configItem.config_code ?: "",
            configItem.type ?: 0,
            configItem.version ?: -1,
            matchConditions.package_name,
            matchConditions.toMap(),
            controller,
            stateListener
        ) {
            print(it, "TASK")
        }

    private fun trace(configId: String) = stateListener.trace(configId)

    /**
     * Computed from the controller on every call; copyAssetsConfigs calls it once per local
     * source, and the update logic also receives it.
     */
    private fun signatureKey() = ConstEnv.signatureKey(controller)
}
