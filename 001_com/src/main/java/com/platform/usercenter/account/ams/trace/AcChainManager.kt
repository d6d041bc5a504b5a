/*
 * Collects call-chain trace records and uploads them in batches to a log endpoint, only when the
 * device region mark is "CN". Callers open a Chain per traceId with createChain and add nodes
 * through addChainNode. closeChain then moves the finished chain from the open map into a pending
 * list on an IO thread. Pending chains are loaded from the injected IAcTraceStorage when that list
 * is empty and are capped at 30, oldest first. They upload when forced, when more than 10 are
 * pending, or when over 12 hours have passed since the last success, and failures are counted in a
 * 24-hour window that blocks uploads once the count passes five.
 */
package com.platform.usercenter.account.ams.trace

import android.content.Context
import com.platform.usercenter.account.ams.apis.LogUploadApi
import com.platform.usercenter.account.ams.interfaces.IAcTraceStorage
import com.platform.usercenter.common.net.AcNetworkBase
import com.platform.usercenter.common.util.AcDeviceUtil
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.tools.algorithm.MD5Util
import com.platform.usercenter.common.util.AcThreadPoolUtils
import kotlin.random.Random

/**
 * 调用链管理
 * 暂只支持国内的日志上传
 */
object AcChainManager {
    private const val TAG = "AcChainManager"

    /**
     * Null until setTraceStorage runs; every storage call goes through ?., so without it nothing
     * is persisted and config reads fall back to their defaults.
     */
    private var mTraceStorage: IAcTraceStorage? = null

    /**
     * -1 means not yet known; checkCondition reads it from storage on first need.
     */
    private var preUploadTime: Long = -1L
    /**
     * Time of the first failure in the current 24-hour window, or -1 when there is none.
     */
    private var preFailTime: Long = -1L
    private var curFailCount: Long = 0L

    /**
     * Closed chains waiting for upload, kept oldest first so trimSize drops the oldest.
     */
    private val chainList by lazy {
        ArrayList<Chain>()
    }
    /**
     * Open chains keyed by traceId, from createChain until closeChain or removeChain.
     */
    private val currentChainMap by lazy {
        HashMap<String, Chain>()
    }

    private const val SP_KEY_UPLOAD_TIME = "SP_KEY_UPLOAD_TIME"
    private const val SP_KEY_UPLOAD_FAIL_TIME = "SP_KEY_UPLOAD_FAIL_TIME"
    private const val SP_KEY_UPLOAD_FAIL_COUNT = "SP_KEY_UPLOAD_FAIL_COUNT"

    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms.
     */
    private const val REQUEST_INTERVAL = 12 * 60 * 60 * 1000L // 12个小时
    private const val MAX_FAIL_COUNT_ONE_DAY = 5
    private const val UPLOAD_SIZE = 10
    private const val MAX_SIZE = 30

    @JvmStatic
    fun addChainNode(
        traceId: String?,
        context: Context,
        map: Map<String, Any>,
        startMillis: Long,
        endMillis: Long,
        methodId: String,
        eventId: String?,
        requestBody: String?,
        responseBody: String?,
        result: Boolean? = null,
    ) {
        // A null or unknown traceId finds no chain, so the node is dropped without error.
        getChain(traceId)?.add(
            context,
            map,
            startMillis,
            endMillis,
            methodId,
            eventId,
            requestBody,
            responseBody,
            result
        )
    }

    /**
     * 保存链路数据
     */
    private fun addChainStr(
        context: Context,
        networkManager: AcNetworkBase,
        chain: Chain,
        forceUpload: Boolean
    ) {
        // Outside the CN region a closed chain is discarded and never stored.
        if (!checkSwitchOn()) return

        AcThreadPoolUtils.Companion.runOnIoThread {
            initChainStrList()
            AcLogUtil.s(TAG, "add chain $chain")
            // The chain joins the in-memory list before the upload decision, so a successful
            // upload includes it.
            chainList.add(chain)
            trimSize()
            AcLogUtil.i(TAG, "add chain, size: ${chainList.size}, forceUpload: $forceUpload")

            if (checkCondition(context, forceUpload)) {
                // On failure only this new chain is written to storage; earlier pending chains
                // stay in chainList.
                uploadChains(networkManager, context) {
                    // 如果上传失败，先保存起来
                    mTraceStorage?.saveTraceChain(chain)
                }
            } else {
                // 如果不满足上传条件，先保存起来
                mTraceStorage?.saveTraceChain(chain)
            }
        }
    }

    @JvmStatic
    fun checkUpload(
        context: Context,
        networkManager: AcNetworkBase
    ) {
        if (!checkSwitchOn()) return

        AcThreadPoolUtils.Companion.runOnIoThread {
            initChainStrList()

            if (checkCondition(context, false)) {
                AcLogUtil.i(TAG, "checkUpload -> upload")
                // An empty failure callback persists nothing extra; pending chains stay in memory
                // for the next attempt.
                uploadChains(networkManager, context) {}
            }
        }
    }

    @JvmStatic
    fun closeChain(
        context: Context,
        networkManager: AcNetworkBase,
        traceId: String,
        forceUpload: Boolean
    ) {
        // Removing before uploading makes a second close of the same traceId do nothing.
        currentChainMap.remove(traceId)?.let {
            addChainStr(context, networkManager, it, forceUpload)
        }
    }

    @JvmStatic
    fun createChain(traceId: String, businessId: String, logParentId: String = "0"): Chain {
        // An existing chain is returned as is, ignoring the new businessId and logParentId.
        var chain = currentChainMap[traceId]
        if (chain == null) {
            chain = Chain(traceId, businessId, logParentId)
            currentChainMap[traceId] = chain
        }
        return chain
    }

    @JvmStatic
    fun getChain(traceId: String?): Chain? {
        return if (traceId == null) null else currentChainMap[traceId]
    }

    private fun initChainStrList() {
        // Storage is read only while the list is empty, for example at first use or after a
        // successful upload cleared it.
        if (chainList.isEmpty()) {
            mTraceStorage?.getTraceChainAll()?.let {
                if (it.size > 1) {
                    it.sortBy { chain ->
                        chain.timestamp
                    }
                }
                chainList.addAll(it)
                AcLogUtil.i(TAG, "read all cache in sp, size ${chainList.size}")
            }
        }
    }

    @JvmStatic
    fun removeChain(traceId: String) {
        currentChainMap.remove(traceId)
    }

    fun setTraceStorage(traceStorage: IAcTraceStorage) {
        this.mTraceStorage = traceStorage
    }

    /**
     * 检验是否满足上传条件
     */
    private fun checkCondition(context: Context, forceUpload: Boolean): Boolean {
        val currentTime = System.currentTimeMillis()

        // 如果没有上次的失败时间和失败次数，那么就从sp中读取
        if (preFailTime == -1L) {
            preFailTime =
                mTraceStorage?.getTraceConfig(SP_KEY_UPLOAD_FAIL_TIME, -1) ?: -1L
            curFailCount =
                mTraceStorage?.getTraceConfig(SP_KEY_UPLOAD_FAIL_COUNT, 0) ?: curFailCount
        }

        // 第二天后就可以清除上次的失败时间和失败次数
        if (preFailTime > 0 && currentTime - preFailTime >= 24 * 60 * 60 * 1000L) {
            mTraceStorage?.removeTraceConfig(SP_KEY_UPLOAD_FAIL_TIME)
            mTraceStorage?.removeTraceConfig(SP_KEY_UPLOAD_FAIL_COUNT)
            preFailTime = -1L
            curFailCount = 0L
        }

        return when {
            // Strictly greater than 5: the count reaches 6 on the sixth failure, which then blocks
            // uploads until the window expires, even forced ones.
            curFailCount > MAX_FAIL_COUNT_ONE_DAY -> {
                AcLogUtil.e(TAG, "failed counts bigger than MAX_FAIL_COUNT_ONE_DAY")
                return false
            }

            forceUpload -> true

            // Needs at least 11 pending chains.
            chainList.size > UPLOAD_SIZE -> true

            else -> {
                // 如果没有上次的时间，那么就从sp中读取，再没有那么就以当前时间为准
                if (preUploadTime == -1L) {
                    preUploadTime =
                        mTraceStorage?.getTraceConfig(SP_KEY_UPLOAD_TIME, -1) ?: -1L
                    if (preUploadTime == -1L) {
                        preUploadTime = System.currentTimeMillis()
                        mTraceStorage?.saveTraceConfig(SP_KEY_UPLOAD_TIME, preUploadTime)
                    }
                }

                // 超过12小时才能上传
                currentTime - preUploadTime > REQUEST_INTERVAL
            }
        }
    }

    /**
     * 是否开启chainTrace功能
     * 只有中国区开启 其他国家地区不开
     */
    private fun checkSwitchOn(): Boolean {
        return "CN" == AcDeviceUtil.getRegionMark()
    }

    /**
     * 控制链路日志List大小
     */
    private fun trimSize() {
        // Example: 33 pending gives diff 3, so the three oldest leave the list and storage by
        // traceId.
        if (chainList.size > MAX_SIZE) {
            val diff = chainList.size - MAX_SIZE
            AcLogUtil.i(TAG, "trimSize from ${chainList.size} to $MAX_SIZE")
            for (index in 1..diff) {
                val chain = chainList.removeAt(0)
                mTraceStorage?.removeTraceChain(chain.traceId)
            }
        }
    }

    /**
     * 上传调用链
     */
    private fun uploadChains(
        netService: AcNetworkBase,
        context: Context,
        failCallback: () -> Unit
    ) {
        if (chainList.isEmpty()) {
            AcLogUtil.e(TAG, "uploadChains failed, chainStrList is empty")
            return
        }

        val currentTimeMillis = System.currentTimeMillis()
        // Seeded with the request timestamp to produce the per-request uniqueId.
        val rd = Random(currentTimeMillis)
        val uniqueId = rd.nextInt()
        val packageName = context.packageName
        // The signature is the MD5 hex of "v1.0,<packageName>,<timestamp>", using the same
        // timestamp sent with the request.
        val sign =
            MD5Util.md5Hex("v1.0,${packageName},${currentTimeMillis}")

        val logUpLoadApi = try {
            val retrofit = netService.getRetrofit(null)
            // A missing Retrofit instance triggers the failure callback but does not increase
            // curFailCount.
            retrofit?.create(LogUploadApi::class.java) ?: run {
                failCallback.invoke()
                return
            }
        } catch (e: Exception) {
            AcLogUtil.i(TAG, "create logUpLoadApi error")
            failCallback.invoke()
            return
        }

        val queryMap = ArrayList<String>()
        // Each pending chain is sent as its toString form.
        chainList.forEach { queryMap.add(it.toString()) }

        // isOpen selects which of the two endpoint variants is called.
        val call = if (netService.isOpen()) {
            logUpLoadApi.uploadByDynamicHost(
                currentTimeMillis,
                uniqueId,
                packageName,
                sign,
                queryMap
            )
        } else {
            logUpLoadApi.uploadByNoDynamicHost(
                currentTimeMillis,
                uniqueId,
                packageName,
                sign,
                queryMap
            )
        }

        AcLogUtil.i(TAG, "uploadChains at ${currentTimeMillis}")
        // Synchronous call, run on the IO thread started by addChainStr or checkUpload.
        val response = netService.retrofitCallSync(call, null)
        if (response.isSuccess()) {
            AcLogUtil.i(TAG, "uploadChains success")
            // Success restarts the 12-hour clock and clears both lists but leaves the failure
            // count untouched.
            preUploadTime = System.currentTimeMillis()

            mTraceStorage?.saveTraceConfig(SP_KEY_UPLOAD_TIME, preUploadTime)
            chainList.clear()
            mTraceStorage?.clearTraceChain()
        } else {
            curFailCount++
            mTraceStorage?.saveTraceConfig(SP_KEY_UPLOAD_FAIL_COUNT, curFailCount)

            // Only the first failure sets the time, so the 24-hour window is measured from it.
            if (preFailTime == -1L) {
                preFailTime = System.currentTimeMillis()
                mTraceStorage?.saveTraceConfig(SP_KEY_UPLOAD_FAIL_TIME, preFailTime)
            }

            AcLogUtil.e(
                TAG,
                "uploadChains error, code ${response.getCode()}, msg ${response.getMsg()} , curFailCount $curFailCount, preFailTime $preFailTime"
            )

            failCallback.invoke()
        }
    }
}
