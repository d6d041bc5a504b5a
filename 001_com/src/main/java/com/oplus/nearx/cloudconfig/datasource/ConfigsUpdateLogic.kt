/*
 * Runs the check-update and download cycle for a set of config codes. requestUpdateConfigs posts
 * work to the IO scheduler, which pairs each code with its local version and passes the list to
 * doCheckUpdate. doCheckUpdate claims the codes that are not already being checked, sends one
 * check request and confirms that the returned codes match. It then splits the returned items into
 * positive-version items to download and the rest to clear and report. Each download runs a
 * network task and then a database, file or plugin handler chosen by type, and failures fill
 * networkChangeCodes, which sets the network-change state and the retry-policy outcome.
 */
package com.oplus.nearx.cloudconfig.datasource

import android.content.Context
import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.api.AreaHost
import com.oplus.nearx.cloudconfig.api.IConfigStateListener
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigItem
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigResponse
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.datasource.task.DatabaseHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.FileHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.NetSourceDownCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.PluginFileHandlerCloudTask
import com.oplus.nearx.cloudconfig.device.DeviceInfo
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.cloudconfig.retry.IRetryPolicy
import com.oplus.nearx.cloudconfig.stat.Const
import com.heytap.nearx.net.ICloudHttpClient
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 单块业务配置的更新流程
 */
internal class ConfigsUpdateLogic(
        private val dirConfig: DirConfig,
        private val logger: Logger,
        private val stateListener: IConfigStateListener,
        private val httpClient: ICloudHttpClient,
        private val areaHost: AreaHost,
        private val iRetryPolicy: IRetryPolicy,
        private val checkUpdateRequest: CheckUpdateRequest,
        private val signatureKey: String,
        private val iLogic: ILogic
) {
    /**
     * Log tag used by requestUpdateConfigs.
     */
    val TAG: String = ConfigsUpdateLogic::class.java.simpleName

    /**
     * Entries are removed one code at a time by callConfigItemLoaded under lock, and all at once
     * by clear.
     */
    private val loadingList = CopyOnWriteArrayList<String>()

    /**
     * Zero-length array used only as a monitor around loadingList updates.
     */
    private val lock = ByteArray(0)

    /**
     * Codes whose check request is in flight; doCheckUpdate adds and removes them under this set's
     * monitor, so concurrent calls skip codes already claimed.
     */
    private val isCheckingModuleList = CopyOnWriteArraySet<String?>()

    /**
     * Network outcomes of one download pass: 1 for a Wi-Fi-only item that was blocked or failed on
     * Wi-Fi, 0 for a failure while the network type is UNKNOWN. It is cleared before each pass and
     * read after it.
     */
    private val networkChangeCodes = CopyOnWriteArrayList<Int>()

    /**
     * Reports code -8 for an item returned with a non-positive version other than -2; a null type
     * becomes 0 and a null code becomes empty.
     */
    private fun callOnItemDeleteAndEmergence(item: UpdateConfigItem, productVersion: Int) {
        val msg = "后台已删除停用配置，配置项code [${item.config_code}]，配置项Version [$productVersion]，请检查对应配置项是否正确！！"
        val type = item.type ?: 0
        val configCode = item.config_code ?: ""
        stateListener.onConfigLoadFailed(type, configCode, -8, IllegalArgumentException(msg))
    }

    /**
     * Reports code -5 when the local version already equals the returned one, so the item is not
     * downloaded.
     */
    private fun callOnItemExists(item: UpdateConfigItem) {
        val type = item.type ?: 0
        val configCode = item.config_code ?: ""
        stateListener.onConfigLoadFailed(type, configCode, -5, IllegalArgumentException("此配置项无更新!!"))
    }

    /**
     * Notifies the retry policy once with the current time in milliseconds as text, then reports
     * -101 for each requested code, always with type 0.
     */
    private fun callOnItemLoadingFailed(list: List<CheckUpdateConfigItem>) {
        iRetryPolicy.onCheckUpdateFailed(System.currentTimeMillis().toString())
        list.forEach {
            stateListener.onConfigLoadFailed(0, it.config_code
                    ?: "", -101, IllegalStateException("配置项 ：${it.config_code} 请求检查更新出错....."))

        }

    }

    /**
     * Code -2 means the item is unpublished; it is logged as a warning and the caller falls back
     * to its defaults. A null type becomes 0.
     */
    private fun callOnItemUnavailable(configId: String, configType: Int?) {
        val msg = "此配置项 [$configId]，未发布。请检查配置后台对应配置项是否正确！！将使用业务自定义默认配置"
        logger.w("DataSource", msg)
        stateListener.onConfigLoadFailed(configType
                ?: 0, configId, -2, IllegalArgumentException(msg))
    }

    /**
     * A null or empty item list passes, which leaves that case to the 200 branch. Otherwise every
     * requested code must appear among the returned codes, with null codes read as "". The first
     * missing code is reported as -11 and false is returned. For example, a request of [a, b] with
     * a response of [a] reports b. Extra returned codes are not checked.
     */
    private fun checkResponseConfigCode(willCheckList: List<CheckUpdateConfigItem>, response: CheckUpdateConfigResponse): Boolean {

        val responseList = CopyOnWriteArrayList<String?>()
        if (response.item_list.isNullOrEmpty()) {
            return true
        }
        response.item_list!!.forEach {
            responseList.add(it.config_code ?: "")
        }

        for (willCheckItem in willCheckList) {

            if (!responseList.contains(willCheckItem.config_code)) {
                stateListener.onConfigLoadFailed(0, willCheckItem.config_code
                        ?: "", -11, IllegalStateException("response config_code:$responseList no match request config_code:${willCheckItem.config_code}, response data:${response.item_list}"))
                return false
            }
        }
        return true
    }

    /**
     * Keeps going after failures. The result is true only if every item needing download
     * succeeded, and items already current count as success. For example, with local version 3,
     * item version 3 gives -5 and is skipped, while item version 4 is downloaded.
     */
    private fun configDownloadAndDelete(context: Context, checkList: List<UpdateConfigItem>): Boolean {
        var res = true
        val iterator = checkList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // A null code gives -1, which never matches because the filtered items all have
            // positive versions.
            val version = item.config_code?.let { configVersion(it) } ?: -1
            if (item.version != null && version == item.version) {
                callOnItemExists(item)
                continue

            } else {
                // After a successful download, data for other conditions of this item is cleared
                // from dirConfig.
                val downloaded = downloadConfig(context, item)
                if (downloaded) {
                    dirConfig.clearOtherConditionsConfig(item)
                } else {
                    res = false
                }
            }
        }
        return res
    }

    private fun configVersion(configCode: String): Int = dirConfig.configVersion(configCode)

    /**
     * Claims codes, sends the request, releases the claims, validates the response, then takes the
     * 200 path or the failure path. Any Exception ends up in iLogic instead of propagating.
     */
    private fun doCheckUpdate(context: Context, willCheckList: List<CheckUpdateConfigItem>) {
        try {
            val realCheckList: List<CheckUpdateConfigItem> = mutableListOf<CheckUpdateConfigItem>().apply {
                // Filtering and claiming happen in one synchronized block, so two threads cannot
                // claim the same code. If nothing is left, the return exits doCheckUpdate itself
                // without sending a request.
                synchronized(isCheckingModuleList) {
                    willCheckList.forEach {
                        if (!isCheckingModuleList.contains(it.config_code)) {
                            add(it)
                        }
                    }

                    if (isEmpty()) {
                        return
                    } else {
                        isCheckingModuleList.addAll(map {
                            val code = it.config_code
                            // The listener is told which codes are being checked; a null code is
                            // passed as the text "null".
                            stateListener.onConfigVersionChecking(code.toString())
                            code
                        })
                    }

                }
            }
            print("will checking $realCheckList", "Request")
            // Codes are released as soon as the request completes or throws, before the response
            // is validated, so a later call can recheck them even if this one returns early or
            // throws after this point.
            val response = try {
                checkUpdateRequest.requestUpdateConfig(areaHost.configUpdateUrl,
                        realCheckList, dirConfig.dimen())
            } finally {
                synchronized(isCheckingModuleList) {
                    isCheckingModuleList.removeAll(realCheckList.map {
                        it.config_code
                    })
                }
            }
            // The mismatch was already reported, so the rest is skipped without telling the retry
            // policy.
            if (!checkResponseConfigCode(realCheckList, response)) {
                return
            }
            // Only error_code 200 is treated as a usable response; any other code takes the
            // failure branch.
            when (response.error_code) {
                200 -> {
                    // An empty list means nothing newer. Each code is still reported as -101 and
                    // the retry policy is notified, but a positive product_max_version is stored.
                    if (response.item_list.isNullOrEmpty()) {
                        print("config update list is empty, need not to pull new configs", "Request")
                        callOnItemLoadingFailed(realCheckList)
                        //校准当前配置版本号
                        response.product_max_version?.let {
                            if (it > 0) {
                                dirConfig.updateProductVersion(it)
                            }
                        }
                        return
                    } else {

                        // A missing max version, or one below the local product version, marks the
                        // response as stale. Only items with a null or non-positive version are
                        // reported unavailable, and nothing is downloaded. For example, local 10
                        // and response 8 is stale.
                        if (response.product_max_version == null
                                || (response.product_max_version ?: -1) < dirConfig.productVersion()) {

                            print("unavailable checkUpdate Request, maxVersion is 0", "Request")
                            response.item_list?.filter {
                                it.version == null || it.version ?: -1 <= 0
                            }?.forEach {
                                val configCode = it.config_code ?: ""
                                callOnItemUnavailable(configCode, it.type)
                            }
                            return
                        }

                        //正常流程
                        val downloadConfigsList: List<UpdateConfigItem> = responseConfigListFilter(response.item_list!!)
                        // 处理 version 为空或不大于 0 的配置项
                        responseExceptionConfigDelete(response.item_list!!, downloadConfigsList)
                        // 下载配置项并替换文件夹
                        networkChangeCodes.clear()
                        // The result is true only if every item was current or downloaded
                        // successfully.
                        val downloadAndDeleteConfigResult = configDownloadAndDelete(context, downloadConfigsList)
                        // On full success, product_max_version is stored, the network state resets
                        // to -1 and the retry policy records success.
                        if (downloadAndDeleteConfigResult) {
                            //记录配置项更新成功的标记，选取接口中返回的 product_max_version字段 ，写入本地。
                            response.product_max_version?.let { version ->
                                dirConfig.updateProductVersion(version)
                            }
                            dirConfig.setNetWorkChangeState(-1)
                            iRetryPolicy.onRetrySuccess()
                        } else {
                            // A Wi-Fi-related failure sets state 1; any other failure sets 0.
                            if (networkChangeCodes.contains(1)) {
                                dirConfig.setNetWorkChangeState(1)
                            } else {
                                dirConfig.setNetWorkChangeState(0)
                            }
                            // When the state is 1 and netWorkChangeSettingState is set, the method
                            // returns without a retry-policy failure.
                            if (dirConfig.netWorkChangeState == 1
                                    && dirConfig.netWorkChangeSettingState) {
                                return
                            }
                            iRetryPolicy.onCheckUpdateFailed(System.currentTimeMillis().toString())

                        }

                    }
                }
                else -> {
                    print("request failed, errorCode is ${response.error_code}. please check network , request params or server response", "Request")
                    // Non-200 responses report -101 for every requested code and notify the retry
                    // policy.
                    callOnItemLoadingFailed(realCheckList)
                }
            }
        } catch (e: Exception) {
            // Request or processing errors land here after the inner finally has already released
            // the claims.
            print("checkUpdateRequest failed, reason is $e", "Request")
            iLogic.onUnexpectedException(e.message ?: "", e)

        }

    }

    /**
     * Returns true only when stat reports success after the download and its type handler. It also
     * reports failures, adds network outcome codes and records a stat event.
     */
    private fun downloadConfig(context: Context, config: UpdateConfigItem): Boolean {
        var downloadResult = false
        val netType = DeviceInfo.getNetworkType(context)
        val stat = iLogic.newStat(config)
        val tag = "Down[${config.config_code}]"
        print("检查网络状态: 当前为「${
            if (config.download_under_wifi == 1) {
                "仅Wifi下载"
            } else {
                "有网络均可下载"
            }}」", tag)
        // The condition amounts to download_under_wifi == 1 with a network type other than WIFI.
        // It returns false before the try, so no stat event is recorded for this case.
        if (config.download_under_wifi == 1 && (config.download_under_wifi != 1 || netType != "WIFI")) {

            networkChangeCodes.add(1)
            val configType = config.type ?: 0
            val configId = config.config_code ?: ""
            stat.taskStep = -12
            val exceptionMsg = "当前设备网络类型 [$netType] 与下载配置项：${config.config_code} 设置网络类型 [WIFI] 不匹配 ,请检查当前设置网络..."
            stateListener.onConfigLoadFailed(configType, configId, stat.taskStep,
                    IllegalStateException(exceptionMsg))
            return downloadResult
        }
        try {
            // The retry count comes from the retry policy, converted to Int.
            val task = NetSourceDownCloudTask(dirConfig, httpClient, stat, config, signatureKey, retryTime = iRetryPolicy.getRetryTime().toInt())

            val downloadResponse = task.execute()
            val downConfig = downloadResponse.updateConfig
            // When the data is invalid, no handler runs and stat alone decides the result.
            if (downloadResponse.isDataValid) {

                print("配置项 [${downConfig?.configId}]下载校验成功，文件目录为: ${downloadResponse.tempConfigFile}", tag)
                // Type 1 goes to the database, 2 to files and 3 to the plugin directory; other
                // types only log.
                when (config.type) {

                    1 -> {
                        print("解压配置项[${downConfig?.configId}] 并存放至 数据库", tag)
                        DatabaseHandleCloudTask(dirConfig, downloadResponse, stat).execute()
                    }

                    2 -> {
                        print("解压配置项[${downConfig?.configId}] 并存放至文件目录", tag)
                        FileHandleCloudTask(dirConfig, downloadResponse, stat).execute()
                    }


                    3 -> {
                        print("解压配置项[${downConfig?.configId}] 存放至插件包目录", tag)
                        PluginFileHandlerCloudTask(dirConfig, downloadResponse, stat).execute()
                    }
                    else -> {

                        print("未知的配置项${downConfig?.configId}]，解压失败", tag)
                    }

                }
            } else {
                print("配置项 [${downConfig?.configId}] 下载失败...", tag)
            }
        } catch (e: Throwable) {
            // Any Throwable is stored in stat rather than rethrown, so the finally block treats it
            // as a failure.
            stat.onException(e)
        } finally {
            // Success depends on stat.isSuccess, not on the handlers' return values. A failure is
            // reported with stat.taskStep as its code.
            if (!stat.isSuccess) {

                val configType = config.type ?: 0
                val configId = config.config_code ?: ""
                val exceptionMsg = "下载失败异常配置项：${config.config_code}, 错误信息 ：message-> ${stat.errorMessage}"
                stateListener.onConfigLoadFailed(configType, configId, stat.taskStep,
                        IllegalStateException(exceptionMsg))
                // Other network types add no code, so a failed pass then sets state 0.
                val netWorkType = DeviceInfo.getNetworkType(context)
                print("cloudConfig:[${config.config_code}].... 下载失败了,当前网络状态：$netWorkType", tag)
                if (netWorkType == "UNKNOWN") {
                    networkChangeCodes.add(0)

                }
                if (netWorkType == "WIFI") {
                    if (config.download_under_wifi == 1) {
                        networkChangeCodes.add(1)

                    }
                }
            } else {
                downloadResult = true
            }
            // Each attempt that reached the try records event 10010/10011 if toMap returns data.
            val statMap = stat.toMap(context)
            if (statMap != null) {
                iLogic.recordCustomEvent(context, "10010", "10011", statMap)
            }
        }

        return downloadResult
    }

    /**
     * Debug logging, by default under the DataSource tag.
     */
    private fun print(any: Any, tag: String = "DataSource") = logger.d(tag, any.toString())

    /**
     * For example, versions [null, -2, 0, 5] keep only 5.
     */
    private fun responseConfigListFilter(checkList: List<UpdateConfigItem>): List<UpdateConfigItem> {
        return checkList.filter {
            it.version != null && it.version ?: -1 > 0
        }
    }

    /**
     * Clears and reports returned items that have no positive version. removeAll uses equality to
     * drop the download items. If nothing is removed while the download list is non-empty,
     * clearing is skipped and only logged, but reporting still runs.
     */
    private fun responseExceptionConfigDelete(checkList: List<UpdateConfigItem>, downloadConfigsList: List<UpdateConfigItem>) {
        val iterator = checkList.toMutableList()
        if (downloadConfigsList.isNotEmpty()) {
            val removed = synchronized(iterator) {
                iterator.removeAll(downloadConfigsList)
            }
            if (removed) {
                dirConfig.clearOtherConditionsConfig(iterator)
            } else {
                print("删除停用配置项数据 : $iterator 处理异常")
            }
        } else {
            dirConfig.clearOtherConditionsConfig(iterator)
        }
        iterator.forEach {
            // Version -2 is reported as unavailable with a default type of -1. Any other value,
            // including null read as -1, is reported as -8.
            if (it.version != -2) {
                callOnItemDeleteAndEmergence(it, it.version ?: -1)
            } else {
                val configCode = it.config_code ?: ""
                val configType = it.type ?: -1
                callOnItemUnavailable(configCode, configType)
            }
        }
    }


    /**
     * Removes configId under lock when it is present.
     */
    fun callConfigItemLoaded(configId: String, loadType: Int, loadVersion: Int) {
        synchronized(lock) {
            if (loadingList.contains(configId)) {
                loadingList.remove(configId)
            }
        }

    }

    /**
     * Clearing isCheckingModuleList also drops claims for checks in flight, so a new call may
     * request those codes again.
     */
    fun clear() {
        loadingList.clear()
        isCheckingModuleList.clear()
    }

    /**
     * Returns true right after scheduling, whatever the outcome. A host that fails URL_REGEX skips
     * the check after logging. Empty keys are dropped, and local versions are read on the IO
     * thread.
     */
    fun requestUpdateConfigs(context: Context, keyList: List<String>): Boolean {

        Scheduler.executeIO(Runnable {

            val configUpdateHost = areaHost.configUpdateUrl
            print("正在请求更新 方法：requestUpdateConfigs  " +
                    "请求Host ： $configUpdateHost   ", TAG)
            if (configUpdateHost.matches(Const.URL_REGEX)) {

                doCheckUpdate(context, keyList.filterNot(String::isEmpty).map {
                    CheckUpdateConfigItem(it, configVersion(it))
                })
            }
        })
        return true
    }

}
