/*
 * Builds a GET request for an APK download token, putting the target package, a detail style, a
 * download ability and an optional source package into the query string. The response is read as
 * Response<ApkDownloadTokenRsp>.
 */
package com.nearme.play.sdk.network.extend

import com.heytap.instant.game.web.proto.common.Response
import com.heytap.instant.game.web.proto.gamelist.rsp.ApkDownloadTokenRsp
import com.nearme.network.request.GetRequest
import com.nearme.network.request.Ignore
import com.nearme.play.sdk.common.URLConfig

class ApkDownloadTokenRequest(
    @field:Ignore private val downloadPkg: String?,
    @field:Ignore private val detailStyle: Int?,
    @field:Ignore private val downloadAbility: Int?,
    @field:Ignore private val srcPkg: String?
) : GetRequest() {

    /**
     * Fixes detailStyle to 3 and downloadAbility to 1.
     */
    constructor(
        pkg: String,
        srcPkg: String?
    ) : this(pkg, 3, 1, srcPkg)

    override fun getUrl(): String {
        // A null srcPkg drops its parameter, but a null among the other three is written as the
        // text "null". For example, ("a.b", "c.d") gives
        // ?downloadPkg=a.b&detailStyle=3&downloadAbility=1&srcPkg=c.d.
        return URLConfig.getApkDownloadToken() +
                "?downloadPkg=" + downloadPkg?.trim() +
                "&detailStyle=" + detailStyle +
                "&downloadAbility=" + downloadAbility +
                (if (srcPkg != null) "&srcPkg=" + srcPkg else "")
    }

    /**
     * The unchecked cast is needed because a Class object cannot carry type arguments.
     */
    override fun getResultDtoClass(): Class<Response<ApkDownloadTokenRsp>> {
        Response<ApkDownloadTokenRsp>()
        @Suppress("UNCHECKED_CAST")
        return Response::class.java as Class<Response<ApkDownloadTokenRsp>>
    }

    companion object {
        private const val TAG = "ApkDownloadTokenRequest"
    }
}
