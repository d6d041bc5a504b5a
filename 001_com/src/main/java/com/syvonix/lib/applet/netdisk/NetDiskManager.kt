package com.syvonix.lib.applet.netdisk

import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.FeedbackReq
import com.syvonix.lib.applet.network.api.AppletApiProvider
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileInputStream
import java.math.BigDecimal
import java.util.UUID

/**
 * Singleton that uploads a file to the net disk endpoint, either in one request or as a chain of
 * slice requests that share one origin id, and that also sends feedback. Every public method is
 * asynchronous and reports only through its onSuccess or onError callback.
 */
class NetDiskManager private constructor() {

    companion object {
        const val UPLOAD_SLICE_SIZE_DEFAULT = 1048576

        /**
         * Marker message for an HTTP 404 from the upload endpoint; compatUploadFile compares
         * onError messages against it by equality to decide whether to retry on the older
         * endpoint.
         */
        private const val ERROR_404 = "URL Not Found 404"

        @JvmStatic
        val instance: NetDiskManager by lazy {
            NetDiskManager()
        }
    }

    /**
     * Ceiling division done in BigDecimal: a 2500000-byte file with a 1048576-byte slice gives
     * 2.38, rounded up to 3. An empty file gives 0, and a slice of 0 makes divide throw
     * ArithmeticException.
     */
    private fun calculationSliceCount(fileSize: Long, slice: Int): Int {
        return BigDecimal(fileSize).divide(BigDecimal(slice), 0, BigDecimal.ROUND_UP).toInt()
    }

    /**
     * Pulls an id out of a path: the last segment is taken when it is exactly 24 or 16 characters
     * without '/' or '?', followed by a query or the end. For example,
     * "/files/abcdefghijklmnop?x=1" gives "abcdefghijklmnop". Any other non-empty path is returned
     * unchanged, and null or empty gives "".
     */
    private fun getPathId(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        val pattern = Regex(".*\\/([^/?]{24}|[^/?]{16})(\\?.*|\$)")
        return pattern.find(path)?.groupValues?.get(1) ?: path
    }

    /**
     * Sends the whole file as the multipart part "file", with total and index both set to 1, so
     * the server sees a one-slice upload.
     */
    private fun uploadFileUsingOnePiece(
        finStoreConfig: FinStoreConfig,
        originId: String,
        file: File,
        onSuccess: (NetDiskUploadResponse) -> Unit,
        onError: (errMsg: String) -> Unit
    ) {
        // The config travels as a JSON string in the request's params argument; the slice path and
        // feedback serialize it the same way.
        val params = gSon.toJson(finStoreConfig)
        val doRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        val doPart = MultipartBody.Part.createFormData("file", file.name, doRequestBody)
        AppletApiProvider.getAppletApi().request(params, 1, 1, originId, filePart = doPart)
            .enqueue(object : Callback<ApiResponse<NetDiskUploadResponse>> {
                override fun onResponse(
                    call: Call<ApiResponse<NetDiskUploadResponse>>,
                    response: Response<ApiResponse<NetDiskUploadResponse>>
                ) = if (response.isSuccessful()) {
                    val result = response.body() as ApiResponse<NetDiskUploadResponse>
                    if (result.isOk() && result.data != null) {
                        onSuccess(result.data)
                    } else {
                        onError(result.errMsg)
                    }
                } else {
                    FLog.d("RestUtil", "response is not successful:$response")
                    val e = ApiError.convert(response)
                    val errorMsg = e.errorMsg
                    val throwable = Throwable(if (errorMsg.isBlank()) e.bodyError else errorMsg)
                    if (e.errorCode == 404) {
                        onError(ERROR_404)
                    } else {
                        onError(throwable.localizedMessage ?: "Unexpected exception")
                    }
                }

                // Reached on transport-level failures, where no HTTP response exists; the
                // throwable's message is passed on, or a fixed text when it has none.
                override fun onFailure(call: Call<ApiResponse<NetDiskUploadResponse>>, t: Throwable) {
                    FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
                    onError(t.localizedMessage ?: "Unexpected exception")
                }
            })
    }

    /**
     * Clamps a Long down to Int range, so 3000000000 becomes 2147483647; values within range
     * convert unchanged.
     */
    private fun toIntSafety(value: Long): Int = if (value > Int.MAX_VALUE) Int.MAX_VALUE else value.toInt()

    /**
     * Uploads slice number slice of totalSlice, then calls itself from the response callback for
     * the next slice. Every call in the chain reuses the same originId, totalSlice and sliceSize,
     * and only the last slice's response reaches onSuccess.
     */
    private fun uploadFileUsingSlice(
        finStoreConfig: FinStoreConfig,
        totalSlice: Int,
        sliceSize: Int,
        slice: Int,
        originId: String,
        file: File,
        onSuccess: (NetDiskUploadResponse) -> Unit,
        onError: (errMsg: String) -> Unit
    ) {
        val fileSize = file.length()
        // Slices are numbered from 1, so slice 1 starts at byte 0. With a 1048576-byte slice size,
        // slice 3 skips 2097152 bytes. The product is taken in Long, so offsets past
        // Int.MAX_VALUE stay correct.
        val skipSize = (slice - 1).toLong() * sliceSize
        // The file is opened again for each slice and closed after one read, so no stream is held
        // open between requests.
        val fis = FileInputStream(file)
        // The buffer is sized to the remaining bytes, capped at sliceSize. For a 2500000-byte file
        // with 1048576-byte slices, slice 3 gets 2500000 - 2097152 = 402848 bytes.
        val bytes = ByteArray(minOf(toIntSafety(fileSize - skipSize), sliceSize))
        fis.skip(skipSize)
        fis.read(bytes)
        fis.close()
        val params = gSon.toJson(finStoreConfig)
        val doRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), bytes)
        val doPart = MultipartBody.Part.createFormData("file", file.name, doRequestBody)

        // Slices are uploaded one after another; the next one starts when the previous one succeeded
        AppletApiProvider.getAppletApi().request(params, totalSlice, slice, originId, filePart = doPart)
            .enqueue(object : Callback<ApiResponse<NetDiskUploadResponse>> {
                override fun onResponse(
                    call: Call<ApiResponse<NetDiskUploadResponse>>,
                    response: Response<ApiResponse<NetDiskUploadResponse>>
                ) = if (response.isSuccessful()) {
                    val result = response.body() as ApiResponse<NetDiskUploadResponse>
                    if (result.isOk() && result.data != null) {
                        // Any failure stops the chain at that slice and calls onError once. Later
                        // slices are then never sent.
                        if (slice < totalSlice) {
                            uploadFileUsingSlice(
                                finStoreConfig,
                                totalSlice,
                                sliceSize,
                                slice + 1,
                                originId,
                                file,
                                onSuccess,
                                onError
                            )
                        } else {
                            onSuccess(result.data)
                        }
                    } else {
                        onError(result.errMsg)
                    }
                } else {
                    FLog.d("RestUtil", "response is not successful:$response")
                    val e = ApiError.convert(response)
                    val errorMsg = e.errorMsg
                    val throwable = Throwable(if (errorMsg.isBlank()) e.bodyError else errorMsg)
                    if (e.errorCode == 404) {
                        onError(ERROR_404)
                    } else {
                        onError(throwable.localizedMessage ?: "Unexpected exception")
                    }
                }

                override fun onFailure(call: Call<ApiResponse<NetDiskUploadResponse>>, t: Throwable) {
                    FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
                    onError(t.localizedMessage ?: "Unexpected exception")
                }
            })
    }

    /**
     * Same as uploadFile, but success is reported as an UploadResponse whose id comes from
     * getPathId on the returned path. When the net disk upload reports ERROR_404, the whole file
     * is sent again in one request to the older endpoint.
     */
    fun compatUploadFile(
        finStoreConfig: FinStoreConfig,
        file: File,
        onSuccess: (UploadResponse) -> Unit,
        onError: (errMsg: String) -> Unit
    ) {
        uploadFile(finStoreConfig, file, { resp ->
            onSuccess(
                UploadResponse(
                    getPathId(resp.path)
                )
            )
        }, { errMsg ->
            // Falls back to the older upload endpoint when the net disk endpoint is not found
            if (errMsg == ERROR_404) {
                val params = gSon.toJson(finStoreConfig)
                val doRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file)
                // The older endpoint takes the file under the part name "uploadFile" rather than
                // "file".
                val doPart = MultipartBody.Part.createFormData("uploadFile", file.name, doRequestBody)
                AppletApiProvider.getAppletApi().requestOldUpload(params, filePart = doPart)
                    .enqueue(object : Callback<ApiResponse<NetDiskOldUploadResponse>> {
                        override fun onResponse(
                            call: Call<ApiResponse<NetDiskOldUploadResponse>>,
                            response: Response<ApiResponse<NetDiskOldUploadResponse>>
                        ) = if (response.isSuccessful()) {
                            val r = response.body() as ApiResponse<NetDiskOldUploadResponse>
                            if (r.isOk() && r.data != null) {
                                // The older response already carries the id as resourceID, so
                                // getPathId is not applied here.
                                onSuccess(UploadResponse(r.data.resourceID))
                            } else {
                                onError(r.errMsg)
                            }
                        } else {
                            // Unlike the upload paths, this branch does not map a 404 to
                            // ERROR_404, so the caller gets the server text or bodyError.
                            FLog.d("RestUtil", "response is not successful:$response")
                            val e = ApiError.convert(response)
                            val errorMsg = e.errorMsg
                            val throwable = Throwable(if (errorMsg.isBlank()) e.bodyError else errorMsg)
                            onError(throwable.localizedMessage ?: "Unexpected exception")
                        }

                        override fun onFailure(
                            call: Call<ApiResponse<NetDiskOldUploadResponse>>,
                            t: Throwable
                        ) {
                            FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
                            onError(t.localizedMessage ?: "Unexpected exception")
                        }
                    })
            } else {
                onError(errMsg)
            }
        })
    }

    /**
     * Posts the feedback request with the serialized config. Success needs only isOk on the reply;
     * no data is read from it.
     */
    fun submitFeedback(
        finStoreConfig: FinStoreConfig,
        feedbackReq: FeedbackReq,
        onSuccess: () -> Unit,
        onError: (errMsg: String) -> Unit
    ) {
        val params = gSon.toJson(finStoreConfig)
        AppletApiProvider.getAppletApi().requestFeedback(params, feedbackReq)
            .enqueue(object : Callback<ApiResponse<Any>> {
                override fun onResponse(
                    call: Call<ApiResponse<Any>>,
                    response: Response<ApiResponse<Any>>
                ) = if (response.isSuccessful()) {
                    val r = response.body() as ApiResponse<Any>
                    if (r.isOk()) {
                        onSuccess()
                    } else {
                        onError(r.errMsg)
                    }
                } else {
                    FLog.d("RestUtil", "response is not successful:$response")
                    val e = ApiError.convert(response)
                    val errorMsg = e.errorMsg
                    val throwable = Throwable(if (errorMsg.isBlank()) e.bodyError else errorMsg)
                    onError(throwable.localizedMessage ?: "Unexpected exception")
                }

                override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                    FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
                    onError(t.localizedMessage ?: "Unexpected exception")
                }
            })
    }

    /**
     * Entry point for uploads: it decides between the single request and the slice chain from the
     * file length and the configured slice size.
     */
    fun uploadFile(
        finStoreConfig: FinStoreConfig,
        file: File,
        onSuccess: (NetDiskUploadResponse) -> Unit,
        onError: (errMsg: String) -> Unit
    ) {
        // A fresh random id is made for each call; every slice of this upload carries it as
        // originId.
        val originalId = UUID.randomUUID().toString()
        val fileSize = file.length()
        // The configured slice size is a Long; it is clamped so that it fits the Int used for
        // buffer sizes.
        val uploadSliceSize = toIntSafety(finStoreConfig.netDiskUploadSliceSize)
        val totalSlice = calculationSliceCount(fileSize, uploadSliceSize)
        // totalSlice is 1 only for a non-empty file no larger than one slice. An empty file gives
        // 0 and so goes to the slice path starting at slice 1.
        if (totalSlice == 1) {
            uploadFileUsingOnePiece(finStoreConfig, originalId, file, onSuccess, onError)
        } else {
            uploadFileUsingSlice(finStoreConfig, totalSlice, uploadSliceSize, 1, originalId, file, onSuccess, onError)
        }
    }

}
