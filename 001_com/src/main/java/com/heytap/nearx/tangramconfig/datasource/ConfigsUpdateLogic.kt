/*
 * Runs one configuration update round for a product. It asks either the update endpoint or the kit
 * channel which configs changed, then downloads, verifies and installs each one, reporting
 * per-item failures and overall progress. requestUpdateConfigs is the entry point and runs on an
 * IO thread. From there control goes either to doCheckUpdateV3, which leads to
 * loadAllUpdateSourceV3 and then downloadConfigV3, or to syncRemoteKitConfigs, which leads to
 * loadAllKitSource and then loadKitConfig. Stored versions and file paths live in dirConfig, which
 * each path reads before acting and writes after a success. isCheckingModuleList and loadingList
 * are shared by overlapping rounds under their own monitors, and keys passed to
 * configKeysMgr.filterConfigKey on entry are released with clearConfigKey when a round ends.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import android.text.TextUtils
import app.core.TrackLogger
import com.heytap.baselib.utils.SecurityUtils
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.api.IConfigStateListener
import com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigItem
import com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigResponse
import com.heytap.nearx.tangramconfig.bean.CheckupdateInfo
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toSink
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.datasource.task.ContentHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.DatabaseHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.FileHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.NetSourceDownCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.PluginFileHandlerCloudTask
import com.heytap.nearx.tangramconfig.device.DeviceInfo
import com.heytap.nearx.tangramconfig.env.InnerEnv
import com.heytap.nearx.tangramconfig.kit.DataCallback
import com.heytap.nearx.tangramconfig.kit.KitSdk
import com.heytap.nearx.tangramconfig.kit.bean.ConfigIpcResponse
import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.heytap.nearx.tangramconfig.retry.IRetryPolicy
import com.heytap.nearx.tangramconfig.util.printHostDesensitize
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import okio.buffer
import okio.sink
import okio.source

/**
 * Keeps no versions itself: version lookups and writes go through dirConfig, outcomes go to
 * stateListener or the controller's inner update listener, and iRetryPolicy is told when a check
 * round fails or succeeds.
 */
class ConfigsUpdateLogic(private val requestV3: CheckUpdateRequestV5,
                         private val dirConfig: DirConfig, private val controller: TangramConfigCtrl,
                         private val stateListener: IConfigStateListener,
                         private val httpClient: ICloudHttpClient, private val areaHost: AreaHost,
                         private val iRetryPolicy: IRetryPolicy, private val signatureKey: String,
                         private val iLogic: ILogic) {
    private val logger: TrackLogger
    private val configKeysMgr: ConfigKeysList
    /**
     * Time in milliseconds when the last check round got past the in-flight filter;
     * doCheckUpdateV3 lets a round with nothing new through only once more than 15000 ms have
     * passed since this value.
     */
    private var checkModuleListTimeOut: Long = 0
    /**
     * Becomes true once the kit data-change observer registration reports success, so
     * requestUpdateConfigs keeps trying to register only while it is still false.
     */
    internal var isEnableIpcReg = AtomicBoolean(false)
    /**
     * Codes whose load was started by this class; they are added under lock just before
     * downloading and removed in callConfigItemLoaded.
     */
    private val loadingList = CopyOnWriteArrayList<String>()
    /**
     * Zero-length array used only as a monitor around loadingList updates.
     */
    private val lock = ByteArray(0)

    /**
     * Codes currently inside a network check request; doCheckUpdateV3 leaves them out so two
     * overlapping rounds do not request the same code at once.
     */
    private val isCheckingModuleList = CopyOnWriteArraySet<String>()
    /**
     * Network reasons collected during one download pass: 0x01 when a Wifi-only item was blocked
     * or failed on Wifi, 0x00 when a failure happened with network type UNKNOWN. Cleared before
     * each pass and read afterwards to set dirConfig.netWorkChangeState.
     */
    private val networkChangeCodes = CopyOnWriteArrayList<Int>()

    /**
     * Both fields derive from controller; every print call below writes through this logger.
     */
    init {
        this.logger = this.controller.logger
        this.configKeysMgr = ConfigKeysList(controller)
    }

    /**
     * Reports code -8 for an item that was deleted on the server or whose conditions changed; the
     * type falls back to 0 when the item carries none, and configCacheVersion only appears in the
     * message.
     */
    private fun callOnItemDeleteAndEmergenceV3(config: UpdateConfigItem, configCacheVersion: Int) {
        val message = ("后台已删除停用配置或者下发条件发生变更，配置项code ["
                + config.config_code + "]，配置项Version "
                + "[" + configCacheVersion + "]，请检查对应配置项是否正确！！")
        val exception = IllegalArgumentException(message)

        config.type?.run {
            stateListener.onConfigLoadFailed(this, config.config_code!!, -8, exception)

        } ?: run {
            stateListener.onConfigLoadFailed(0, config.config_code!!, -8, exception)
        }
    }

    /**
     * Reports code -5 when the local copy already matches or exceeds the target; requires the
     * item's type and code to be non-null.
     */
    private fun callOnItemExistsV3(config: UpdateConfigItem) {
        val exception = IllegalArgumentException("配置项已存在。")
        stateListener.onConfigLoadFailed(config.type!!, config.config_code!!, -5, exception)
    }

    /**
     * Records one failed check with the retry policy, then reports code -101 with type 0 for each
     * requested item, so a round of three items gives one retry notice and three failure
     * callbacks.
     */
    private fun callOnItemLoadingFailed(
            willCheckList: List<CheckUpdateConfigItem>) {
        iRetryPolicy.onCheckUpdateFailed(System.currentTimeMillis().toString())
        for (item in willCheckList) {
            val throwable = IllegalStateException("配置项 ：" + item.config_code + " 请求检查更新出错.....")
            stateListener.onConfigLoadFailed(0, item.config_code!!, -101, throwable)
        }
    }


    /**
     * Logs a warning and reports code -2; a null configType is sent as 0, while configId must be
     * non-null.
     */
    private fun callOnItemUnavailable(configId: String?, configType: Int?) {
        val message = ("非法的产品id 或 配置项code [" + configId
                + "]，请检查配置后台对应配置项是否正确！！")
        logger.w("DataSource", message)
        val exception = IllegalArgumentException(message)
        stateListener.onConfigLoadFailed(configType ?: 0, configId!!, -2, exception)
    }

    /**
     * Reads a kit file and parses it in order: two skipped shorts, an int length, a short giving
     * the length of the following name bytes, an int file version and one skipped byte. Next comes
     * the signature, and the rest of the file is the payload. Only when the ECDSA check of the
     * payload against signatureKey passes is the payload written to a temp_config path and the
     * source deleted. A null path or any throw yields an empty string.
     */
    private fun checkAndCopyFile(filePath: String?, configId: String?): String {
        return if (filePath != null) {
            try {
                val toBuffer = File(filePath).toSource().toBuffer()
                toBuffer.readShort()
                toBuffer.readShort()
                val fileLength = toBuffer.readInt()
                val processName = toBuffer.readShort()
                toBuffer.readByteArray(processName.toLong())
                val fileVersion = toBuffer.readInt()
                toBuffer.readByte()
                // The signature length is fileLength minus what follows the length field up to the
                // signature: the 2-byte name length, the name, the 4-byte version and the 1
                // skipped byte. For example, fileLength 80 with a 10-byte name gives 80 - 2 - 10 -
                // 5 = 63 signature bytes.
                val signInfo = toBuffer.readByteArray((fileLength - 2 - processName - 5).toLong())
                val data = toBuffer.readByteArray()
                // The payload read above took every remaining byte, so closing here loses nothing
                // before the copy is written.
                toBuffer.close()
                // A failed signature check returns before anything is written, which leaves the
                // source file in place.
                if (!SecurityUtils.ECDSA.verify(data, signInfo, signatureKey)) {
                    return ""
                }
                // The temp file is named by configId and the version read from the file header,
                // not by a version from the server.
                val tempConfigFile = configId
                        ?.let { dirConfig.filePath(it, fileVersion, endfix = "temp_config") }!!
                val toBuffer2 = File(tempConfigFile).toSink().toBuffer()
                toBuffer2.write(data)
                toBuffer2.flush()
                toBuffer2.close()
                // The original is deleted only after the copy has been flushed and closed.
                File(filePath).delete()
                tempConfigFile
            } catch (ignored: Throwable) {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * Returns false as soon as one non-empty code has no stored max version (dirConfig gives
     * Int.MIN_VALUE), and true otherwise. Null and empty codes are skipped, so an empty list gives
     * true; requestUpdateConfigs uses this to choose kit-only sync.
     */
    private fun checkConfigList(keyList: List<String?>): Boolean {
        for (code in keyList) {
            if (code != null && code.isNotEmpty()) {
                if (configMaxVersion(code) == Int.MIN_VALUE) {
                    print("checkConfigList 本地没有的配置configcode : $code")
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns false at the first requested code that is missing from the response items, after
     * reporting it with code -11. A null or empty item list returns true without checking.
     */
    private fun checkResponseConfigCodeV3(
            willCheckList: List<CheckUpdateConfigItem>,
            responseV3: CheckUpdateConfigResponse): Boolean {
        val itemModuleList = CopyOnWriteArrayList<String?>()
        val itemList = responseV3.item
        if (itemList != null && itemList.isNotEmpty()) {
            itemList.mapTo(itemModuleList) { it.config_code }

            for (item in willCheckList) {
                if (!itemModuleList.contains(item.config_code)) {
                    val throwable = IllegalStateException(
                            "response config_code:" + itemModuleList + " no match request config_code:" + item.config_code + ", response data:" + responseV3.item)
                    stateListener.onConfigLoadFailed(0, item.config_code!!, -11, throwable)
                    return false
                }
            }
            return true

        } else {
            return true
        }
    }

    /**
     * Highest version recorded for the code; checkConfigList treats Int.MIN_VALUE as not stored
     * locally.
     */
    private fun configMaxVersion(it: String): Int {
        return dirConfig.configMaxVersion(it)
    }

    /**
     * Version currently stored for the code; it is sent as version in the check item and compared
     * with the server's target.
     */
    private fun configVersion(it: String): Int {
        return dirConfig.configVersion(it)
    }


    /**
     * Copies the kit file byte for byte to a temp_file path named by the download's configId and
     * configVersion, and returns that path. downloadRet must carry both values; use closes both
     * streams even if the copy throws.
     */
    private fun copyKitToLocal(kitFile: String, downloadRet: ConfigData?): String {
        val path = dirConfig.filePath(downloadRet?.configId!!, downloadRet.configVersion!!, endfix = "temp_file")

        print("copyKitToLocal $kitFile")
        val destFile = File(path)
        File(kitFile).source().buffer().use { source -> destFile.sink().buffer().use { sink -> sink.writeAll(source) } }
        print("copyKitToLocal " + destFile.name)
        return path
    }

    /**
     * Collects config codes in order and keeps nulls; null or empty input gives a new empty list.
     */
    private fun cvtItemList2List(list: List<UpdateConfigItem>?): List<String?> {
        if (list != null && list.isNotEmpty()) {

            val builder = ArrayList<String?>(list.size)

            for (item in list) {
                builder.add(item.config_code)
            }
            return builder

        } else {
            return ArrayList()
        }
    }

    /**
     * Collects the non-null codes of items that carry an update item and skips the others; any
     * throw while reading gives an empty list rather than a partial one.
     */
    private fun cvtReItemList2List(list: List<RemoteKitItem>?): List<String?> {
        if (list != null && list.isNotEmpty()) {
            return try {
                val ret = ArrayList<String?>()

                for (item in list) {
                    val ttt = item.updateConfigItem
                    if (ttt != null) {
                        val cc = ttt.config_code
                        cc?.let { ret.add(it) }
                    }
                }
                ret
            } catch (throwable: Throwable) {
                ArrayList()
            }

        }
        return ArrayList()
    }

    /**
     * 需要判定业务是否限制了 网络的使用
     */
    private fun doCheckUpdateV3(context: Context,
                                willCheckList: List<CheckUpdateConfigItem>, productId: String, keyList: List<String>) {
        // Runs one network check round: drops codes already in flight, builds the product URL and
        // sends the request. It then branches on the response into nothing-to-update, failure,
        // unavailable, download or empty-list paths. The finally block sets progress to 100 and
        // releases keyList from configKeysMgr on every path, including the early returns inside
        // this try.
        try {
            print("doCheckUpdateV3 will checking $willCheckList")

            print("doCheckUpdateV3 will checking $keyList")

            // With the network unavailable, no request is made and only progress 100 is reported.
            if (controller.isNetworkAvailable()) {
                print("doCheckUpdateV3 will checking under network is OK !")
                print("will checking $isCheckingModuleList", "RequestV3")

                val checking = ArrayList<CheckUpdateConfigItem>()

                // Filtering and marking happen under one monitor, so two rounds cannot both admit
                // the same code.
                synchronized(isCheckingModuleList) {
                    for (x in willCheckList) {
                        if (!isCheckingModuleList.contains(x.config_code)) {
                            checking.add(x)
                        }
                    }
                    // True while no more than 15000 ms have passed since the last admitted round.
                    // For example, with the last round at t=1000, a round at t=10000 whose codes
                    // are all in flight returns here, because 9000 ≤ 15000. At t=20000 the same
                    // round goes ahead with an empty list.
                    val timeout = (System.currentTimeMillis() - checkModuleListTimeOut) <= 15000

                    if (checking.isEmpty() && timeout) {
                        print("doCheckUpdateV3 没有配置需要更新,或者当前配置正在更新")
                        // 当前无可更新配置项，或者当前配置都在更新中
                        return@doCheckUpdateV3
                    }
                    // Stamped before the request, so the 15000 ms window counts from when this
                    // round was admitted.
                    checkModuleListTimeOut = System.currentTimeMillis()
                    // Each admitted code is announced as being checked and is then marked in
                    // flight.
                    val gonaCheckUpdate = checking.map {
                        it.config_code!!.apply {
                            stateListener.onConfigVersionChecking(this) // 通知状态，正在检查更新
                        }
                    }
                    isCheckingModuleList.addAll(gonaCheckUpdate)
                }

                print("will checking $checking", "RequestV3")

                var url = this.areaHost.getConfigUpdateUrl()

                print("will url $url", "RequestV3")

                // Adds the checkUpdate path when the host URL lacks it; in both cases the URL and
                // productId followed by a slash go to InnerEnv to build the product URL.
                if (!url.contains("/v5/sdk/%scheckUpdate")) {
                    val checkUpdateUrl = "$url/v5/sdk/%scheckUpdate"
                    print("will add url $checkUpdateUrl", "RequestV3")
                    url = InnerEnv.getSingleProductConfigUpdateUrls(checkUpdateUrl, "$productId/")
                } else {
                    url = InnerEnv.getSingleProductConfigUpdateUrls(url, "$productId/")
                }
                print("++ will url : $url", "RequestV3")

                val batchResponse = requestV3.requestUpdateConfig(context,
                        url, checking, dirConfig.dimen())

                // In-flight marks are removed as soon as the request returns, whatever branch the
                // response takes next.
                synchronized(isCheckingModuleList) {
                    val checkOne = checking.map { it.config_code!! }
                    isCheckingModuleList.removeAll(checkOne)
                }

                // A null response reports progress 100 and returns with no failure callbacks and
                // no retry notice.
                if (batchResponse == null) {
                    print("batchResponse is null , update exception : $checking", "Request")
                    controller.updateProgress(100)
                    return
                }

                var responseV3: CheckUpdateConfigResponse? = null

                // Only the first product in the batch is used; error_code 200 with no products
                // means every requested config is current.
                if (batchResponse.error_code != null && batchResponse.error_code == 200 && batchResponse.product != null && batchResponse.product.size > 0) {
                    responseV3 = batchResponse.product[0]
                } else if (batchResponse.error_code != null && batchResponse.error_code == 200) {
                    print("batchResponse local configs is newest, nothing configs $checking need to update !", "Request")
                    controller.getInnerConfigUpdateListener().onConfigUpdateAfter(ConfigVersionInfo("noneedupdate", -1, 0, 0, 0))
                    updateProgress(CheckupdateInfo(keyList, 100),ConfigVersionInfo("noneedupdate", -1, 0, 0, 0))
                    return
                }
                // Any other error_code leaves responseV3 null, which reports every checked item as
                // failed and records a retry.
                if (responseV3 == null) {
                    print("responseV3 is null , can not update configs : $checking", "Request")
                    callOnItemLoadingFailed(checking)
                    updateProgress(CheckupdateInfo(keyList, 100),ConfigVersionInfo("noneedupdate", -1, 0, 0, 0))
                    return
                }

                if (responseV3.item != null && responseV3.item.isNotEmpty()) {
                    // A missing or non-positive product version makes the response unusable: only
                    // items with version ≤ 0 are reported as unavailable, and no download or
                    // progress report follows.
                    if (responseV3.product_version == null || responseV3.product_version.toInt() <= 0) {
                        print("unavailable checkUpdate Request, maxVersion is 0", "Request")

                        responseV3.item
                                ?.filter { it.version!! <= 0 }
                                ?.apply {
                                    for (item in this) {
                                        callOnItemUnavailable(item.config_code, item.type?.toInt())
                                    }
                                }
                        return
                    }

                    // Progress 4 is reported before downloads start; the per-item loop then
                    // reports values between 5 and 99.
                    updateProgress(
                            CheckupdateInfo(responseV3.product_version.toInt(),
                                    productId, keyList,cvtItemList2List(responseV3.item),4),ConfigVersionInfo("noneedupdate", -1, 0, 0, 0)
                    )

                    // Cleared so that only this pass's failures decide the network state written
                    // below.
                    networkChangeCodes.clear()
                    // The product version is stored only when every download started in the pass
                    // succeeded; netWorkChangeState -1 then clears the recorded network state.
                    if (loadAllUpdateSourceV3(keyList, context, responseV3.item!!, productId, responseV3)) {
                        //下载成功
                        dirConfig.updateProductVersion(responseV3.product_version!!.toInt())

                        // 更新下一轮的联网状态记录
                        dirConfig.netWorkChangeState = -1
                        updateProgress(CheckupdateInfo(responseV3.product_version!!.toInt(),
                                productId, keyList, cvtItemList2List(responseV3.item), 100),
                                ConfigVersionInfo("updatefinish", -1, 0, 0, 0))
                        //加载成功
                        iRetryPolicy.onRetrySuccess()
                    } else {
                        // 标记联网失败,等待其他联网条件时重试,Flag = -1 清除状态
                        dirConfig.netWorkChangeState = if (networkChangeCodes.contains(0x01)) 1 else 0

                        // A retry is recorded unless the state is 1 and netWorkChangeSettingState
                        // is true.
                        if (dirConfig.netWorkChangeState != 0x01
                                || !dirConfig.netWorkChangeSettingState) {
                            iRetryPolicy.onCheckUpdateFailed(
                                    System.currentTimeMillis().toString())
                        } else {
                            //不需要 重试
                        }
                    }

                    // Runs after both outcomes of the download pass, but not after the
                    // unusable-version return above.
                    dirConfig.clearOtherConditionsConfig()
                } else {
                    print("config update list is empty, need not to pull new configs",
                            "Request")
                    // An empty item list still reports every requested code as a failed check, yet
                    // a positive product version from the response is stored.
                    callOnItemLoadingFailed(checking)
                    if (responseV3.product_version != null && responseV3.product_version.toInt() > 0) {
                        dirConfig.updateProductVersion(responseV3.product_version.toInt())
                    }

                    // This report carries the default ConfigVersionInfo from updateProgress.
                    updateProgress(CheckupdateInfo(responseV3.product_version.toInt(),
                            productId, keyList, cvtItemList2List(responseV3.item),100))
                }
            } else {
                print("business forbid network using !")
                controller.updateProgress(100)
            }
        } catch (err: Throwable) {
            updateProgress(CheckupdateInfo(keyList, 100),ConfigVersionInfo("noneedupdate", -1, 0, 0, 0))
            print("checkUpdateRequest failed exist exception !", "Request")
            iLogic.onUnexpectedException(err.message ?: "", err)
        } finally {
            print("checkUpdateRequest end !")
            controller.updateProgress(100)
            configKeysMgr.clearConfigKey(keyList)
        }
    }


    /**
     * @param responseV3 负责在下载完成时 回调 配置项的最大版本号
     */
    private fun downloadConfigV3(context: Context, config: UpdateConfigItem, responseV3: CheckUpdateConfigResponse): Boolean {
        // Downloads and installs one item and returns whether its stat ended successful. Inline
        // content goes to ContentHandleCloudTask; otherwise NetSourceDownCloudTask fetches the
        // item using the retry policy's retry count. A valid result is unpacked by type: 2 to
        // files, 1 to the database, 3 to the plugin directory. Success stores the max version and
        // fires onConfigUpdateAfter, while failure reports the stat's step and message.
        var downloadSuccess = false
        val networkType = DeviceInfo.getNetworkType(context)
        val stat = iLogic.newStat(config)
        val tag = "Down[${config.config_code}]"

        print("检查网络状态: 当前为「${if (config.download_under_wifi != null && config.download_under_wifi == 0x01) "仅Wifi下载" else "有网络均可下载"}」", tag)

        // Only a Wifi-only item (download_under_wifi 0x01) on a network type other than WIFI stops
        // here: it returns false before any download, reports step -12 and adds 0x01 to
        // networkChangeCodes.
        if (config.download_under_wifi != null
                && config.download_under_wifi == 0x01
                && (config.download_under_wifi != 0x01
                        || networkType != "WIFI")) {
            networkChangeCodes.add(0x01)
            stat.taskStep = -12
            stateListener.onConfigLoadFailed(
                    config.type!!, config.config_code!!, stat.taskStep,
                    IllegalStateException("当前设备网络类型 [$networkType] 与下载配置项：${config.config_code} 设置网络类型 [WIFI] 不匹配 ,请检查当前设置网络..."))

            controller.getInnerConfigUpdateListener().onConfigUpdateFailed(ConfigVersionInfo(
                    config.config_code!!,
                    config.type!!,
                    config.version!!,
                    (if ((config.version!!) > 0) config.config_version!! else config.version)!!,
                    responseV3.product_version.toInt(),
                    "当前设备网络类型 [$networkType] 与下载配置项：${config.config_code} 设置网络类型 [WIFI] 不匹配 ,请检查当前设置网络..."
            ))
            return false
        }

        try {
            (config.content?.run { ContentHandleCloudTask(dirConfig, stat, config, signatureKey).execute() }
                    ?: NetSourceDownCloudTask(dirConfig, httpClient, stat, config, signatureKey, iRetryPolicy.getRetryTime().toInt()).execute())
                    .apply {
                        // An unknown type only logs, so the outcome then depends on whatever stat
                        // already recorded.
                        if (isDataValid) {
                            print("配置项 [${updateConfig?.configId}]下载校验成功，文件目录为: $tempConfigFile", tag)

                            when (config.type) {
                                2 -> {
                                    print("解压配置项[${updateConfig?.configId}] 并存放至文件目录", tag)
                                    FileHandleCloudTask(dirConfig, this, stat).execute()
                                }
                                1 -> {
                                    print("解压配置项[${updateConfig?.configId}] 并存放至 数据库", tag)
                                    DatabaseHandleCloudTask(dirConfig, this, stat).execute()
                                }
                                3 -> {
                                    print("解压配置项[${updateConfig?.configId}] 存放至插件包目录", tag)
                                    PluginFileHandlerCloudTask(dirConfig, this, stat).execute()
                                }
                                else -> {
                                    print("未知的配置项${updateConfig?.configId}]，解压失败", tag)
                                }
                            }
                        } else {
                            print("配置项 [${updateConfig?.configId}] 下载失败...", tag)
                        }
                    }

            // The result is read from stat, which was given to both the download task and the
            // unpack task.
            downloadSuccess = stat.isSuccess

        } catch (throwable: Throwable) {
            // The throw is handed to stat before the finally block reads stat.isSuccess.
            stat.onException(throwable)
        } finally {
            // On failure the item gets both failure callbacks; then the current network type
            // decides what goes into networkChangeCodes: UNKNOWN adds 0x00, and WIFI adds 0x01
            // only for Wifi-only items.
            if (!stat.isSuccess) {
                downloadSuccess = false

                stateListener.onConfigLoadFailed(config.type!!, config.config_code!!,
                        stat.taskStep,
                        IllegalStateException("下载失败异常配置项：${config.config_code}, 错误信息 ：message-> ${stat.errorMessage}"))

                controller.getInnerConfigUpdateListener().onConfigUpdateFailed(ConfigVersionInfo(
                        config.config_code!!,
                        config.type!!,
                        config.version!!,
                        (if ((config.version!!) > 0) config.config_version!! else config.version).toInt(),
                        responseV3.product_version.toInt(),
                        "下载失败异常配置项：${config.config_code}, 错误信息 ：message-> ${stat.errorMessage}"
                ))

                val netType = DeviceInfo.getNetworkType(context)
                print("cloudConfig:[${config.config_code}].... 下载失败了,当前网络状态：$netType", tag)


                if (netType == "UNKNOWN") {
                    networkChangeCodes.add(0x00)
                }
                if (netType == "WIFI") {
                    if (config.download_under_wifi != null
                            && config.download_under_wifi == 0x01)
                        networkChangeCodes.add(0x01)
                }
            } else {

                print("cloudConfig:[${config.config_code}].... 下载成功了, 更新configcode:${config.config_code}的config_max_version:${config.version}", tag)
                // The max version is recorded only after success, so a failed item is sent with
                // its old max version in the next check request.
                dirConfig.updateConfigMaxVersion(config.config_code!!, (if ((config.version!!) > 0) config.config_version!! else config.version).toInt())

                controller.getInnerConfigUpdateListener().onConfigUpdateAfter(ConfigVersionInfo(
                        config.config_code!!,
                        config.type!!,
                        config.version!!,
                        (if ((config.version!!) > 0) config.config_version!! else config.version).toInt(),
                        responseV3.product_version.toInt()
                ))

            }

            // The stat is reported as a custom event after both outcomes; a null map skips the
            // event.
            stat.toMap(context)?.apply {
                iLogic.recordCustomEvent(context, "10010", "10011", this)
            }
        }

        return downloadSuccess
    }

    /**
     * Applies the same per-item decision as loadAllUpdateSourceV3 to items already fetched through
     * the kit channel. Positive targets newer than the local version go to loadKitConfig; equal or
     * older ones are reported as existing, or as deleted for type 3. A target of -1 removes the
     * local copy, and -2 and 0 report unavailable or disabled. Progress runs from 5 to 99 per
     * item, and the check time is saved only when every load succeeded.
     */
    private fun loadAllKitSource(keyList: List<String>, context: Context,
                                 itemList: List<RemoteKitItem>, productId: String, maxVersion: Int): Boolean {
        val totalSize = itemList.size
        var tempProgress: Float
        var downProcess = 0
        var downloadSuccess = true

        for (item in itemList) {
            val targetVersion: Int = if (item.updateConfigItem?.version != null) {
                item.updateConfigItem?.version!!
            } else {
                0
            }
            val configVersion = configVersion(item.updateConfigItem?.config_code!!)
            print("loadAllKitSource config code : " + item.updateConfigItem?.config_code)
            print("loadAllKitSource local configCacheVersion : $configVersion")
            print("loadAllKitSource kit : " + item.updateConfigItem?.config_version)

            when {
                targetVersion > 0 -> {
                    // An equal version counts as already present only when the item has no inline
                    // content; with content, it is loaded again.
                    if (configVersion == targetVersion && item.updateConfigItem?.content == null) {
                        callOnItemExistsV3(item.updateConfigItem!!)
                    } else if (configVersion > targetVersion) {
                        when (item.updateConfigItem?.type) {
                            3 -> callOnItemDeleteAndEmergenceV3(item.updateConfigItem!!, configVersion)
                            else -> {
                                callOnItemExistsV3(item.updateConfigItem!!)
                            }
                        }
                    } else {
                        // 下载前提醒全局 下载回调
                        print("start download ConfigItem: $item", "Down[${item.updateConfigItem!!.config_code}]")
                        stateListener.onConfigNewVersion(item.updateConfigItem?.type!!, item.updateConfigItem?.config_code!!, targetVersion)

                        synchronized(lock) {
                            loadingList.add(item.updateConfigItem!!.config_code!!)
                        }
                        // and is not short-circuiting, so every later item is still loaded after
                        // one failure, while the pass as a whole is marked failed.
                        downloadSuccess = downloadSuccess and loadKitConfig(context, item,maxVersion)
                    }
                }
                targetVersion == -1 -> {
                    when (item.updateConfigItem?.type) {
                        3 -> callOnItemDeleteAndEmergenceV3(item.updateConfigItem!!, configVersion)
                        else -> {
                            val configId = item.updateConfigItem?.config_code!!
                            // With no type given, the stored type is found by probing paths: the
                            // type-1 path first, then type 2, and otherwise 3. For example, if
                            // only the type-2 path exists, type 2 is used.
                            val type = if (item.updateConfigItem?.type == null) {
                                val dbFlag = dirConfig.filePath(configId, configVersion(configId), 1)
                                if (File(dbFlag).exists()) {
                                    1
                                } else {
                                    val fileFlag = dirConfig.filePath(configId, configVersion(configId), 2)
                                    if (File(fileFlag).exists()) 2 else 3
                                }
                            } else {
                                item.updateConfigItem?.type!!
                            }

                            val file = File(dirConfig.filePath(configId, configVersion(configId), type))
                            if (file.exists()) {
                                dirConfig.clearConfig(configId, type, file)

                                print("start delete local ConfigItem: $file", "Clean")
                                // The deletion callback uses the config from the kit download
                                // result, so sourceDownRet must be set for items being deleted.
                                item.sourceDownRet!!.updateConfig?.let {
                                    stateListener.onConfigUpdated(it, file.path)
                                }
                            } else {
                                print("unavailable module was found $configId", "Clean")
                                item.updateConfigItem?.let { callOnItemDeleteAndEmergenceV3(it, targetVersion) }
                            }
                        }
                    }
                }

                targetVersion == -2 -> {
                    callOnItemUnavailable(item.updateConfigItem!!.config_code!!, 0)
                }

                targetVersion == 0 -> {
                    val showExceptionMessage = "后台已停用配置，配置项code [${item.updateConfigItem!!.config_code!!}]，请检查对应配置项是否正确！！"
                    logger.w("DataSource", showExceptionMessage)
                    stateListener.onConfigLoadFailed(
                            0, item.updateConfigItem?.config_code!!, -3, IllegalArgumentException(showExceptionMessage))
                }
            }

            // For example, with 4 items the steps are 25, 50, 75, then 100 clamped to 99; with 30
            // items the first step, 3.33, is raised to 5. The final 100 is left to the caller.
            tempProgress = (++downProcess).toFloat() / totalSize * 100

            if (tempProgress < 5.0f) {
                tempProgress = 5.0f
            }

            if (tempProgress >= 100.0f) {
                tempProgress = 99.0f
            }

            // A throw while building the progress info, such as from a missing type or version, is
            // only logged and does not stop the loop.
            try {
                print("start update progress percent : $tempProgress", "Down[${item.updateConfigItem?.config_code}]")

                updateProgress(CheckupdateInfo(maxVersion, productId, keyList,
                        cvtReItemList2List(itemList), tempProgress.toInt()),
                        ConfigVersionInfo(
                                item.updateConfigItem?.config_code!!,
                                item.updateConfigItem?.type!!,
                                item.updateConfigItem?.version!!,
                                (if ((item.updateConfigItem?.version!!) > 0) item.updateConfigItem?.config_version!! else item.updateConfigItem!!.version)!!.toInt(),
                                maxVersion
                        ))
            } catch (throwable: Throwable) {
                print("start update progress throwable : $throwable", "Down[${item.updateConfigItem?.config_code}]")
            }
        }

        // The check time is saved under productId + "-lastCheckUpdateTime" only after a pass in
        // which every load succeeded.
        if (downloadSuccess) {
            //如果下载成功， 记录时间
            val currentTimeMillis = System.currentTimeMillis()
            controller.discreteTimeManager.updateLastCheckUpdateTimeWithSP(
                    productId + "-lastCheckUpdateTime", currentTimeMillis)
        }
        return downloadSuccess
    }

    /**
     * Handles a check response item by item. It returns true only when every download it started
     * succeeded; items that need no download never make it false. Items without a version are
     * dropped first. Each remaining item is compared with the local version to choose download,
     * already-present, delete, unavailable or disabled, and progress is reported after each item.
     */
    private fun loadAllUpdateSourceV3(keyList: List<String>, context: Context,
                                      itemList: List<UpdateConfigItem>, productId: String, responseV3: CheckUpdateConfigResponse): Boolean {
        val totalSize = itemList.size
        var tempProgress: Float
        var downProcess = 0
        var downloadSuccess = true

        val validRequestList = ArrayList<UpdateConfigItem>()
        for (item in itemList) {
            try {
                if (item.version == null) {
                    continue
                }
            } catch (err: Throwable) {
                continue
            }
            validRequestList.add(item)
        }

        for (item in validRequestList) {
            val targetVersion: Int
            val configVersion: Int
            // A throw while reading versions or writing a non-positive target skips the item
            // entirely, including its progress step.
            try {
                targetVersion = if (item.version != null) {
                    item.version!!
                } else {
                    0
                }
                configVersion = configVersion(item.config_code!!)
                // For non-positive targets both the max version and the current version are
                // overwritten with the raw target before the case is handled, so the -1 case finds
                // the local copy by the configVersion read above. A later check sends 0, -1 or -2
                // for that code unless the -1 case deleted it.
                if (targetVersion <= 0) {
                    dirConfig.updateConfigMaxVersion(item.config_code!!, (if ((item.version!!) > 0) item.config_version!! else item.version).toInt())
                    dirConfig.updateConfigVersion(item.config_code!!,
                            (if ((item.version!!) > 0) item.config_version!! else item.version).toInt())
                }
            } catch (throwable: Throwable) {
                continue
            }

            when {
                // For type 3, a local version newer than the target is reported as a deletion with
                // the local version; other types treat it as already present.
                targetVersion > 0 -> {
                    if (configVersion == targetVersion && item.content == null) {
                        callOnItemExistsV3(item)
                    } else if (configVersion > targetVersion) {
                        if (item.type == null || item.type!!.toInt() != 3) {
                            callOnItemExistsV3(item)
                        } else {
                            callOnItemDeleteAndEmergenceV3(item, configVersion)
                        }
                    } else {
                        // 下载前提醒全局 下载回调
                        print("start download ConfigItem: " + printHostDesensitize(item), "Down[${item.config_code}]")
                        stateListener.onConfigNewVersion(item.type!!, item.config_code!!, targetVersion)

                        synchronized(lock) {
                            loadingList.add(item.config_code!!)
                        }
                        // and is not short-circuiting, so each item that needs a download is still
                        // downloaded after an earlier one failed.
                        downloadSuccess = downloadSuccess and downloadConfigV3(context, item,
                                responseV3)
                    }
                }
                // A target of -1 removes the local file found by code, local version and type,
                // then reports it with onConfigUpdated. If no file exists, the item is reported as
                // deleted instead; type 3 never reaches file removal here.
                targetVersion == -1 -> {
                    if (item.type == null || item.type!!.toInt() != 3) {
                        val configId = item.config_code!!
                        val fileType = if (item.type == null) {
                            val dbFlag = dirConfig.filePath(configId, configVersion, 1)
                            if (File(dbFlag).exists()) {
                                1
                            } else {
                                val fileFlag = dirConfig.filePath(configId, configVersion, 2)
                                if (File(fileFlag).exists()) 2 else 3
                            }
                        } else {
                            item.type!!.toInt()
                        }

                        val file = File(dirConfig.filePath(configId, configVersion, fileType))
                        if (file.exists()) {
                            dirConfig.clearConfig(configId, fileType, file)

                            print("start delete local ConfigItem: $file", "Clean")
                            stateListener.onConfigUpdated(fileType, item.config_code!!, targetVersion, file.path)
                        } else {
                            print("unavailable module was found $configId", "Clean")
                            callOnItemDeleteAndEmergenceV3(item, targetVersion)
                        }
                    } else {
                        this.callOnItemDeleteAndEmergenceV3(item, configVersion)
                    }
                }

                // A target of -2 marks an invalid code and 0 a disabled one; neither touches local
                // files.
                targetVersion == -2 -> {
                    callOnItemUnavailable(item.config_code, item.type?.toInt())
                }

                targetVersion == 0 -> {
                    val showExceptionMessage = "后台已停用配置，配置项code [${item.config_code}]，请检查对应配置项是否正确！！"
                    logger.w("DataSource", showExceptionMessage)
                    stateListener.onConfigLoadFailed(item.type?.toInt() ?: 0, item.config_code!!, -3, IllegalArgumentException(showExceptionMessage))
                }
            }

            // The percentage is based on the full itemList size, including items dropped for a
            // null version. For example, with 10 items of which 2 were dropped, the last step is
            // 8/10 = 80.
            tempProgress = (++downProcess).toFloat() / totalSize * 100
            if (tempProgress < 5.0f) {
                tempProgress = 5.0f
            }
            if (tempProgress >= 100.0f) {
                tempProgress = 99.0f
            }
            try {
                print("start update progress percent : $tempProgress", "Down[${item.config_code}]")
                updateProgress(CheckupdateInfo(responseV3.product_version.toInt(), productId, keyList, cvtItemList2List(responseV3.item),
                        tempProgress.toInt()),
                        ConfigVersionInfo(
                                item.config_code!!,
                                item.type?.toInt() ?: 0,
                                item.version!!.toInt(),
                                (if ((item.version!!) > 0) item.config_version!! else item.version).toInt(),
                                responseV3.product_version.toInt()
                        ))
            } catch (throwable: Throwable) {
                print("start update progress throwable : $throwable", "Down[${item.config_code}]")
            }
        }

        if (downloadSuccess) {
            //如果下载成功， 记录时间
            val currentTimeMillis = System.currentTimeMillis()
            controller.discreteTimeManager.updateLastCheckUpdateTimeWithSP(
                    productId + "-lastCheckUpdateTime", currentTimeMillis)
        }
        return downloadSuccess
    }

    /**
     * Installs one kit item whose data is already in sourceDownRet. Without inline content, the
     * file is verified and copied by checkAndCopyFile; with content, it is copied unchanged by
     * copyKitToLocal. Either way tempConfigFile is replaced with the new path before the type
     * handler runs.
     */
    private fun loadKitConfig(context: Context, config: RemoteKitItem, productVersion: Int): Boolean {
        var downloadSuccess = false
        val stat = config.updateConfigItem?.let { iLogic.newStat(it) }
        val tag = "KitLoad[${config.updateConfigItem?.config_code}]"
        try {
            val result = config.sourceDownRet
                    ?.apply {
                        print("解压配置项00[${updateConfig?.configId}] 并存放至 数据库", tag)
                    }


            print("解压配置项tempConfigFile : [${result?.tempConfigFile}] 并存放至 数据库", tag)
            print("配置项downloadRet :  [$result]", tag)
            print("配置项downloadRet kit文件路径:  [${result?.tempConfigFile}]", tag)

            // An empty path from checkAndCopyFile is only logged below; isDataValid then decides
            // whether anything is unpacked.
            if (TextUtils.isEmpty(result?.updateConfig?.content)) {
                result?.apply {

                    val result1 = checkAndCopyFile(tempConfigFile, updateConfig?.configId)
                    tempConfigFile = result1
                }
            } else {
                result?.apply {
                    tempConfigFile = copyKitToLocal(tempConfigFile!!, updateConfig)
                }
            }

            if (result?.tempConfigFile.isNullOrEmpty())
                print("校验配置文件结果 :  [${result?.tempConfigFile}] 失败", tag)

            if (result != null && result.isDataValid) {
                print("配置项 [${result.updateConfig?.configId}]下载校验成功，文件目录为: ${result.tempConfigFile}", tag)
                print("配置项downloadRet :  [$result]", tag)

                when (config.updateConfigItem?.type) {
                    2 -> {
                        print("开始解压配置项[${result.updateConfig?.configId}] 并存放至文件目录", tag)
                        FileHandleCloudTask(dirConfig, result, stat).execute()
                    }
                    1 -> {
                        print("开始解压配置项[${result.updateConfig?.configId}] 并存放至 数据库", tag)
                        print("开始解压配置项tempConfigFile+[${result.tempConfigFile}] 并存放至 数据库", tag)
                        DatabaseHandleCloudTask(dirConfig, result, stat).execute()
                    }
                    3 -> {
                        print("开始解压配置项[${result.updateConfig?.configId}] 存放至插件包目录", tag)
                        PluginFileHandlerCloudTask(dirConfig, result, stat).execute()
                    }
                    else -> {
                        print("未知的配置项${result.updateConfig?.configId}]，解压失败", tag)
                    }
                }

            } else {
                result?.apply {
                    print("配置项 [${updateConfig?.configId}] 下载失败...", tag)

                }
            }

            // Without a stat (no update item) the item counts as successful.
            downloadSuccess = stat?.isSuccess ?: true

        } catch (throwable: Throwable) {
            stat?.onException(throwable)
        } finally {

            // Versions and callbacks are touched only when a stat exists: success writes the max
            // version and fires onConfigUpdateAfter with productVersion, while failure reports the
            // stat's step.
            if (stat != null) {
                if (stat.isSuccess) {

                    dirConfig.updateConfigMaxVersion(config.updateConfigItem!!.config_code!!, (if ((config.updateConfigItem!!.version!!) > 0) config.updateConfigItem!!.config_version!! else config.updateConfigItem!!.version).toInt())

                    controller.getInnerConfigUpdateListener().onConfigUpdateAfter(ConfigVersionInfo(
                            config.updateConfigItem!!.config_code!!,
                            config.updateConfigItem!!.type!!.toInt(),
                            config.updateConfigItem!!.version!!.toInt(),
                            (if ((config.updateConfigItem!!.version!!) > 0) config.updateConfigItem!!.config_version!! else config.updateConfigItem!!.version).toInt(),
                            productVersion
                    ))

                } else {
                    downloadSuccess = false

                    stateListener.onConfigLoadFailed(
                            config.updateConfigItem?.type!!, config.updateConfigItem?.config_code!!, stat.taskStep,
                            IllegalStateException(
                                    "下载失败异常配置项：${config.updateConfigItem?.config_code}, 错误信息 ：message-> ${stat.errorMessage}"))
                }
            }

            stat?.toMap(context)?.apply {
                iLogic.recordCustomEvent(context, "10010", "10011", this)
            }
        }

        return downloadSuccess
    }

    /**
     * Debug log through the controller's logger, with tag DataSource unless another tag is given.
     */
    private fun print(any: Any?, tag: String = "DataSource") {
        logger.d(tag, any.toString())
    }

    /**
     * Forwards to the inner update listener; item defaults to an empty ConfigVersionInfo when the
     * caller has no specific item.
     */
    private fun updateProgress(versionInfo: CheckupdateInfo?, item: ConfigVersionInfo = ConfigVersionInfo(false, "")) {
        if (controller.getInnerConfigUpdateListener() != null)
            controller.getInnerConfigUpdateListener().onConfigUpdateProgress(versionInfo, item)
    }

    /**
     * Removes a finished code from loadingList under the same lock used when adding it.
     */
    fun callConfigItemLoaded(configId: String, maxVersion: Int, configCacheVersion: Int) {
        synchronized(lock) {
            if (loadingList.contains(configId))
                loadingList.remove(configId)
        }
    }

    /**
     * Drops all loading and in-flight codes, so the next round can check every code again.
     */
    fun clear() {
        loadingList.clear()
        isCheckingModuleList.clear()
    }


    /**
     * Starts a round on the IO scheduler and returns true at once, so the result says nothing
     * about the outcome. Extra codes from controller.getExtConfigs are appended when not all of
     * them are already present; a throw there is ignored and the round goes on with the original
     * keys.
     */
    fun requestUpdateConfigs(context: Context, productId: String, keyOrigList: List<String>, sync: Boolean = true, syncConfig: Boolean = true): Boolean {
        Scheduler.executeIO {
            var keyList = keyOrigList

            try {
                val extList = controller.getExtConfigs()

                if (extList != null && !extList.isEmpty()) {

                    if (!keyList.containsAll(extList)) {
                        print("requestUpdateConfigs will checking keyList  $keyList")
                        keyList = keyList + extList
                        print("requestUpdateConfigs will checking keyList  $keyList")
                    }
                }
            } catch (e: Throwable) {
            }

            // Only null or empty codes are removed here; duplicate codes stay.
            val deDupList = keyList.filter { !it.isNullOrEmpty() }


            val configList = ArrayList<CheckUpdateConfigItem>(deDupList.size)
            deDupList.map {
                val item = CheckUpdateConfigItem.Builder().apply {
                    config_code = it
                    // Each check item carries the stored max version as config_version and the
                    // current version as version.
                    config_version = configMaxVersion(it)
                    version = configVersion(it)
                }.build()
                configList.add(item)
            }
            val updateUrl = areaHost.getConfigUpdateUrl()

            // Without an update URL, the network state is reported and every item is reported as a
            // failed check.
            if (!updateUrl.isNullOrEmpty()) {
                // An empty result from configKeysMgr ends the round with progress 100 and no
                // request.
                var deDupList = configKeysMgr.filterConfigKey(keyList)

                if (deDupList == null || deDupList.isEmpty()) {
                    controller.updateProgress(100)
                    return@executeIO
                }

                print("requestUpdateConfigs 去重后最终配置列表 $deDupList")

                // Kit mode: kit sync alone is used when kit mode is forced or every key already
                // has a stored max version; otherwise a full network check runs. When syncConfig
                // is true, the kit side is also asked to check for updates.
                if (controller.kitHelper.canUseKitMode()) {
                    print("requestUpdateConfigs 优先kit模式获取配置 ... ...")

                    print("requestUpdateConfigs will checking configList  $configList")
                    print("requestUpdateConfigs will checking productId  $productId")
                    print("requestUpdateConfigs will checking keyList  $deDupList")

                    // For example, if kit mode is not forced and one key has no stored version,
                    // checkConfigList is false and doCheckUpdateV3 runs.
                    if (!sdkCheckUpdate() || checkConfigList(keyList)) {
                        print("requestUpdateConfigs kit模式本地都存在产品${productId}配置列表$deDupList,仅kit同步")
                        syncRemoteKitConfigs(context, productId, deDupList, configList)

                        if (!isEnableIpcReg.get()) {
                            isEnableIpcReg.set(controller.kitHelper.regOberverKitDataChange())
                        }

                    } else {
                        print("requestUpdateConfigs kit模式中检查业务需要的配置列表中本地无缓存 ... ...")
                        doCheckUpdateV3(context, configList, productId, keyList)
                    }

                    if (syncConfig) {
                        controller.kitHelper.checkUpdate()
                    }

                } else {

                    // SDK mode sends a check only when sync is true; with false, the round ends
                    // without a request.
                    print("requestUpdateConfigs 优先SDK模式获取配置 " + sync + "... ...")
                    if (sync) {
                        doCheckUpdateV3(context, configList, productId, deDupList)
                    }
                }
            } else {
                stateListener.onNetStateChanged(DeviceInfo.getNetworkType(context))
                callOnItemLoadingFailed(configList)
                controller.updateProgress(100)
            }
            // The controller's task flag is replaced with a new false flag after either branch
            // completes.
            controller.isTaskRunning = AtomicBoolean(false)
        }
        return true
    }

    /**
     *  强制kit模式时返回 false，否则返回 true
     */
    private fun sdkCheckUpdate(): Boolean {
        val mode = controller.kitHelper.isForceKitMode
        print("isForceKitMode $mode")
        return !mode
    }

    fun syncRemoteKitConfigs(context: Context, productId: String, keyList: List<String>,
                             checkUpdateList: List<CheckUpdateConfigItem>) {
        try {
            // A null condition JSON skips the kit request, but the strategy config is still
            // synced.
            val tmp = controller.kitHelper.convConditionToJson(keyList, productId)
            if (null != tmp) {
                KitSdk.getConfigData(context, productId, tmp, object : DataCallback<ConfigIpcResponse> {
                    override fun callback(result: ConfigIpcResponse?) {
                        print("syncRemoteKitConfigs will checking keyList : " + keyList.toString())
                        print("syncRemoteKitConfigs will checking result : $result")

                        val tmpUpdateList = result?.run { controller.kitHelper.convKitItems(result, keyList) }

                        print("syncRemoteKitConfigs will checking itemList : $tmpUpdateList")

                        if (null != tmpUpdateList && tmpUpdateList.isNotEmpty()) {
                            print("syncRemoteKitConfigs 开始加载kit模式下的配置 : $tmpUpdateList")

                            // The reply's product max version is stored only when every kit item
                            // loaded successfully.
                            if (loadAllKitSource(keyList, context, tmpUpdateList, productId, result?.productMaxVersion!!.toInt())) {
                                result.productMaxVersion?.run {
                                    dirConfig.updateProductVersion(toInt())
                                }
                            }
                        }

                        // Progress carries the stored product version, which is the new one only
                        // if the load above succeeded.
                        try {
                            updateProgress(CheckupdateInfo(dirConfig.productVersion(), productId, keyList, keyList, 100), ConfigVersionInfo("updatefinish", -1, 0, 0, 0))
                        } catch (throwable: Throwable) {
                        }

                        // Keys are released from configKeysMgr once the kit reply has been
                        // handled.
                        configKeysMgr.clearConfigKey(keyList)

                    }

                    override fun onFailed(e: Throwable, result: ConfigIpcResponse?) {
                        print("syncRemoteKitConfigs will checking keyList : " + keyList.toString())
                        print("syncRemoteKitConfigs will checking result : $result")
                        print("同步kit数据失败, 错误信息 ：message-> ${e.message}")

                        controller.getInnerConfigUpdateListener().onConfigUpdateFailed(ConfigVersionInfo(
                                productId,
                                "同步kit数据失败, 错误信息 ：message-> ${e.message}"
                        ))
                    }
                })
            }
            // Called as soon as the request is sent, without waiting for the callback.
            controller.kitHelper.syncStrategyConfig()
        } catch (e: Throwable) {
            // Any throw while starting the sync is only logged, and no failure callback is sent.
            print("syncRemoteKitConfigs 发起同步失败")
        }
    }


}
