/*
 * Posts statistics content straight to a regional endpoint over OkHttp. upLoadNow builds the
 * client the first time it gets a non-null context, then drops the call if the country code or
 * content is empty. Otherwise it wraps the content in a data array, picks the endpoint from the
 * country code and enqueues an asynchronous POST whose result is only logged. The endpoint strings
 * are passed through DigestHelper.xorContent when the object is initialized.
 */
package com.oplus.pay.opensdk.statistic.statistic

import android.content.Context
import android.text.TextUtils
import com.oplus.pay.opensdk.statistic.di.NetworkProvider
import com.oplus.pay.opensdk.statistic.helper.DigestHelper
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

internal object RealTimeUploadHelper {

    private const val KEY_STATIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB"

    /**
     * Stays null until init gets a non-null context; while it is null, upLoadNow builds the
     * request but sends nothing.
     */
    @Volatile
    private var sOkhttp: OkHttpClient? = null

    private const val TAG = "RealTimeUploadHelper"

    // release
    private var RELEASE_CN_BUSINESS_INNER = "`||x{2''zmxgz|&gxiq&`mq|ixegja&kge'ixa'kdamf|'xiq'zmxgz|"
    private var RELEASE_CN_BUSINESS = DigestHelper.xorContent(RELEASE_CN_BUSINESS_INNER)

    private var RELEASE_IN_BUSINESS_INNER = "`||x{2''zmxgz|%af&gxiq&`mq|ixegjadm&kge'ixa'kdamf|'xiq'zmxgz|"
    private var RELEASE_IN_BUSINESS = DigestHelper.xorContent(RELEASE_IN_BUSINESS_INNER)

    private var RELEASE_SG_BUSINESS_INNER = "`||x{2''zmxgz|%{o&gxiq&`mq|ixegjadm&kge'ixa'kdamf|'xiq'zmxgz|"
    private var RELEASE_SG_BUSINESS = DigestHelper.xorContent(RELEASE_SG_BUSINESS_INNER)


    private val mediaType = MediaType.parse("application/encrypted-json;charset=utf-8")

    private val hasInit = AtomicBoolean(false)

    private fun init(context: Context?) {
        // A null context leaves hasInit false, so a later call with a context can still build the
        // client.
        if (context != null && hasInit.compareAndSet(false, true)) {
            sOkhttp = NetworkProvider().provideOkHttpClient(
                context, KEY_STATIC, false
            )
        }
    }


    private fun mapUrl(
        countryCode: String
    ): String {

        // Any code other than the China or India value, including an unknown one, falls through to
        // the SG endpoint.
        return if (countryCode == AreaCode.CHINA.value) {
            RELEASE_CN_BUSINESS
        } else if (countryCode == AreaCode.IN.value) {
            RELEASE_IN_BUSINESS
        } else {
            RELEASE_SG_BUSINESS
        }
    }


    private fun wrapperContent(content: String?): String {
        // For example, content {"a":1} becomes {"data":[{"a":1}]}; the content is inserted
        // unescaped.
        val content = "{\"data\":[" +
                (if (content.isNullOrEmpty()) "" else content) + "]}"
        return content
    }

    fun upLoadNow(context: Context?, countryCode: String?, content: String?) {
        // init runs before the input checks, so even a call that is then rejected can create the
        // client.
        init(context)
        if (countryCode == null || countryCode.isEmpty()) {
            PayLogUtil.d("countryCode isEmpty")
            return
        }
        if (content == null || content.isEmpty()) {
            PayLogUtil.d("content isEmpty")
            return
        }
        val tempContent = wrapperContent(content)
        if (TextUtils.isEmpty(tempContent)) {
            PayLogUtil.d("tempContent isEmpty")
            return
        }
        val url = mapUrl(countryCode)
        val postBody = RequestBody.create(mediaType, tempContent)
        val requestBuilder = Request.Builder().post(postBody).url(url)
        val call = sOkhttp?.newCall(requestBuilder.build())
        call?.enqueue(object : Callback {
            // A failure is only logged and the content is not retried.
            override fun onFailure(call: Call, e: IOException) {
                PayLogUtil.e("onFailure " + e.message)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // use closes the response after logging its status, and the body is never read.
                response.use {
                    PayLogUtil.d("onResponse:" + it.code() + " " + it.message())
                }
            }
        })
    }

}
