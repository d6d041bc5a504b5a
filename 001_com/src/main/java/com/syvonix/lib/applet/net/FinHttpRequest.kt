/*
 * Builds HTTP requests through OkHttp with a fluent, mutable builder and dispatches them. Callers
 * set the URL, headers, an optional OkHttpClient and the two callbacks with chained setters, then
 * call one verb method. That method turns the current state into an OkHttp Request through
 * buildOkHttpRequest. It hands the request, with the client and both callbacks, to
 * FinHttpManager.request and wraps the returned call in a FinHttpCall. Each verb method catches
 * any exception from body creation, request building or dispatch, passes it to the failure
 * callback if one is set, and returns null instead of a call.
 */
package com.syvonix.lib.applet.net

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.utils.AppUtils

import java.io.File
import java.util.TreeMap

class FinHttpRequest constructor(private val finHttpManager: FinHttpManager) {

    /**
     * This is read only when a verb method builds its request. If it is still null then, building
     * throws, and the verb method reports to the failure callback and returns null.
     */
    private var url: String? = null
    /**
     * Entries are sorted by key, so headers reach the request in key order, and adding an existing
     * key replaces its value. Keys compare case-sensitively, so "Connection" and "connection" stay
     * as two entries. buildOkHttpRequest uses header(), which replaces regardless of case, so the
     * key that sorts later is the one sent; here that is "connection", because lowercase sorts
     * after uppercase.
     */
    private var headers = TreeMap<String, String>()
    /**
     * This is passed to FinHttpManager.request as it is, and stays null if it was never set.
     */
    private var okHttpClient: OkHttpClient? = null
    /**
     * Both callbacks are read when a verb method runs, so setting them afterwards does not affect
     * a request already sent. Either one may be null.
     */
    private var responseCallback: FinHttpResponseCallback? = null
    private var failureCallback: FinHttpFailureCallback? = null


    //  统一添加上公共头
    fun addCommonHeader(
        sdkKey: String? = null,
        sdkFingerprint: String? = null,
        encryptionType: String? = null
    ): FinHttpRequest {
        // An absent SDK key is sent as an empty header value rather than left out, and the
        // encryption type falls back to MD5. The SDK version header is a fixed string.
        addHeader("mop-sdk-key", sdkKey ?: "")
        addHeader("mop-sdk-version", "android_2.46.13-alpha20251104v02")
        addHeader(
            "mop-encryption-type",
            encryptionType ?: "MD5"
        )
        // The fingerprint header is added only for a non-null, non-empty value. Otherwise any
        // earlier value stored under that key is left in place.
        sdkFingerprint?.let {
            if (it.isNotEmpty()) {
                addHeader("mop-sdk-fingerprint", it)
            }
        }
        addHeader("Connection", "close")
        // The app-version header is added only when AppUtils reports a non-empty version;
        // otherwise no such header is set.
        if (StringUtils2.isNotEmpty(AppUtils.getAppVersion())) {
            addHeader("mop-app-version", AppUtils.getAppVersion()!!)
        }
        return this
    }

    fun setUrl(url: String): FinHttpRequest {
        this.url = url
        return this
    }

    fun addHeader(key: String, value: String): FinHttpRequest {
        headers[key] = value
        return this
    }

    fun setOkHttpClient(okHttpClient: OkHttpClient): FinHttpRequest {
        this.okHttpClient = okHttpClient
        return this
    }

    fun onFailure(failureCallback: FinHttpFailureCallback): FinHttpRequest {
        this.failureCallback = failureCallback
        return this
    }

    fun onResponse(responseCallback: FinHttpResponseCallback): FinHttpRequest {
        this.responseCallback = responseCallback
        return this
    }

    /**
     * Copies every stored header onto the builder with header(), which replaces rather than
     * appends, then sets the verb. GET and HEAD are built without a body, and every other verb
     * method here passes one. Nothing is caught here, so failures go up to the calling verb
     * method's catch block.
     */
    private fun buildOkHttpRequest(method: FinHttpMethod, requestBody: RequestBody? = null): Request {
        val requestBuilder = Request.Builder()
            .url(url)
        for ((key, value) in headers) {
            requestBuilder.header(key, value)
        }
        when (method) {
            FinHttpMethod.POST -> requestBuilder.post(requestBody)
            FinHttpMethod.GET -> requestBuilder.get()
            FinHttpMethod.PUT -> requestBuilder.put(requestBody)
            FinHttpMethod.HEAD -> requestBuilder.head()
            FinHttpMethod.DELETE -> requestBuilder.delete(requestBody)
        }

        return requestBuilder.build()
    }

    /**
     * The request is built from the state at the moment of this call, so setUrl and the header,
     * client and callback setters must come first. Returns null when anything throws, after
     * printing the stack trace and calling the failure callback if one is set.
     */
    fun get(): FinHttpCall? {
        var finHttpcall: FinHttpCall? = null
        try {
            val okHttpRequest = buildOkHttpRequest(FinHttpMethod.GET)
            val okhttpCall =
                finHttpManager.request(
                    okHttpClient,
                    okHttpRequest,
                    failureCallback,
                    responseCallback
                )
            finHttpcall =
                FinHttpCall(
                    okhttpCall
                )
        } catch (e: Exception) {
            e.printStackTrace()
            // With no failure callback set, the error is only printed, and the caller sees nothing
            // but the null return.
            failureCallback?.onFailure(e)
        }

        return finHttpcall
    }

    /**
     * Works the same way as get, but sends a HEAD request with no body.
     */
    fun head(): FinHttpCall? {
        var finHttpcall: FinHttpCall? = null
        try {
            val okHttpRequest = buildOkHttpRequest(FinHttpMethod.HEAD)
            val okhttpCall =
                finHttpManager.request(
                    okHttpClient,
                    okHttpRequest,
                    failureCallback,
                    responseCallback
                )
            finHttpcall =
                FinHttpCall(
                    okhttpCall
                )
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
        }

        return finHttpcall
    }

    /**
     * Sends the file as the DELETE body. MediaType.get throws on a malformed content type, and
     * that exception lands in the catch block, so the call returns null.
     */
    fun delete(contentType: String, file: File): FinHttpCall? {
        var finHttpcall: FinHttpCall? = null
        try {
            val requestBody =
                RequestBody.create(
                    MediaType.get(contentType),
                    file
                )
            val okHttpRequest = buildOkHttpRequest(FinHttpMethod.DELETE, requestBody)
            val okhttpCall =
                finHttpManager.request(
                    okHttpClient,
                    okHttpRequest,
                    failureCallback,
                    responseCallback
                )
            finHttpcall =
                FinHttpCall(
                    okhttpCall
                )
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
        }

        return finHttpcall
    }

    /**
     * Works like the file variant but with a string body. RequestBody.create encodes the string
     * with the charset in contentType, or with UTF-8 if none is given.
     */
    fun delete(contentType: String, content: String): FinHttpCall? {
        var finHttpcall: FinHttpCall? = null
        try {
            val requestBody =
                RequestBody.create(
                    MediaType.get(contentType),
                    content
                )
            val okHttpRequest = buildOkHttpRequest(FinHttpMethod.DELETE, requestBody)
            val okhttpCall =
                finHttpManager.request(
                    okHttpClient,
                    okHttpRequest,
                    failureCallback,
                    responseCallback
                )
            finHttpcall =
                FinHttpCall(
                    okhttpCall
                )
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
        }

        return finHttpcall
    }

    /**
     * Builds a multipart/form-data body. Each part is named by the entry's name and fileName and
     * is typed application/octet-stream, whatever the file holds.
     */
    fun delete(partList: List<FinHttpMultipartBody>): FinHttpCall? {
        var finHttpcall: FinHttpCall? = null
        try {
            val builder =
                MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
            // Parts are added in list order. An empty list still reaches builder.build(), and anything
            // it throws goes to the failure callback.
            for (file in partList) {
                builder.addFormDataPart(
                    file.name,
                    file.fileName,
                    RequestBody.create(
                        MediaType.parse("application/octet-stream"),
                        file.file
                    )
                )
            }
            val requestBody = builder.build()
            val okHttpRequest = buildOkHttpRequest(FinHttpMethod.DELETE, requestBody)
            val okhttpCall =
                finHttpManager.request(
                    okHttpClient,
                    okHttpRequest,
                    failureCallback,
                    responseCallback
                )
            finHttpcall =
                FinHttpCall(
                    okhttpCall
                )
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
        }

        return finHttpcall
    }

    /**
     * The POST counterpart of delete with a file body.
     */
    fun post(contentType: String, file: File): FinHttpCall? {
        var finHttpcall: FinHttpCall? = null
        try {
            val requestBody =
                RequestBody.create(
                    MediaType.get(contentType),
                    file
                )
            val okHttpRequest = buildOkHttpRequest(FinHttpMethod.POST, requestBody)
            val okhttpCall =
                finHttpManager.request(
                    okHttpClient,
                    okHttpRequest,
                    failureCallback,
                    responseCallback
                )
            finHttpcall =
                FinHttpCall(
                    okhttpCall
                )
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
        }

        return finHttpcall
    }

    /**
     * POST with a string body, encoded the same way as in the string delete.
     */
    fun post(contentType: String, content: String): FinHttpCall? {
        var finHttpcall: FinHttpCall? = null
        try {
            val requestBody =
                RequestBody.create(
                    MediaType.get(contentType),
                    content
                )
            val okHttpRequest = buildOkHttpRequest(FinHttpMethod.POST, requestBody)
            val okhttpCall =
                finHttpManager.request(
                    okHttpClient,
                    okHttpRequest,
                    failureCallback,
                    responseCallback
                )
            finHttpcall =
                FinHttpCall(
                    okhttpCall
                )
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
        }

        return finHttpcall
    }

    /**
     * A multipart POST, built part by part as in the multipart delete. With an empty partList,
     * MultipartBody.Builder.build throws, so the failure callback runs and null is returned.
     */
    fun post(partList: List<FinHttpMultipartBody>): FinHttpCall? {
        var finHttpcall: FinHttpCall? = null
        try {
            val builder =
                MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
            for (file in partList) {
                builder.addFormDataPart(
                    file.name,
                    file.fileName,
                    RequestBody.create(
                        MediaType.parse("application/octet-stream"),
                        file.file
                    )
                )
            }
            val requestBody = builder.build()
            val okHttpRequest = buildOkHttpRequest(FinHttpMethod.POST, requestBody)
            val okhttpCall =
                finHttpManager.request(
                    okHttpClient,
                    okHttpRequest,
                    failureCallback,
                    responseCallback
                )
            finHttpcall =
                FinHttpCall(
                    okhttpCall
                )
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
        }

        return finHttpcall
    }

    /**
     * The PUT counterpart of post with a file body.
     */
    fun put(contentType: String, file: File): FinHttpCall? {
        var finHttpcall: FinHttpCall? = null
        try {
            val requestBody =
                RequestBody.create(
                    MediaType.get(contentType),
                    file
                )
            val okHttpRequest = buildOkHttpRequest(FinHttpMethod.PUT, requestBody)
            val okhttpCall =
                finHttpManager.request(
                    okHttpClient,
                    okHttpRequest,
                    failureCallback,
                    responseCallback
                )
            finHttpcall =
                FinHttpCall(
                    okhttpCall
                )
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
        }

        return finHttpcall
    }

    /**
     * PUT with a string body, encoded the same way as in the string post.
     */
    fun put(contentType: String, content: String): FinHttpCall? {
        var finHttpcall: FinHttpCall? = null
        try {
            val requestBody =
                RequestBody.create(
                    MediaType.get(contentType),
                    content
                )
            val okHttpRequest = buildOkHttpRequest(FinHttpMethod.PUT, requestBody)
            val okhttpCall =
                finHttpManager.request(
                    okHttpClient,
                    okHttpRequest,
                    failureCallback,
                    responseCallback
                )
            finHttpcall =
                FinHttpCall(
                    okhttpCall
                )
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
        }

        return finHttpcall
    }

    /**
     * A multipart PUT, built the same way as the multipart post, including the empty-list failure.
     */
    fun put(partList: List<FinHttpMultipartBody>): FinHttpCall? {
        var finHttpcall: FinHttpCall? = null
        try {
            val builder =
                MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
            for (file in partList) {
                builder.addFormDataPart(
                    file.name,
                    file.fileName,
                    RequestBody.create(
                        MediaType.parse("application/octet-stream"),
                        file.file
                    )
                )
            }
            val requestBody = builder.build()
            val okHttpRequest = buildOkHttpRequest(FinHttpMethod.PUT, requestBody)
            val okhttpCall =
                finHttpManager.request(
                    okHttpClient,
                    okHttpRequest,
                    failureCallback,
                    responseCallback
                )
            finHttpcall =
                FinHttpCall(
                    okhttpCall
                )
        } catch (e: Exception) {
            e.printStackTrace()
            failureCallback?.onFailure(e)
        }

        // This is non-null only when body creation, request building and FinHttpManager.request
        // all completed without throwing.
        return finHttpcall
    }
}
