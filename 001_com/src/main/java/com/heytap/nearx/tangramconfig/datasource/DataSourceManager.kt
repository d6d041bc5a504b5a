/*
 * Coordinates one product's configuration data sources: hard-coded asset sources, configs already
 * cached under the directory config, and network update checks. DataSourceManager is built through
 * create, and it owns a CloudConfigStateListener that tracks which configs are being checked,
 * built or failed. Startup goes through validateLocalConfigs(context, ...), which copies asset
 * configs into storage, then scans the local cache and hands the result to a caller callback.
 * Later checkUpdate and syncKitConfigs merge the requested keys, the listener's checking list and
 * the default configs, then pass them to a lazily built ConfigsUpdateLogic. Loaded results come
 * back through the Callback methods and are forwarded to that logic.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import android.text.TextUtils
import app.core.DebugSignatures
import app.core.TrackLogger
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.api.Callback
import com.heytap.nearx.tangramconfig.api.IHardcodeSources
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.datasource.task.DatabaseHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.FileHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.LocalSourceCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.LogicDispatcher
import com.heytap.nearx.tangramconfig.datasource.task.PluginFileHandlerCloudTask
import com.heytap.nearx.tangramconfig.device.MatchConditions
import com.heytap.nearx.tangramconfig.impl.CloudConfigStateListener
import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.tangramconfig.retry.DefaultRetryPolicy
import com.heytap.nearx.tangramconfig.retry.IRetryPolicy
import com.heytap.nearx.tangramconfig.stat.TaskStat
import com.heytap.nearx.tangramconfig.util.LogUtils
import java.io.ByteArrayInputStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Serves both as the result callback for loaded ConfigData and as the ILogic hooks used by update
 * tasks for stats, events and exceptions; defaultConfigs is var so mergeConfigList can extend it.
 */
class DataSourceManager private constructor(
    private val controller: TangramConfigCtrl,
    private val productId: String,
    private val sampleRatio: Int = 0,
    private val dirConfig: DirConfig,
    private val matchConditions: MatchConditions,
    private var defaultConfigs: List<String>
) :
    Callback<ConfigData>, ILogic {

    companion object {
        /**
         * Only entry point, since the constructor is private; arguments pass through unchanged.
         */
        internal fun create(
            controller: TangramConfigCtrl,
            productId: String,
            sampleRatio: Int = 0,
            dirConfig: DirConfig,
            matchConditions: MatchConditions,
            defaultConfigs: List<String>
        ): DataSourceManager {
            return DataSourceManager(
                controller,
                productId,
                sampleRatio,
                dirConfig,
                matchConditions,
                defaultConfigs
            )
        }
    }

    /**
     * Last dimension value seen by changeConditions, overwritten on every call.
     */
    private var dimen = 0
    /**
     * Key list from the latest checkUpdate, before duplicates are removed; configIsNotAllExist
     * reads it again.
     */
    var allKeyList: List<String> = CopyOnWriteArrayList()

    /**
     * Null when the controller has no AreaHost component; then every configsLogic?. call does
     * nothing and update requests report false. The HTTP client and retry policy fall back to
     * defaults when absent.
     */
    private val configsLogic: ConfigsUpdateLogic? by lazy {
        val cloudHttpClient = controller.getComponent(ICloudHttpClient::class.java) ?: ICloudHttpClient.DEFAULT
        val areaConfig = controller.getComponent(AreaHost::class.java)
        val retryPolicy = controller.getComponent(IRetryPolicy::class.java) ?: DefaultRetryPolicy()
        areaConfig?.let {
            ConfigsUpdateLogic(
                CheckUpdateRequestV5(
                    cloudHttpClient,
                    controller,
                    productId,
                    matchConditions
                ),
                dirConfig,
                controller,
                stateListener,
                cloudHttpClient,
                areaConfig,
                retryPolicy,
                signatureKey(),
                this
            )
        }
    }

    /**
     * Created eagerly, so it exists before configsLogic's lazy block reads it.
     */
    internal val stateListener: CloudConfigStateListener =
        CloudConfigStateListener(this, dirConfig, controller.logger)

    fun getStateListener(): CloudConfigStateListener = stateListener

    override fun recordCustomEvent(
        context: Context,
        categoryId: String,
        eventId: String,
        map: Map<String, String>
    ) {
        controller.recordCustomEvent(context, categoryId, eventId, map)
    }


    /**
     * The !! on config_code, type and version throws if any of them is null; stat log lines go out
     * under the TASK tag.
     */
    override fun newStat(configItem: UpdateConfigItem): TaskStat {
        return TaskStat.newStat(
            sampleRatio,
            productId,
            configItem.config_code!!,
            configItem.type!!,
            configItem.version!!,
            matchConditions.package_name,
            matchConditions.toMap(),
            controller,
            stateListener
        ) { print(it, "TASK") }
    }

    override fun onFailure(t: Throwable) {
        print("on config Data loaded failure: $t")
    }

    /**
     * Reports the loaded id, type and version to the update logic; skipped silently when
     * configsLogic is null.
     */
    override fun onResult(result: ConfigData) {
        configsLogic?.callConfigItemLoaded(
            result.getConfigId(),
            result.getConfigType(),
            result.getConfigVersion()
        )
    }

    override fun onUnexpectedException(msg: String, throwable: Throwable) {
        controller.onUnexpectedException(msg, throwable)
    }


    /**
     * Each source is handled on its own and its exceptions are caught, so one bad source does not
     * stop the rest; the returned list holds only items whose data checked valid.
     */
    private fun copyAssetsConfigs(
        context: Context,
        localConfigs: List<IHardcodeSources>
    ): List<ConfigData> {
        val assetsConfigs = CopyOnWriteArrayList<ConfigData>()
        localConfigs.forEach {
            try {
                val stream = ByteArrayInputStream(it.sourceBytes())

                // Unpacks and verifies the source bytes against signatureKey(), recording progress
                // through this manager's trace.
                val result = LocalSourceCloudTask(dirConfig, stream, signatureKey(), this::trace).execute()
                if (result.isDataValid) {
                    // The type picks the storage task: 1 database, 2 plain file, 3 plugin zip. Any
                    // other type is still added to the result without a copy task.
                    when (result.updateConfig!!.getConfigType()) {
                        1 -> {
                            print(
                                "Local unzip ConfigItem[${result.updateConfig?.getConfigId()}] and copy to database dir: " +
                                        "$result", "Asset"
                            )
                            DatabaseHandleCloudTask(dirConfig, result, null).execute()
                        }
                        2 -> {
                            print(
                                "Local unzip ConfigItem[${result.updateConfig?.getConfigId()}] and copy to file dir: " +
                                        "$result", "Asset"
                            )
                            FileHandleCloudTask(dirConfig, result, null).execute()
                        }
                        3 -> {
                            print(
                                "Local unzip ConfigItem[${result.updateConfig?.getConfigId()}] and copy to ZipFile dir: " +
                                        "$result", "Asset"
                            )
                            PluginFileHandlerCloudTask(dirConfig, result, null).execute()
                        }
                    }
                    assetsConfigs.add(result.updateConfig!!)
                } else {
                    print(
                        "Local ConfigItem[${result.updateConfig?.getConfigId()}]" +
                                " ,$result taskName:LocalSourceCloudTask checkFileFailed", "Asset"
                    )
                }
            } catch (ex: Exception) {
                print("copy default assetConfigs failed: $ex", "Asset")
                // Falls back to a fixed message when the exception has no message.
                controller.onUnexpectedException(ex.message ?: "copy default assetConfigs failed: ", ex)
            }
        }
        return assetsConfigs
    }

    internal fun matchConditionsMap(): Map<String, String> {
        return matchConditions.toMap()
    }

    internal fun onConfigBuild(configList: List<String>) {
        stateListener.onConfigBuild(configList)
    }

    /**
     * Int.MIN_VALUE from configVersion means no local version. A config with a running logic in
     * LogicDispatcher is skipped, so one id never gets two concurrent fetches.
     */
    internal fun preloadIfConfigUnExists(context: Context, configId: String, networkEnable: Boolean = true) {
        if (dirConfig.configVersion(configId) == Int.MIN_VALUE &&
            !LogicDispatcher.getInstance().existRunningLogic(configId)
        ) {
            // Without network, a missing config is reported as failed with code -4 at once, so
            // callers waiting on it are not left pending.
            if (!networkEnable) {
                stateListener.onConfigLoadFailed(
                    0,
                    configId,
                    -4,
                    IllegalStateException("request configs failed [timeInterval or network Useless] when checking update..")
                )
                return
            }
            // Under gateway update, once a product version is stored, no request is made here.
            if (controller.isGatewayUpdate && dirConfig.productVersion() != 0) {
                LogUtils.d("preloadIfConfigUnExists", "不进行请求更新")
                return
            }
            // local is empty.
            controller.innerForceUpdate(false, listOf(configId))
        }
    }

    /**
     * Returns early only when every key is already a default; otherwise the whole list is
     * appended. For example defaults [a,b] plus keys [b,c] give [a,b,b,c], and later distinct()
     * calls drop the repeat.
     */
    fun mergeConfigList(keyList: List<String>) {
        // exclude duplicated item for default config list
        if (keyList.isEmpty()) return
        if (defaultConfigs.containsAll(keyList)) {
            return
        }
        defaultConfigs = defaultConfigs + keyList
    }

    /**
     * Returns true as soon as any non-empty key in the merged, distinct list has no local max
     * version (Int.MIN_VALUE). It returns false when all keys exist, when the list is empty, or
     * when an exception is thrown.
     */
    fun configIsNotAllExist(): Boolean {
        return runCatching {
            val allKeyList = (allKeyList + stateListener.checkingList() + defaultConfigs).distinct()

            print("检查的配置列表 : $allKeyList")
            if (allKeyList.isNotEmpty()) {
                allKeyList.forEach {
                    if (!TextUtils.isEmpty(it)) {
                        val fVersion = dirConfig.configMaxVersion(it, Int.MIN_VALUE)
                        if (fVersion == Int.MIN_VALUE) {
                            print("说明存在未拉取过的配置,满足立即请求, 120s限制将不会阻塞")
                            return true
                        }
                    }
                }
            }
            false
        }.getOrElse {
            return false
        } ;
        return false
    }

    /**
     * Compares the stored dimension with the requested one; only on a difference is dirConfig
     * updated. Both paths leave this.dimen equal to the value dirConfig then holds.
     */
    internal fun changeConditions(dimen: Int) {
        if (dirConfig.dimen().also { this.dimen = it } != dimen) {
            this.dimen = dimen
            dirConfig.updateDimen(dimen)
        }
    }

    /**
     * Key used to verify signed config packages: the debug key when the controller is debuggable,
     * otherwise the embedded constant.
     */
    private fun signatureKey(): String {
        return if (controller.debuggable()) DebugSignatures.signatureKey() else "3059301306072a8648ce3d020106082a8648ce3d0301070342000458cb8f2f16eb356643b9bc7b7251091dc62d40bebe6daedc0572f93faaeeaa30d0972756dae4e181a450e195e3c41aecdafdcb9bfef9739427edeb5eec8d39da"
    }

    private fun trace(configId: String): ConfigTrace {
        return stateListener.trace(configId)
    }

    /**
     * Only clears the update logic; the listener and directory state are left as they are.
     */
    internal fun destroy() {
        configsLogic?.clear()
    }

    internal fun callOnConfigChecked(configId: String, configType: Int, version: Int) {
        controller.onConfigItemChecked(configType, configId, version)
    }

    /**
     * Locking on this keeps concurrent failure reports from interleaving. Every config still in
     * the checking list gets the same -4 failure.
     */
    internal fun callOnCheckFailed() {
        // 对于已经在限制时间内的 configs ,应当执行回调
        synchronized(this) {
            stateListener.checkingList().forEach {
                stateListener.onConfigLoadFailed(
                    0,
                    it,
                    -4,
                    IllegalStateException("request configs failed [timeInterval or network Useless] when checking update..")
                )
            }
        }
    }

    private fun print(any: Any?, tag: String = "DataSource") {
        controller.logger.log(tag, any.toString())
    }

    /**
     * The merged list is stored in allKeyList before distinct() is applied. With nothing to check,
     * progress is set to 100 so observers finish, and false is returned.
     */
    fun checkUpdate(
        context: Context,
        keyList: List<String>,
        sync: Boolean = true
    ): Boolean {
        val allKeyList = keyList + stateListener.checkingList() + defaultConfigs
        this.allKeyList = allKeyList
        return if (allKeyList.isNotEmpty()) {
            // Returns whatever requestUpdateConfigs reports, or false when configsLogic is null.
            configsLogic?.requestUpdateConfigs(context, productId, allKeyList.distinct(), sync)
                ?: false
        } else {
            // DataSourceManager 中检查的配置列表为空
            controller.updateProgress(100)
            false
        }
    }

    /**
     * Scan failures are reported to the controller and treated as an empty cache.
     */
    fun validateLocalConfigs(): List<ConfigData> {
        print("start checkout local configFiles and do merge when duplicated.", "DataSource")
        val newConfigList = try {
            dirConfig.validateLocalConfigs()
        } catch (ex: Exception) {
            print("checkUpdateRequest failed, reason is $ex", "Request")
            controller.onUnexpectedException(ex.message ?: "", ex)
            CopyOnWriteArrayList<ConfigData>()
        }

        print("refresh local configs and newConfigList is $newConfigList", "DataSource")
        // With no config files left on disk, a non-zero stored product version would be stale, so
        // the shared-preference cache is cleared and later checks start from scratch.
        if (newConfigList.isEmpty()) {
            // 若现有配置均无，则直接清空配置版本
            print(">> local cached fileConfig have no any $newConfigList configs")
            val pVersion = dirConfig.productVersion()
            if (pVersion != 0) {
                print(">> local cached pVersion $pVersion and have no any $newConfigList configs, clear sp")
                print(">> local cached 本地已经不存在配置文件，产品ID的SP文件仍然保存旧数据，需要清除该SP")
                dirConfig.clearSharePreferenceCache()
            }
        }
        return newConfigList
    }

    /**
     * Order matters: the default list is registered with the listener, asset sources are copied
     * and announced, and only then is the local cache scanned. The callback receives the scanned
     * list plus a lambda that reports it as the cache-loaded event, so the caller decides when
     * that event fires.
     */
    internal fun validateLocalConfigs(
        context: Context,
        localConfigs: List<IHardcodeSources>,
        defaultConfigs: List<String>,
        callback: (List<ConfigData>, () -> Unit) -> Unit
    ) {
        stateListener.onConfigBuild(defaultConfigs)
        val assetsConfigs = copyAssetsConfigs(context, localConfigs)
        stateListener.onHardCodeLoaded(assetsConfigs)

        validateLocalConfigs().apply {
            callback(this) {
                stateListener.onCacheConfigLoaded(this)
            }
        }
    }

    /**
     * Runs only in kit mode. It builds the same merged key list as checkUpdate, but does not store
     * it in allKeyList and passes an extra false flag to requestUpdateConfigs. An empty list
     * returns false without a request.
     */
    fun syncKitConfigs(context: Context, keyList: List<String>, sync: Boolean = true): Boolean {
        return if (controller.kitHelper.canUseKitMode()) {
            val allKeyList = keyList + stateListener.checkingList() + defaultConfigs
            allKeyList.isNotEmpty() &&
                    configsLogic?.requestUpdateConfigs(
                        context,
                        productId,
                        allKeyList.distinct(),
                        sync,
                        false
                    ) ?: false
        } else false
    }
}
