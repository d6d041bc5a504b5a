/*
 * Connects one config controller instance to an external kit service, so that cloud config can be
 * fetched through it instead of directly. Setup runs lazily: most public calls go through
 * isInitialized(), which retries init() until the kit is reachable. Outgoing requests carry a JSON
 * snapshot of product version, config codes, match conditions and device ids, built by
 * convConditionToJson. Incoming kit responses are checked against the local product id and
 * version, turned into RemoteKitItem entries by convKitItems, and applied by loadRemoteConfigs
 * through the database or file task chosen by config type.
 */
package com.heytap.nearx.tangramconfig.strategy

import android.text.TextUtils

import com.heytap.nearx.tangramconfig.CallbackManager
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.datasource.RemoteKitItem
import com.heytap.nearx.tangramconfig.datasource.task.DatabaseHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.FileHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.SourceDownRet
import com.heytap.nearx.tangramconfig.kit.DataCallback
import com.heytap.nearx.tangramconfig.kit.KitSdk
import com.heytap.nearx.tangramconfig.kit.bean.ConfigIpcResponse
import com.heytap.nearx.tangramconfig.kit.bean.GatewayIpcInfo
import com.heytap.nearx.tangramconfig.stat.TaskStat
import com.heytap.nearx.tangramconfig.util.AppInfoUtil
import com.heytap.nearx.tangramconfig.util.KitSPUtils

import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

import okio.Buffer
import okio.ByteString

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no config data itself; it reads and writes versions through dirConfig and pulls logger,
 * data source manager and context from controller.
 */
class KitHelper(val controller: TangramConfigCtrl, val dirConfig: DirConfig) {

    private val TAG = "CloudConfig-KitHelper"
    /**
     * Copied once at construction, so these values are read from controller when KitHelper is
     * built.
     */
    private val logger = controller.logger
    /**
     * May be null; every use below except the checkingList lookup goes through a safe call.
     */
    private val dataSourceManager = controller.dataSourceManager
    private val context = controller.context

    /**
     * Set only in init(), and only when isCanAccessKit() passes; it is never reset to false here.
     */
    private val isInitialized = AtomicBoolean(false)

    /**
     * The kit path is allowed only when all three checks pass: the kit reports cloud-control
     * support, the app is not in its boot window, and the installed kit version is supported.
     */
    private fun isCanAccessKit(): Boolean {
        return KitSdk.isMspSupportCloudCtrl(context) && !AppInfoUtil.inBootTime() && StrategyHelper.mspVersionCanSupport(
            context
        )
    }

    /**
     * Lazily retries initialization: when the flag is still false it logs, calls init() once more,
     * and reports the flag after that attempt, so callers may trigger init repeatedly until the
     * kit becomes accessible.
     */
    internal fun isInitialized(): Boolean {
        if (isInitialized.get()) {
            return true
        }
        print("kit mode not initialized !!!", TAG)
        init()
        return isInitialized.get()
    }

    private fun print(obj: Any, tag: String = "DataSource") {
        logger.d(
            tag = tag,
            msg = obj.toString(),
        )
    }

    /**
     * Initializes the kit shared preferences every time, even when the kit cannot be used; the
     * remaining setup is skipped in that case and the flag stays false.
     */
    fun init() {
        KitSPUtils.init(controller.context)
        if (!isCanAccessKit()) {
            return
        }
        // The flag is raised before strategy setup and callback registration, so a concurrent
        // isInitialized() can see true while those two steps are still running.
        isInitialized.compareAndSet(false, true)
        StrategyHelper.initKitMode(
            context, controller.productId,
            getHost()
        )
        // Registers the controller for callbacks under its product id, which lets kit-side results
        // reach it.
        CallbackManager.getInstance().register(context, controller.productId, controller)
    }

    /**
     * Applies one downloaded config with task statistics; ret must be non-null for types 1 and 2,
     * otherwise the !! throws. Any other type skips the task but still records versions and clears
     * other-condition configs.
     */
    @Throws(IOException::class)
    fun loadRemoteConfigs(configData: ConfigData, ret: SourceDownRet?, stat: TaskStat?) {
        val localType = configData.configType
        // 1: database;  2: file
        when (localType) {
            1 -> DatabaseHandleCloudTask(
                dirConfig,
                ret!!,
                stat
            ).execute()
            2 -> FileHandleCloudTask(dirConfig, ret!!, stat).execute()
        }
        // Records configVersion first and then configMaxVersion for the same config id, after the
        // task has run.
        dirConfig.updateConfigVersion(configData.configId, configData.configVersion)
        dirConfig.updateConfigVersion(configData.configId, configData.configMaxVersion)
        dirConfig.clearOtherConditionsConfig()
    }

    /**
     * Same steps as the overload above, without statistics, plus two extra calls: the state
     * listener hears of the new version before the task runs, and local configs are validated
     * before other-condition configs are cleared.
     */
    @Throws(IOException::class)
    fun loadRemoteConfigs(configData: ConfigData, ret: SourceDownRet?) {
        val localType = configData.configType
        dataSourceManager?.stateListener?.onConfigNewVersion(
            localType, configData.configId!!,
            configData.configVersion
        )
        when (localType) {
            1 -> DatabaseHandleCloudTask(dirConfig, ret!!, null).execute()
            2 -> FileHandleCloudTask(dirConfig, ret!!, null).execute()
        }
        dirConfig.updateConfigVersion(configData.configId, configData.configVersion)
        dirConfig.updateConfigVersion(configData.configId, configData.configMaxVersion)
        dataSourceManager?.validateLocalConfigs()
        dirConfig.clearOtherConditionsConfig()
    }

    /**
     * 升级配置中心的策略相关的配置
     */
    fun syncStrategyConfig() {
        // Does nothing until kit mode is initialized, so no strategy sync is attempted while the
        // kit is unavailable.
        if (!isInitialized()) {
            return
        }
        StrategyHelper.syncStrategyConfig(context, controller.productId, getHost())
    }

    /**
     * 是否使用kit化的模式拉取云控配置
     */
    fun canUseKitMode(): Boolean {
        // Returns false without consulting the stored strategy when initialization has not
        // succeeded.
        return if (isInitialized()) {
            StrategyHelper.getSupportKitMode(context)
        } else {
            false
        }
    }

    /**
     * 是否固定使用kit模式
     */
    fun isForceKitMode(): Boolean {
        // The result is logged each time it is read while initialized.
        return if (isInitialized()) {
            StrategyHelper.isForceKitMode(context).also {
                print("固定kit模式 : $it", TAG)
            }
        } else {
            false
        }
    }

    /**
     * 通知kit侧检查配置更新，并同步策略配置
     */
    fun checkUpdate() {
        // Both the kit update check and the strategy sync are skipped when initialization fails.
        if (!isInitialized()) {
            return
        }
        val configString = convConditionToJson()
        if (TextUtils.isEmpty(configString)) {
            return
        }
        // The kit answer is only logged; no local state changes in this callback.
        KitSdk.checkUpdateConfig(context,
            configString,
            object : DataCallback<Boolean> {
                override fun callback(updateRet: Boolean?) {
                    print("kit侧反馈了checkUpdateConfig result : $updateRet", "checkUpdateConfig")
                }
            })
        // Runs right after the request is sent and does not wait for the kit callback above.
        StrategyHelper.syncStrategyConfig(context, controller.productId, getHost())
    }

    /**
     * 将网关的产品更新通知交给kit侧处理，返回的版本高于本地版本时回调
     */
    fun notifyProductUpdated(
        maxVersion: Int,
        dataCallback: DataCallback<String>?
    ) {
        // Without successful initialization dataCallback is never invoked.
        if (!isInitialized()) {
            return
        }
        // 收到通知的productid
        val gatewayIpcInfo = GatewayIpcInfo()
        gatewayIpcInfo.productId = dirConfig.productId
        // 收到通知的端侧的最大更新版本号
        gatewayIpcInfo.productMaxVersion = maxVersion
        print("gateway notifytation : $gatewayIpcInfo", TAG)
        // 这里需要组装通知里的信息
        gatewayIpcInfo.extraParmaMap["hostUrl"] = getHost()
        // The SDK version code and host URL are passed as extra parameters in the same way as in
        // the JSON built by convConditionToJson.
        gatewayIpcInfo.extraParmaMap["SdkVersionCode"] = "1216"
        print(
            "gatewayUpdate gatewayInfo : " + gatewayIpcInfo.extraParmaMap + " --- ",
            TAG,
        )
        // The callback fires only when the kit answer names this instance's product and a version
        // higher than the local one; every other answer ends with a log or silently.
        KitSdk.gatewayUpdate(context, gatewayIpcInfo, object : DataCallback<String?> {
            override fun callback(responseCallback: String?) {
                // A null or empty answer is ignored without logging.
                if (responseCallback == null || responseCallback.isEmpty()) {
                    return
                }
                print("gatewayUpdate result : $responseCallback", TAG)
                val jsonObject = JSONObject(responseCallback)
                val productId = jsonObject.optString("productId")
                val localVersion = jsonObject.optInt("productMaxVersion")
                print(
                    "gatewayUpdate productId : $productId --- productMaxVersion : $localVersion",
                    TAG,
                )
                print(
                    "gatewayUpdate productId : " + productId + " --- local productMaxVersion : " + dirConfig.productVersion(),
                    TAG,
                )
                // optString yields an empty string and optInt yields 0 for missing keys, so a
                // response lacking either field stops here.
                if (productId.isNullOrEmpty() || localVersion <= 0) {
                    print("gatewayUpdate 产品id为空，或者产品最大版本非法", TAG)
                    return
                }
                if (productId != dirConfig.productId) {
                    print("gatewayUpdate 产品ID不符合当前云控实例对应的产品ID", TAG)
                    return
                }
                // Example: local product version 5 and a reply of 7 for the same product id gives
                // the callback the string "productId:7"; a reply of 5 or lower gives nothing.
                if (localVersion > dirConfig.productVersion()) {
                    dataCallback?.callback("$productId:$localVersion")
                }
            }
        })
    }

    /**
     * 设置产品更新版本
     */
    fun updateProductVersion(version: Int) {
        // Delegates directly to dirConfig; no kit call is made.
        dirConfig.updateProductVersion(version)
    }

    /**
     * Converts a kit response into items for the keys requested, returning an empty list when the
     * product id differs (case-insensitive), the response version is 0, the response version is
     * below the local product version, or configDatas is null. Example: local version 10 and a
     * response of 8 gives an empty list; a response of 10 or more continues to parsing.
     */
    fun convKitItems(configIpcResponse: ConfigIpcResponse, keyList: List<String>): List<RemoteKitItem> {
        var list: List<RemoteKitItem> = mutableListOf()
        if (!dirConfig.productId.equals(configIpcResponse.productId, ignoreCase = true)) {
            print("kit侧反馈了不同的productid配置", "convKitItems")
            return list
        }
        // productMaxVersion is dereferenced with !!, so a null value throws instead of returning.
        if (configIpcResponse.productMaxVersion!!.toInt() == 0) {
            print("kit侧反馈的配置版本为0", "convKitItems")
            return list
        }

        if (dirConfig.productVersion() > configIpcResponse.productMaxVersion!!) {
            print("kit侧反馈的配置版本低于本地的版本", "convKitItems")
            return list
        }
        if (configIpcResponse.configDatas == null) {
            print("kit侧反馈的configDatas配置为null", "convKitItems")
            return list
        }
        // 解析configs
        val configDatas = configIpcResponse.configDatas!!
        for (configIpcData in configDatas) {
            val kitItem = RemoteKitItem()

            // Version lookup for the code; its result is not kept.
            val configCode: String? = configIpcData.configCode
            configCode?.let {
                dirConfig.configVersion(it)
            }

            // A ConfigData is built only when both code and content are present; otherwise data is
            // null and the SourceDownRet carries only the URL.
            val data = configIpcData.configCode?.let { code ->
                configIpcData.content?.let { content ->
                    ConfigData(
                        code,
                        fileType = configIpcData.fileType,
                        configVersion = configIpcData.versionCode,
                        configMaxVersion = configIpcData.configMaxVersion,
                        confContent = content
                    )
                }
            }
            kitItem.sourceDownRet =
                SourceDownRet(true, configIpcData.configUrl, configData = data)

            // The two empty strings and two zeros are fixed values; the content, if non-empty, is
            // passed as UTF-8 bytes.
            kitItem.updateConfigItem =
                UpdateConfigItem(
                    configIpcData.configCode,
                    configIpcData.versionCode,
                    "",
                    "",
                    0, configIpcData.fileType, 0,
                    configIpcData.configMaxVersion,
                    configIpcData.content?.stringToByteString()
                )
            // Only items whose code appears in keyList are kept, so an empty keyList always yields
            // an empty result.
            if (keyList.isNotEmpty()) {
                if (keyList.contains(configIpcData.configCode)) {
                    // Builds a new list on each match rather than changing the old one.
                    list = list + kitItem
                }
            }
        }
        return list
    }

    private fun getHost(): String {
        val areaHost = controller?.getComponent(AreaHost::class.java)
        return if (areaHost != null) {
            val pattern = Pattern.compile("https?://([^/:]*)")
            val matcher = pattern.matcher(areaHost.configUpdateUrl)

            // Returns an empty string when the URL has no http or https prefix, and also when no
            // AreaHost component is registered.
            if (matcher.find()) {
                matcher.group(0)  // 返回从 http:// 或 https:// 开头到 / 或 : 之前的部分
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * 将TangramConfigCtrl装载的配置信息转换成json字符串
     *
     * @return TangramConfigCtrl装载的配置信息转换的json字符串
     */
    fun convConditionToJson(codeList: List<String?>?, productId: String): String {
        if (dirConfig == null) {
            return ""
        }
        val matchConditions = dirConfig.matchConditions
        val condition = JSONObject()
        try {
            // 此处需要添加一个产品的id
            condition.put("ProductId", productId)
            condition.put("ProductMaxVersion", dirConfig.productVersion())
            condition.put("spkey", dirConfig.sharePreferenceKey)
            // The ConfigCode array is omitted entirely for a null or empty list; null entries in a
            // non-empty list are still added.
            if (!codeList.isNullOrEmpty()) {
                val configCodes = JSONArray()
                for (code in codeList) {
                    configCodes.put(code)
                }
                condition.put("ConfigCode", configCodes)
            }
            // Match Conditions
            val conditions = JSONObject()
            // matchConditions is dereferenced with !!, so a missing value throws a
            // NullPointerException, which the JSONException handler does not catch.
            conditions.put("processName", matchConditions!!.processName)
            conditions.put("regionCode", matchConditions.regionCode)
            conditions.put("package_name", matchConditions.package_name)
            conditions.put("version_code", matchConditions.version_code)
            conditions.put("build_number", matchConditions.build_number)
            conditions.put("channel_id", matchConditions.channel_id)
            conditions.put("platform_brand", matchConditions.platform_brand)
            conditions.put("platform_android_version", matchConditions.platform_android_version)
            conditions.put("platform_os_version", matchConditions.platform_os_version)
            conditions.put("model", matchConditions.model)
            conditions.put("adg", matchConditions.adg)
            conditions.put("preview", matchConditions.preview)
            conditions.put("width", matchConditions.resolution_width)
            conditions.put("height", matchConditions.resolution_height)
            conditions.put("versionName", matchConditions.versionName)

            // map
            val map = matchConditions.map
            // Custom match entries go into a nested CustomMap object, which is left out when the
            // map is empty.
            if (map != null && !map.isEmpty()) {
                val customMap = JSONObject()
                for (key in map.keys) {
                    customMap.put(key, map[key])
                }
                conditions.put("CustomMap", customMap)
            }

            // device information
            val systemCondition = JSONObject()
            // With org.json, putting a null value removes the key, so a missing id provider or id
            // leaves that key out instead of writing null.
            systemCondition.put("imei", controller.idProvider?.imei)
            systemCondition.put("ouid", controller.idProvider?.ouid)
            systemCondition.put("guid", controller.idProvider?.guid)
            systemCondition.put("duid", controller.idProvider?.duid)
            systemCondition.put("android_version", android.os.Build.VERSION.RELEASE)
            systemCondition.put("platform_brand", matchConditions.platform_brand)
            systemCondition.put("model", matchConditions.model)
            systemCondition.put("os_version", controller.getOSVersion())
            condition.put("CommonSystemCondition", systemCondition)

            val extraParams = JSONObject()
            extraParams.put("SdkVersionCode", 1216L)
            extraParams.put("hostUrl", getHost())
            condition.put("ExtraParams", extraParams)
            condition.put("MatchConditions", conditions)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return condition.toString()
    }

    /**
     * 将TangramConfigCtrl装载的配置信息转换成json字符串
     *
     * @return TangramConfigCtrl装载的配置信息转换的json字符串
     */
    fun convConditionToJson(): String {
        if (dirConfig == null) {
            return ""
        }
        val matchConditions = dirConfig.matchConditions
        val condition = JSONObject()
        try {
            // 此处需要添加一个产品的id
            condition.put("ProductId", dirConfig.productId)
            condition.put("ProductMaxVersion", dirConfig.productVersion())
            condition.put("spkey", dirConfig.sharePreferenceKey)

            // Unlike most other uses, dataSourceManager is forced with !!, so this builder throws
            // when it is null.
            val codeList: List<String?>? = dataSourceManager!!.getStateListener().checkingList()
            if (!codeList.isNullOrEmpty()) {
                val configCodes = JSONArray()
                for (code in codeList) {
                    configCodes.put(code)
                }
                condition.put("ConfigCode", configCodes)
            }

            // Match Conditions
            val conditions = JSONObject()
            conditions.put("processName", matchConditions!!.processName)
            conditions.put("regionCode", matchConditions.regionCode)
            conditions.put("package_name", matchConditions.package_name)
            conditions.put("version_code", matchConditions.version_code)
            conditions.put("build_number", matchConditions.build_number)
            conditions.put("channel_id", matchConditions.channel_id)
            conditions.put("platform_brand", matchConditions.platform_brand)
            conditions.put("platform_android_version", matchConditions.platform_android_version)
            conditions.put("platform_os_version", matchConditions.platform_os_version)
            conditions.put("model", matchConditions.model)
            conditions.put("adg", matchConditions.adg)
            conditions.put("preview", matchConditions.preview)
            conditions.put("width", matchConditions.resolution_width)
            conditions.put("height", matchConditions.resolution_height)
            conditions.put("versionName", matchConditions.versionName)

            // map
            val map = matchConditions.map
            if (map != null && !map.isEmpty()) {
                val customMap = JSONObject()
                for (key in map.keys) {
                    customMap.put(key, map[key])
                }
                conditions.put("CustomMap", customMap)
            }
            // Attached before the device block here, whereas the other overload attaches it after
            // ExtraParams; JSON key order does not change the content.
            condition.put("MatchConditions", conditions)

            // device information
            val systemCondition = JSONObject()
            systemCondition.put("imei", controller.idProvider?.imei)
            systemCondition.put("ouid", controller.idProvider?.ouid)
            systemCondition.put("guid", controller.idProvider?.guid)
            systemCondition.put("duid", controller.idProvider?.duid)
            systemCondition.put("android_version", android.os.Build.VERSION.RELEASE)
            systemCondition.put("platform_brand", matchConditions.platform_brand)
            systemCondition.put("model", matchConditions.model)
            systemCondition.put("os_version", controller.getOSVersion())
            condition.put("CommonSystemCondition", systemCondition)

            val extraParams = JSONObject()
            extraParams.put("SdkVersionCode", 1216L)
            extraParams.put("hostUrl", getHost())
            condition.put("ExtraParams", extraParams)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return condition.toString()
    }

    /**
     * Encodes the string as UTF-8 through an okio Buffer and reads all of its bytes; an empty
     * string yields null rather than an empty ByteString.
     */
    private fun String.stringToByteString(): ByteString? {
        return if (!TextUtils.isEmpty(this)) {
            val buffer = Buffer().writeString(this, Charsets.UTF_8)
            buffer.readByteString(buffer.size)
        } else null
    }


}
