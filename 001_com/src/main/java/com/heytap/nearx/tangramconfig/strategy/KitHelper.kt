/*
 * Connects the config controller to an external kit service through KitSdk, and turns the
 * service's replies into config items that can be loaded locally. Kit mode is started lazily:
 * every public entry point calls isInitialized(), which retries init() until the access checks
 * pass and the atomic flag is set. Outgoing requests use a JSON condition document built from
 * dirConfig's match conditions, the controller's id provider and the host taken from the AreaHost
 * update URL. Replies from the kit pass through convKitItems, which filters them by product,
 * version and requested keys. loadRemoteConfigs then runs a database or file task for each item
 * and records its versions in dirConfig.
 */
package com.heytap.nearx.tangramconfig.strategy

import android.os.Build
import android.text.TextUtils
import com.heytap.nearx.tangramconfig.CallbackManager
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo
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

class KitHelper constructor(
        val controller: TangramConfigCtrl,
        val dirConfig: DirConfig
) {
    /**
     * Tag used by most log lines in this class; print() itself falls back to "DataSource" when no
     * tag is passed.
     */
    private val TAG = "CloudConfig-KitHelper"
    private val logger = controller.logger
    private val dataSourceManager = controller.dataSourceManager
    private val context = controller.context
    private val productId = controller.productId

    /**
     * Only init() sets this, and only after isCanAccessKit() passes; nothing shown resets it, so
     * once it is true, kit calls stay enabled for this instance.
     */
    private val isInitialized = AtomicBoolean(false)

    /**
     * 是否是固定的kit模式
     */
    val isForceKitMode: Boolean
        get() {
            // isInitialized() may run init() as a side effect, so even reading this property can
            // start kit mode initialization.
            if (isInitialized()) {
                val res = StrategyHelper.isForceKitMode(context)
                print("固定kit模式 : $res", TAG)
                return res
            }
            return false
        }

    private val host: String
        get() {
            val areaHost = controller?.getComponent(AreaHost::class.java)
            areaHost?.let {
                val pattern = Pattern.compile("https?://([^/:]*)")
                val matcher = pattern.matcher(it.getConfigUpdateUrl())
                if (matcher.find()) {
                    return matcher.group(0)
                }
            }
            return ""
        }

    /**
     * 是否能加载kit模式
     */
    private fun isCanAccessKit(): Boolean {
        // All three checks must pass: the kit SDK reports cloud-control support, the app is not in
        // boot time, and the MSP version is supported; each one can change between calls.
        return KitSdk.isMspSupportCloudCtrl(context) && !AppInfoUtil.inBootTime() && StrategyHelper.mspVersionCanSupport(context)
    }

    private fun print(obj: Any?, tag: String = "DataSource") {
        logger.d(tag, obj.toString())
    }

    /**
     * String转ByteString
     */
    private fun stringToByteString(string: String?): ByteString? {
        if (TextUtils.isEmpty(string)) {
            return null
        }

        val buffer = Buffer()
        buffer.writeString(string ?: "", Charsets.UTF_8)

        return buffer.readByteString()
    }

    /**
     * KitSPUtils is initialized on every call, even when kit access is refused. Each call that
     * passes the access check runs initKitMode again; compareAndSet only keeps the flag at true.
     */
    fun init() {
        KitSPUtils.init(controller.context)

        if (isCanAccessKit()) {
            isInitialized.compareAndSet(false, true)

            StrategyHelper.initKitMode(context, controller.productId, host, controller)
        }
    }

    /**
     * Only forwards to dirConfig; the local product version it stores is what
     * notifyProductUpdated, convKitItems and the condition JSON compare against.
     */
    fun updateProductVersion(latestProductVersion: Int) {
        dirConfig.updateProductVersion(latestProductVersion)
    }

    /**
     * 使用kit的模式
     */
    fun canUseKitMode(): Boolean {
        // False whenever kit mode cannot be initialized; otherwise StrategyHelper decides from its
        // own stored state.
        if (isInitialized()) {
            return StrategyHelper.getSupportKitMode(context)
        }
        return false
    }

    /**
     * Retries on each call while the flag is false, logging each miss, so a kit that becomes
     * reachable later (for example once boot time ends) is picked up on a later call.
     */
    internal fun isInitialized(): Boolean {
        if (isInitialized.get()) {
            return true
        }

        print("kit mode not initialized !!!", TAG)

        init()

        return isInitialized.get()
    }

    /**
     * The return value only reports whether the kit is reachable; registration with
     * CallbackManager also needs controller.enableRegOberverKitChange, so true does not mean a
     * callback was registered.
     */
    fun regOberverKitDataChange(): Boolean {
        if (!isCanAccessKit()) {
            return false
        }

        if (controller.enableRegOberverKitChange) {
            print("productId : ${controller.productId} register oberver kit data change callback !!!", TAG)

            CallbackManager.getInstance().register(context, controller.productId, controller)
        }
        return true
    }

    /**
     * No-op until kit mode is initialized; the host passed here is "" when no AreaHost is present.
     */
    fun syncStrategyConfig() {
        if (!isInitialized()) {
            return
        }

        StrategyHelper.syncStrategyConfig(context, controller.productId, host, controller)
    }

    /**
     * 通知大版本升级
     */
    fun notifyProductUpdated(productMaxVersion: Int, callback: com.heytap.nearx.tangramconfig.kit.DataCallback<String?>?) {
        // Sends the product id and requested max version to the kit gateway. The caller's callback
        // fires only for a reply that names this product and a max version above the local one.
        // Example: local 3 and reply 5 gives "id:5"; a reply of 3 or 0 gives nothing.
        if (!isInitialized()) {
            return
        }

        val gatewayInfo = GatewayIpcInfo()
        gatewayInfo.productId = dirConfig.mProductId
        gatewayInfo.productMaxVersion = productMaxVersion
        print("gateway notifytation : $gatewayInfo", TAG)

        // 附加参数
        gatewayInfo.extraParmaMap.put("hostUrl", host)
        gatewayInfo.extraParmaMap.put("SdkVersionCode", "1222")

        print("gatewayUpdate gatewayInfo : " + gatewayInfo.extraParmaMap + " --- ", TAG)

        KitSdk.gatewayUpdate(context, productId, gatewayInfo, object : DataCallback<String> {

            override fun callback(result: String?) {
                // An empty or null reply ends the callback silently; neither callback nor failure
                // listener is called.
                if (result == null || result!!.length == 0) {
                    return
                }
                print("gatewayUpdate result : $result", TAG)

                val rootObj = JSONObject(result)
                // get productId
                val productId: String? = rootObj.optString("productId")

                val productMaxVersion = rootObj.optInt("productMaxVersion")
                print("gatewayUpdate productId : $productId --- productMaxVersion : $productMaxVersion", TAG)
                print("gatewayUpdate productId : $productId --- local productMaxVersion : ${dirConfig.productVersion()}", TAG)

                if (productId == null || productId.length == 0 || productMaxVersion <= 0) {
                    print("gatewayUpdate 产品id为空，或者产品最大版本非法", TAG)

                    return
                }

                if (productId != dirConfig.mProductId) {
                    print("gatewayUpdate 产品ID不符合当前云控实例对应的产品ID", TAG)
                    return
                }

                // Equal versions are ignored too: only a strictly newer max version reaches the
                // caller.
                if (productMaxVersion <= dirConfig.productVersion()) {
                    return
                }

                callback?.callback("$productId:$productMaxVersion")
            }

            override fun onFailed(e: Throwable, result: String?) {

                print("通知kit更新失败, 错误信息 ：message-> ${e.message}", TAG)

                // On failure the caller's callback is not invoked; the error goes only to the
                // controller's inner update listener.
                controller.getInnerConfigUpdateListener().onConfigUpdateFailed(ConfigVersionInfo(productId, "通知kit更新失败, 错误信息 ：message-> ${e.message}"))
            }

        })

    }

    /**
     * 检查更新
     */
    fun checkUpdate() {
        // Sends the full condition JSON to the kit so it can check for newer configs; the callback
        // only logs success, while failures go to the inner update listener.
        if (!isInitialized()) {
            return
        }

        val configStr = convConditionToJson()

        // The no-argument builder always returns a JSON object string here, so this guard only
        // matters if the builder returns empty.
        if (TextUtils.isEmpty(configStr)) {
            return
        }

        KitSdk.checkUpdateConfig(context, productId, configStr, object : DataCallback<Boolean> {

            override fun callback(result: Boolean?) {

                print("kit侧反馈了checkUpdateConfig result : $result", "checkUpdateConfig")
            }

            override fun onFailed(e: Throwable, result: Boolean?) {
                print("kit侧反馈了checkUpdateConfig result : $result", "checkUpdateConfig")

                print("主动检查配置更新失败, 错误信息 ：message-> ${e.message}", "checkUpdateConfig")

                controller.getInnerConfigUpdateListener().onConfigUpdateFailed(ConfigVersionInfo(productId, "主动检查配置更新失败, 错误信息 ：message-> ${e.message}"))
            }

        })

        // Strategy sync runs right after checkUpdateConfig returns, whatever the callback later
        // reports.
        StrategyHelper.syncStrategyConfig(context, controller.productId, host, controller)
    }

    @Throws(IOException::class)
    fun loadRemoteConfigs(info: ConfigData, ret: SourceDownRet?) {
        val configType = info.configType
        dataSourceManager?.stateListener?.onConfigNewVersion(configType, info.configId!!, info.configVersion)
        when (configType) {
            // 数据库类型配置
            1 -> {
                val databaseHandleTask = DatabaseHandleCloudTask(dirConfig, ret!!, null)
                databaseHandleTask.execute()
            }
            // 文件类型配置
            2 -> {
                val dirResourceHandleTask = FileHandleCloudTask(dirConfig, ret!!, null)
                dirResourceHandleTask.execute()
            }
        }
        // Version bookkeeping runs in this order: configVersion, then configMaxVersion, for the
        // same id; after that, local configs are revalidated and the other condition configs are
        // cleared.
        dirConfig.updateConfigVersion(info.configId, info.configVersion)
        dirConfig.updateConfigVersion(info.configId, info.configMaxVersion)
        dataSourceManager?.validateLocalConfigs()
        //其它memconfig置为无配置
        dirConfig.clearOtherConditionsConfig()
    }

    @Throws(IOException::class)
    fun loadRemoteConfigs(info: ConfigData, ret: SourceDownRet?, stat: TaskStat?) {
        val configType = info.configType
        when (configType) {
            // 数据库类型配置
            1 -> {
                val databaseHandleTask = DatabaseHandleCloudTask(dirConfig, ret!!, stat)
                databaseHandleTask.execute()
            }
            // 文件类型配置
            2 -> {
                val dirResourceHandleTask = FileHandleCloudTask(dirConfig, ret!!, stat)
                dirResourceHandleTask.execute()
            }
        }

        dirConfig.updateConfigVersion(info.configId, info.configVersion)
        dirConfig.updateConfigVersion(info.configId, info.configMaxVersion)
        //其它memconfig置为无配置
        dirConfig.clearOtherConditionsConfig()
    }

    /**
     * 匹配条件转换为json字符串
     */
    fun convConditionToJson(): String? {
        if (dirConfig == null) {
            return ""
        }
        val matchConditions = dirConfig.matchConditions
        val parentObj = JSONObject()
        try {
            parentObj.put("ProductId", this@KitHelper.dirConfig.mProductId)
            parentObj.put("ProductMaxVersion", dirConfig.productVersion())
            parentObj.put("spkey", dirConfig.sharePreferenceKey)

            // The requested codes come from the state listener's checking list; when that list is
            // null or empty, the ConfigCode key is left out, and dataSourceManager being null
            // throws here.
            val keyList = dataSourceManager!!.getStateListener().checkingList()

            if (keyList != null && !keyList.isEmpty()) {
                val configCodeArray = JSONArray()
                for (configCode in keyList) {
                    configCodeArray.put(configCode)
                }

                parentObj.put("ConfigCode", configCodeArray)
            }

            val matchConditionObj = JSONObject()
            // A null matchConditions throws NullPointerException, which the JSONException catch
            // does not handle, so it reaches the caller.
            matchConditionObj.put("processName", matchConditions!!.processName)
            matchConditionObj.put("regionCode", matchConditions.regionCode)
            matchConditionObj.put("package_name", matchConditions.package_name)
            matchConditionObj.put("version_code", matchConditions.version_code)
            matchConditionObj.put("build_number", matchConditions.build_number)
            matchConditionObj.put("channel_id", matchConditions.channel_id)
            matchConditionObj.put("platform_brand", matchConditions.platform_brand)
            matchConditionObj.put("platform_android_version", matchConditions.platform_android_version)
            matchConditionObj.put("platform_os_version", matchConditions.platform_os_version)
            matchConditionObj.put("model", matchConditions.model)
            matchConditionObj.put("adg", matchConditions.adg)
            matchConditionObj.put("preview", matchConditions.preview)
            matchConditionObj.put("width", matchConditions.resolution_width)
            matchConditionObj.put("height", matchConditions.resolution_height)
            matchConditionObj.put("versionName", matchConditions.versionName)
            /** ------------ 设置自定义Map -------------  */
            val map = matchConditions.map
            // Custom map entries are copied key by key into a nested CustomMap object; a null or
            // empty map leaves the key out.
            if (map != null && !map.isEmpty()) {
                val customMapObj = JSONObject()
                val iterator = map.keys.iterator()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    customMapObj.put(key, map[key])
                }
                matchConditionObj.put("CustomMap", customMapObj)
            }
            parentObj.put("MatchConditions", matchConditionObj)

            //common system condition
            val commonSystemCondition = JSONObject()
            // Android's JSONObject.put with a null value removes the name, so any id the provider
            // does not supply is simply missing from the output.
            commonSystemCondition.put("imei", controller?.idProvider?.imei)
            commonSystemCondition.put("ouid", controller?.idProvider?.ouid)
            commonSystemCondition.put("guid", controller?.idProvider?.guid)
            commonSystemCondition.put("duid", controller?.idProvider?.duid)
            commonSystemCondition.put("android_version", Build.VERSION.RELEASE)
            commonSystemCondition.put("platform_brand", matchConditions.platform_brand)
            commonSystemCondition.put("model", matchConditions.model)
            commonSystemCondition.put("os_version", controller.getOSVersion())
            parentObj.put("CommonSystemCondition", commonSystemCondition)

            val extraParamJsonObject = JSONObject()

            // Sent as a Long here, while notifyProductUpdated sends the same key as a string.
            extraParamJsonObject.put("SdkVersionCode", 1222L)

            extraParamJsonObject.put("hostUrl",host)

            parentObj.put("ExtraParams", extraParamJsonObject)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return parentObj.toString()
    }

    /**
     * Same structure as the no-argument builder, except that ProductId comes from the parameter,
     * ConfigCode comes from configIdList rather than the state listener, and MatchConditions is
     * added last; key order does not change the parsed JSON.
     */
    fun convConditionToJson(configIdList: List<String>?, productId: String): String? {
        if (dirConfig == null) {
            return ""
        }
        val matchConditions = dirConfig.matchConditions
        val parentObj = JSONObject()
        try {
            parentObj.put("ProductId", productId)
            parentObj.put("ProductMaxVersion", dirConfig.productVersion())
            parentObj.put("spkey", dirConfig.sharePreferenceKey)
            // A null or empty configIdList leaves ConfigCode out, exactly as the other builder
            // does for an empty checking list.
            if (configIdList != null && !configIdList.isEmpty()) {
                val configCodeArray = JSONArray()
                for (configCode in configIdList) {
                    configCodeArray.put(configCode)
                }

                parentObj.put("ConfigCode", configCodeArray)
            }
            val matchConditionObj = JSONObject()
            matchConditionObj.put("processName", matchConditions!!.processName)
            matchConditionObj.put("regionCode", matchConditions.regionCode)
            matchConditionObj.put("package_name", matchConditions.package_name)
            matchConditionObj.put("version_code", matchConditions.version_code)
            matchConditionObj.put("build_number", matchConditions.build_number)
            matchConditionObj.put("channel_id", matchConditions.channel_id)
            matchConditionObj.put("platform_brand", matchConditions.platform_brand)
            matchConditionObj.put("platform_android_version", matchConditions.platform_android_version)
            matchConditionObj.put("platform_os_version", matchConditions.platform_os_version)
            matchConditionObj.put("model", matchConditions.model)
            matchConditionObj.put("adg", matchConditions.adg)
            matchConditionObj.put("preview", matchConditions.preview)
            matchConditionObj.put("width", matchConditions.resolution_width)
            matchConditionObj.put("height", matchConditions.resolution_height)
            matchConditionObj.put("versionName", matchConditions.versionName)
            /** ------------ 设置自定义Map -------------  */
            val map = matchConditions.map
            if (map != null && !map.isEmpty()) {
                val customMapObj = JSONObject()
                val iterator = map.keys.iterator()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    customMapObj.put(key, map[key])
                }
                matchConditionObj.put("CustomMap", customMapObj)
            }

            //common system condition
            val commonSystemCondition = JSONObject()
            commonSystemCondition.put("imei", controller?.idProvider?.imei)
            commonSystemCondition.put("ouid", controller?.idProvider?.ouid)
            commonSystemCondition.put("guid", controller?.idProvider?.guid)
            commonSystemCondition.put("duid", controller?.idProvider?.duid)
            commonSystemCondition.put("android_version", Build.VERSION.RELEASE)
            commonSystemCondition.put("platform_brand", matchConditions.platform_brand)
            commonSystemCondition.put("model", matchConditions.model)
            commonSystemCondition.put("os_version", controller.getOSVersion())
            parentObj.put("CommonSystemCondition", commonSystemCondition)

            val extraParamJsonObject = JSONObject()

            extraParamJsonObject.put("SdkVersionCode", 1222L)

            extraParamJsonObject.put("hostUrl", host)

            parentObj.put("ExtraParams", extraParamJsonObject)
            parentObj.put("MatchConditions", matchConditionObj)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return parentObj.toString()
    }

    /**
     * Returns an empty list when the product id differs (case is ignored), the reply version is 0,
     * the local version is higher, or configDatas is null. Equal versions pass: local 4 with reply
     * 4 continues, while reply 3 is rejected.
     */
    fun convKitItems(response: ConfigIpcResponse, keyList: List<String>): List<RemoteKitItem>? {
        var items: List<RemoteKitItem> = ArrayList<RemoteKitItem>()
        val productId = dirConfig.mProductId
        if (!productId.equals(response.productId, true)) {
            print("kit侧反馈了不同的productid配置", "convKitItems")
            return items
        }
        // A null productMaxVersion throws at this !! before any version comparison.
        if (response.productMaxVersion!!.toInt() == 0) {
            print("kit侧反馈的配置版本为0", "convKitItems")
            return items
        }
        //比当前版本小的能接受吗？? 不能接受.
        if (dirConfig.productVersion() > response.productMaxVersion!!) {
            print("kit侧反馈的配置版本低于本地的版本", "convKitItems")
            return items
        }
        if (response.configDatas == null) {
            print("kit侧反馈的configDatas配置为null", "convKitItems")
            return items
        }
        //填充items
        for (data in response.configDatas!!) {
            val item = RemoteKitItem()
            var configData: ConfigData? = null
            data.configCode?.let { dirConfig.configVersion(it) }
            //组装ConfigData对象
            if (data.configCode != null && data.content != null) {
                configData = ConfigData(data.configCode, data.fileType, data.versionCode, data.configMaxVersion, data.content)
            }
            val sourceDownRet = SourceDownRet(true, data.configUrl, configData)
            item.sourceDownRet = sourceDownRet

            //组装UpdateConfigItem对象
            val updateConfigItem = UpdateConfigItem(data.configCode, data.versionCode, "", "",
                    0, data.fileType, 0, data.configMaxVersion,
                    if (data.content != null) stringToByteString(data.content) else null)
            item.updateConfigItem = updateConfigItem
            // Only items whose configCode is in keyList are kept, so an empty keyList always
            // yields an empty result. Each addition builds a new list rather than changing the old
            // one.
            if (keyList != null && !keyList.isEmpty() && keyList.contains(data.configCode)) {
                items = items + item
            }

        }

        return items
    }
}
