/*
 * Manages the configuration sources for one product. It seeds local storage from bundled hardcoded
 * sources, validates the configs already on disk, and asks a lazily built ConfigsUpdateLogic to
 * fetch updates for a combined key list. Key lists are built as defaultConfigs, then the ids the
 * stateListener is still checking, then the caller's ids, with duplicates kept. One shared
 * CloudConfigStateListener receives build, load, check and failure events from every path. The
 * class also acts as the Callback and ILogic for the update logic, passing loaded items, stats,
 * events and exceptions on to the controller.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import android.text.TextUtils
import com.heytap.env.TestEnv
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
 * Instances come only from create; sampleRatio is used only when building each TaskStat in
 * newStat.
 */
internal class DataSourceManager private constructor(
    private val controller: TangramConfigCtrl,
    private val productId: String,
    private val sampleRatio: Int = 0,
    private val dirConfig: DirConfig,
    private val matchConditions: MatchConditions,
    private var defaultConfigs: List<String>
) : Callback<ConfigData>, ILogic {

    /**
     * Created with this manager and dirConfig, then handed to ConfigsUpdateLogic and TaskStat, so
     * every path reports to this one listener.
     */
    internal val stateListener = CloudConfigStateListener(this, dirConfig, controller.logger)

    companion object {
        // Takes the same arguments as the private constructor, in the same order, with the same
        // default sampleRatio of 0.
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
     * Components are looked up on first access, not at construction. Without an AreaHost the lazy
     * value is null and stays null, so checkUpdate and syncKitConfigs then return false.
     */
    private val configsLogic: ConfigsUpdateLogic? by lazy {
        // The HTTP client and the retry policy fall back to ICloudHttpClient.DEFAULT and
        // DefaultRetryPolicy; only AreaHost has no fallback.
        val httpClient = controller.getComponent(ICloudHttpClient::class.java)
            ?: ICloudHttpClient.DEFAULT
        val areaHost = controller.getComponent(AreaHost::class.java)
        val retryPolicy = controller.getComponent(IRetryPolicy::class.java)
            ?: DefaultRetryPolicy()

        if (areaHost != null) {
            val request = CheckUpdateRequestV5(
                httpClient = httpClient,
                controller = controller,
                productId = productId,
                matchConditions = matchConditions
            )
            ConfigsUpdateLogic(
                request,
                dirConfig, controller, stateListener, httpClient,
                areaHost, retryPolicy, signatureKey(), this
            )
        } else {
            null
        }
    }


    /**
     * Holds the key list last built by checkUpdate, which configIsNotAllExist reads again.
     * syncKitConfigs does not update it.
     */
    var allKeyList: List<String> = CopyOnWriteArrayList()

    fun getStateListener(): CloudConfigStateListener = stateListener

    /**
     * Runs each hardcoded source through LocalSourceCloudTask with signatureKey. Valid results are
     * written to storage according to their type. An exception from one source is logged and
     * reported, and the loop goes on to the next source. Every valid result is returned, including
     * types that are not copied.
     */
    private fun copyAssetsConfigs(
        context: Context,
        assetsConfigs: List<IHardcodeSources>
    ): List<ConfigData> {
        val dbConfigUpdate = CopyOnWriteArrayList<ConfigData>()

        for (hardCodeSources in assetsConfigs) {

            try {
                val checkFileLogic = LocalSourceCloudTask(
                    dirConfig,
                    ByteArrayInputStream(hardCodeSources.sourceBytes()),
                    signatureKey()
                ) { trace(it) }

                val taskResult = checkFileLogic.execute()
                if (taskResult.isDataValid) {
                    // Type 1 goes to the database dir, type 2 to the file dir and type 3 to the
                    // ZipFile dir. Any other type is skipped here but is still added to the result
                    // below. A valid result whose updateConfig is null throws at this point, and
                    // the catch below reports it.
                    when (taskResult.updateConfig!!.configType) {
                        1 -> {
                            print("Local unzip ConfigItem[${taskResult.updateConfig?.configId}] and copy to database dir: $taskResult",
                                "Asset")
                            DatabaseHandleCloudTask(dirConfig, taskResult, null).execute()
                        }
                        2 -> {
                            print("Local unzip ConfigItem[${taskResult.updateConfig?.configId}] and copy to file dir: $taskResult",
                                "Asset")
                            FileHandleCloudTask(dirConfig, taskResult, null).execute()
                        }
                        3 -> {
                            print("Local unzip ConfigItem[${taskResult.updateConfig?.configId}] and copy to ZipFile dir: $taskResult",
                                "Asset")
                            PluginFileHandlerCloudTask(dirConfig, taskResult, null).execute()
                        }
                        else -> {}
                    }
                    dbConfigUpdate.add(taskResult.updateConfig!!)
                } else {
                    print("Local ConfigItem[${taskResult.updateConfig?.configId}] ,$taskResult taskName:LocalSourceCloudTask checkFileFailed",
                        "Asset")
                }
            } catch (exception: Exception) {
                print("copy default assetConfigs failed: $exception", "Asset")
                controller.onUnexpectedException(
                    exception.message ?: "copy default assetConfigs failed: ",
                    exception
                )
            }
        }
        return dbConfigUpdate
    }


    /**
     * Logs at debug level through the controller logger. The message goes through toString, so a
     * null message is logged as "null".
     */
    private fun print(msg: Any?, tag: String = "DataSource") {
        controller.logger.d(tag, msg.toString())
    }

    /**
     * A debuggable controller uses the TestEnv key; otherwise a fixed key string is used. The key
     * is passed to both LocalSourceCloudTask and ConfigsUpdateLogic.
     */
    private fun signatureKey(): String {
        return if (controller.debuggable()) {
            TestEnv.cloudConfigSignatureKey()
        } else {
            "3059301306072a8648ce3d020106082a8648ce3d0301070342000458cb8f2f16eb356643b9bc7b7251091dc62d40bebe6daedc0572f93faaeeaa30d0972756dae4e181a450e195e3c41aecdafdcb9bfef9739427edeb5eec8d39da"
        }
    }

    private fun trace(configId: String): ConfigTrace = stateListener.trace(configId)

    internal fun matchConditionsMap(): Map<String, String?> =
        matchConditions.toMap()

    /**
     * Synchronized. Each id still in the checking list is reported as failed with code -4 and an
     * IllegalStateException.
     */
    @Synchronized
    internal fun callOnCheckFailed() {
        for (configId in stateListener.checkingList()) {
            stateListener.onConfigLoadFailed(
                0, configId,
                -4,
                IllegalStateException("request configs failed [timeInterval or network Useless] when checking update..")
            )
        }
    }

    /**
     * The arguments are passed in a different order: type, then id, then version.
     */
    internal fun callOnConfigChecked(configId: String, configType: Int, configVersion: Int) {
        controller.onConfigItemChecked(configType, configId, configVersion)
    }


    private var dimen = 0
    /**
     * Reads the stored dimen from dirConfig on every call and writes only on a change. For
     * example, if 1 is stored, newDimen 2 calls updateDimen(2), while newDimen 1 does nothing.
     */
    internal fun changeConditions(newDimen: Int) {
        dimen = dirConfig.dimen()

        if (dimen != newDimen) {
            dimen = newDimen
            this.dirConfig.updateDimen(newDimen)
        }
    }

    /**
     * 检查配置更新
     * @param msgKeyList 需要检查的配置列表
     * @return 是否发起了更新请求
     */
    fun checkUpdate(context: Context, msgKeyList: List<String>, force: Boolean = true): Boolean {
        // For example, defaults [a], checking [b] and msgKeyList [b, c] give [a, b, b, c]; the
        // duplicate b is sent as it is.
        val allKeyList =
            (stateListener.checkingList() + msgKeyList).let {
                defaultConfigs + it
            }
        this.allKeyList = allKeyList
        // With nothing to check, progress is reported as 100 and no request is made.
        if (allKeyList.isEmpty()) {
            controller.updateProgress(100)
            return false
        }
        // Returns false when no update logic exists. toList passes a new list rather than the
        // stored field.
        return configsLogic?.requestUpdateConfigs(
            context,
            productId,
            allKeyList.toList(),
            isForce = force
        ) ?: false
    }

    fun syncKitConfigs(
        context: Context,
        msgKeyList: List<String>,
        force: Boolean = true
    ): Boolean {
        // Works only in kit mode. The key list is built as in checkUpdate but is not stored, an
        // empty list returns false without updating progress, and the request is sent with isSync
        // set to false.
        if (controller.kitHelper.canUseKitMode()) {
            val allKeyList =
                (stateListener.checkingList() + msgKeyList).let {
                    defaultConfigs + it
                }
            if (allKeyList.isEmpty()) {
                return false
            }
            return configsLogic?.requestUpdateConfigs(
                context,
                productId,
                allKeyList.toList(),
                isForce = force,
                isSync = false
            ) ?: false
        }
        return false
    }

    /**
     * The steps run in order: onConfigBuild is called with the defaultConfigs parameter rather
     * than the field, hardcoded sources are copied and reported, and then disk configs are
     * validated. The callback receives the list and a function that reports the cache as loaded,
     * and the caller decides when to call it.
     */
    internal fun validateLocalConfigs(
        context: Context,
        localConfigs: List<IHardcodeSources>,
        defaultConfigs: List<String>,
        callback: (List<ConfigData>, () -> Unit) -> Unit
    ) {
        stateListener.onConfigBuild(defaultConfigs)

        val list = copyAssetsConfigs(context, localConfigs)
        stateListener.onHardCodeLoaded(list)

        val newConfigList = validateLocalConfigs()
        callback(newConfigList) {
            stateListener.onCacheConfigLoaded(newConfigList)
        }
    }

    /**
     * 本地配置文件合法性校验
     */
    fun validateLocalConfigs(): List<ConfigData> {
        print("start checkout local configFiles and do merge when duplicated.")
        // On an exception the error is reported and an empty list is returned, so callers always
        // get a list.
        val newConfigList = try {
            dirConfig.validateLocalConfigs()
        } catch (ex: Exception) {
            print("checkUpdateRequest failed, reason is $ex", "Request")
            controller.onUnexpectedException(ex.message ?: "", ex)
            CopyOnWriteArrayList<ConfigData>()
        }
        print("refresh local configs and newConfigList is $newConfigList")
        return newConfigList
    }


    /**
     * Returns true as soon as a non-empty id among defaults, checking ids and allKeyList has no
     * stored version, which configMaxVersion signals by returning the Int.MIN_VALUE default. Any
     * Throwable gives false.
     */
    fun configIsNotAllExist(): Boolean {
        try {
            val list = (stateListener.checkingList() + allKeyList).let {
                defaultConfigs + it
            }
            val notAllExistConfigIdMap: List<String>? = list.toList()
            print("检查的配置列表 : $notAllExistConfigIdMap")
            if (!notAllExistConfigIdMap.isNullOrEmpty()) {
                notAllExistConfigIdMap.forEach { configId ->
                    if (!TextUtils.isEmpty(configId) &&
                        dirConfig.configMaxVersion(configId, Int.MIN_VALUE) == Int.MIN_VALUE
                    ) {
                        print("说明存在未拉取过的配置,满足立即请求, 120s限制将不会阻塞")
                        return true
                    }
                }
            }
        } catch (ex: Throwable) {
            return false
        }
        return false
    }

    /**
     * Prepends the whole msgKeyList unless every id in it is already a default, so ids already
     * present are repeated. For example, defaults [a] with msgKeyList [a, b] become [a, b, a].
     */
    fun mergeConfigList(msgKeyList: List<String>) {
        if (msgKeyList.isEmpty()) {
            return
        }
        if (!defaultConfigs.containsAll(msgKeyList)) {
            defaultConfigs = msgKeyList + defaultConfigs
        }
    }

    /**
     * 查询配置项，如果本地不存在则请求更新
     * @param configId：配置项
     * @param requestAllowed：是否允许请求更新
     */
    internal fun preloadIfConfigUnExists(
        context: Context, configId: String,
        requestAllowed: Boolean = true
    ) {
        // Acts only when the stored version is 0 or less and LogicDispatcher has no running logic
        // for this id.
        if (dirConfig.configVersion(configId) <= 0
            && !LogicDispatcher.instance.existRunningLogic(configId)
        ) {
            // When requests are not allowed, the id is reported as failed with code -4 instead.
            if (!requestAllowed) {
                stateListener.onConfigLoadFailed(
                    0, configId,
                    -4,
                    IllegalStateException("request configs failed [timeInterval or network Useless] when checking update..")
                )
                return
            }

            // Skips the request when gateway update is on and productVersion is not 0. Otherwise
            // it asks the controller for a non-forced update of this single id.
            if (!(controller.isGatewayUpdate && dirConfig.productVersion() != 0)) {
                controller.innerForceUpdate(isForce = false, listOf(configId))
            } else {
                LogUtils.d("preloadIfConfigUnExists", "不进行请求更新")
            }
        }
    }

    internal fun onConfigBuild(configList: List<String>) {
        stateListener.onConfigBuild(configList)
    }


    /**
     * Reading configsLogic here builds it if it was never used, and then clears it.
     */
    internal fun destroy() {
        configsLogic?.clear()
    }


    /**
     * Passes each loaded item on to the update logic so it can record the item as loaded.
     */
    override fun onResult(result: ConfigData) {
        configsLogic?.callConfigItemLoaded(result.configId, result.configType, result.configVersion)
    }

    override fun onFailure(t: Throwable) {
        print("on config Data loaded failure: $t")
    }

    /**
     * config_code, type and version are non-null asserted, so a null in any of them throws
     * NullPointerException. Stat messages are logged with the tag "TASK".
     */
    override fun newStat(configItem: UpdateConfigItem): TaskStat {
        return TaskStat.newStat(
            sampleRatio,
            productId,
            configItem.config_code!!,
            configItem.type!!,
            configItem.version!!,
            matchConditions.package_name,
            matchConditions.toMap(), controller,
            stateListener
        ) {
            print(it, "TASK")
        }
    }

    /**
     * Forwards custom events to the controller unchanged.
     */
    override fun recordCustomEvent(
        context: Context,
        categoryId: String,
        eventId: String,
        map: Map<String, String>
    ) {
        controller.recordCustomEvent(context, categoryId, eventId, map)
    }

    /**
     * Forwards unexpected exceptions to the controller unchanged.
     */
    override fun onUnexpectedException(msg: String, throwable: Throwable) {
        controller.onUnexpectedException(msg, throwable)
    }
}
