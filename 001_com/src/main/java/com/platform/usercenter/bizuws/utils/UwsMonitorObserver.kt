/*
 * Records WebView page-load timing and page lifetime data for a UwsWebExtFragment and uploads them
 * through providers looked up with ARouter, subject to sampling. The constructor registers the
 * observer with the fragment, so onCreate stamps mCreateTime. onPageFinish builds a load-time map
 * when the finished URL matches the URL currently shown. onPreDestroy builds a monitor map, then
 * drops the fragment reference. Both maps go through uploadData, which reads a sample rate from
 * cloud config; uploadDataInner then adds the log tag and event id and hands the map off, catching
 * and logging any failure.
 */
package com.platform.usercenter.bizuws.utils

import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.launcher.ARouter
import com.plateform.usercenter.api.provider.ICommonExtProvider
import com.plateform.usercenter.api.provider.IPublicServiceProvider
import com.platform.usercenter.bizuws.gray.UwsGrayHelper
import com.platform.usercenter.tools.algorithm.SampleHelper
import com.platform.usercenter.tools.datastructure.StringUtil
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.uws.view.UwsWebExtFragment
import com.platform.usercenter.uws.view.observer.UwsBaseObserver

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class UwsMonitorObserver(private var mFragment: UwsWebExtFragment?) : UwsBaseObserver() {
    /**
     * Nanosecond timestamp set in onCreate; page_stay_time in collectMonitorData is measured from
     * it.
     */
    private var mCreateTime: Long = 0

    companion object {
        private const val LOG_TAG_106 = "106"
        private const val LOG_EVENT_ID_106 = "10607100001"
        /**
         * Used when the "monitorSample" config is empty or has no numeric "webview" entry.
         */
        private const val DEFAULT_SAMPLE_RATE = 0.2
        private const val TAG = "UwsMonitorObserver"
    }

    init {
        // Registering here is what lets onCreate run and set mCreateTime.
        mFragment?.addLifecycleObserver(this)
    }

    /**
     * Returns null once onPreDestroy has released the fragment, so nothing is uploaded after that.
     */
    private fun collectLoadData(url: String): MutableMap<String, String>? {
        val fragment = mFragment ?: return null
        val map = mutableMapOf<String, String>()

        map["business"] = "h5_time_consume"
        map["url_path"] = url
        map["net_type"] = UCDeviceInfoUtil.getNetworkName(fragment.context?.applicationContext)
        map["operate_id"] = UCDeviceInfoUtil.getOperators(fragment.context)

        // Both this and pageStartTime come from System.nanoTime, so the difference is the elapsed
        // load time.
        val timeNS = System.nanoTime() - fragment.pageStartTime
        val ms = TimeUnit.NANOSECONDS.toMillis(timeNS)
        map["time_ms"] = ms.toString()
        // Buckets by whole seconds, capped at 5: 2400 ms gives 2, 4999 ms gives 4, 7000 ms gives
        // 5.
        val timeRank: Long = if (ms >= 5000) {
            5
        } else {
            ms / 1000
        }
        map["time_rank"] = timeRank.toString()
        map["fragment_path"] = fragment.javaClass.simpleName
        return map
    }

    /**
     * Returns null when the fragment has been released or has no WebView.
     */
    private fun collectMonitorData(): MutableMap<String, String>? {
        val fragment = mFragment ?: return null
        if (fragment.mWebView == null) {
            return null
        }
        val map = mutableMapOf<String, String>()

        map["business"] = "webview_monitor"
        val isWebViewNull = fragment.mWebView == null
        map["webview_is_null"] = if (isWebViewNull) "1" else "0"
        val urlString = getUrlString()
        val isGray = if (isWebViewNull) {
            false
        } else {
            // Marked gray when UwsGrayHelper maps the current URL to a different one.
            urlString != UwsGrayHelper.getGrayUrl(urlString)
        }
        map["url_path"] = urlString
        map["gray"] = if (isGray) "1" else "0"
        val stayTimeNS = System.nanoTime() - mCreateTime
        map["page_stay_time"] = TimeUnit.NANOSECONDS.toMillis(stayTimeNS).toString()
        map["fragment_path"] = fragment.javaClass.simpleName
        // "true" only when the fragment recorded a start time above zero.
        map["page_start"] = (fragment.pageStartTime > 0).toString()

        return map
    }

    /**
     * Falls back to an empty string when the fragment, its WebView or the shown URL is missing.
     */
    private fun getUrlString(): String {
        val curShowUrl = mFragment?.mWebView?.curShowUrl
        if (mFragment != null && mFragment?.mWebView != null && curShowUrl != null) {
            return curShowUrl
        }
        return ""
    }

    private fun uploadData(map: MutableMap<String, String>) {
        try {
            // The lookup and cast can throw; the catch below only logs, and the data is dropped.
            val service = ARouter.getInstance()
                .build("/PublicService/provider")
                .navigation() as IPublicServiceProvider
            val cloudConfig = service.getCloudConfig("monitorSample")
            val rate = getSampleRateByConfig(cloudConfig)
            // Only sampled events are uploaded, at the rate from cloud config or the default.
            if (SampleHelper.isSampled(rate)) {
                uploadDataInner(map)
            }
        } catch (e: Throwable) {
            UCLogUtil.d(TAG, e.message)
        }
    }

    /**
     * Reads "webview" from the config JSON, so {"webview":0.5} gives 0.5. Malformed JSON throws,
     * and uploadData catches it.
     */
    private fun getSampleRateByConfig(configStr: String): Double {
        if (StringUtil.isEmpty(configStr)) {
            return DEFAULT_SAMPLE_RATE
        }
        val json = JSONObject(configStr)
        return json.optDouble("webview", DEFAULT_SAMPLE_RATE)
    }

    private fun uploadDataInner(map: MutableMap<String, String>) {
        try {
            // Writes into the caller's map rather than a copy.
            map["log_tag"] = LOG_TAG_106
            map["event_id"] = LOG_EVENT_ID_106
            (ARouter.getInstance().build("/CommonBusiness/CommonExtProvider")
                .navigation() as ICommonExtProvider).upload(map)
        } catch (e: Throwable) {
            UCLogUtil.d(TAG, e.message)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        mCreateTime = System.nanoTime()
    }

    /**
     * Callbacks for any URL other than the one the WebView currently shows are ignored.
     */
    fun onPageFinish(url: String) {
        val finishUrl = getUrlString()
        if (finishUrl == url) {
            collectLoadData(url)?.let { uploadData(it) }
        }
    }

    fun onPreDestroy() {
        // collect while the fragment is still referenced, then release it
        val map = collectMonitorData()
        // After this, onPageFinish and collectMonitorData find no fragment and collect nothing.
        mFragment = null
        map?.let { uploadData(it) }
    }
}
