/*
 * Defines the Bundle layout that carries blur requests and their results: a count under
 * KEY_BUFFER_SIZE, then one input buffer and one radius per index, plus a result code and an
 * output buffer list. Writers store the count and then the indexed pairs, and
 * getBlurBufferRequests walks indices 0 until count to rebuild the list. On the result side,
 * putBlurBufferResult stores either a bare code or the output buffers together with CODE_SUCCESS.
 * getBlurBufferResultCode and getBlurBuffers read those back.
 */
@file:JvmName("BlurBufferContract")

package com.oplus.posteffect.contract

import android.hardware.HardwareBuffer
import android.os.Build
import android.os.Bundle
import app.core.v100800.ApiCompat
import com.oplus.posteffect.contract.BaseContractKt.getIndexedDataKey
import com.oplus.posteffect.util.Log

const val CODE_ERROR_SERVICE = 3

const val KEY_RADIUS = "blur_buffers_radius"

/**
 * Result codes stored under KEY_BLUR_RESULT_CODE; getBlurBufferResultCode returns -1 by default
 * when no code was written.
 */
const val CODE_ILLEGAL_INPUT = 2

const val CODE_SUCCESS = 1

const val KEY_BLUR_RESULT_CODE = "blur_buffers_success"

const val KEY_BUFFER_SIZE = "blur_buffers_buffer_size"

const val KEY_INPUT_BUFFER = "blur_buffers_input"

private const val TAG = "BlurBuffersContract"

const val KEY_OUTPUT_BUFFER = "blur_buffers_output"

/**
 * 将模糊请求的buffer以及对应的radius写入Bundle
 *
 * @param requests [BlurBufferRequest]的实例
 */
fun Bundle.putBlurBufferRequests(requests: List<BlurBufferRequest>) {
    // An empty list writes nothing, not even a zero count, so the reader falls back to its default
    // count of 0 and returns an empty list.
    if (requests.isEmpty()) {
        return
    }
    val size = requests.size
    // The count tells the reader how many indexed keys to look up, and each index gets both an
    // input key and a radius key.
    putInt(KEY_BUFFER_SIZE, size)
    requests.forEachIndexed { index, item ->
        val key = getIndexedDataKey(KEY_INPUT_BUFFER, index)
        putParcelable(key, item.inputBuffer)

        val radiusKey = getIndexedDataKey(KEY_RADIUS, index)
        val radius = item.radius
        putFloat(radiusKey, radius)
    }
}

/**
 * 从Bundle中取出模糊请求数据，数据无效时返回空列表
 */
fun Bundle.getBlurBufferRequests(): List<BlurBufferRequest> {
    val size = getInt(KEY_BUFFER_SIZE, 0)
    if (size <= 0) {
        return emptyList()
    }

    val result = ArrayList<BlurBufferRequest>()
    for (i in 0 until size) {
        val key = getIndexedDataKey(KEY_INPUT_BUFFER, i)
        val radiusKey = getIndexedDataKey(KEY_RADIUS, i)
        val inputBuffer: HardwareBuffer? = ApiCompat.getParcelableData(key, HardwareBuffer::class.java, this)
        // A missing radius defaults to 0f, which fails the radius check below.
        val radius = getFloat(radiusKey, 0f)
        // Validation is all-or-nothing: with size 3, if entry 1 has radius 0, an empty list is
        // returned even though entry 0 was valid and already added.
        if (inputBuffer == null || inputBuffer.isClosed) {
            Log.e(TAG, "[getBlurBufferRequests] no available input at pos=$i")
            return emptyList()
        } else if (radius <= 0f) {
            Log.e(TAG, "[getBlurBufferRequests] illegal radius=$radius at pos=$i")
            return emptyList()
        }
        result.add(BlurBufferRequest(inputBuffer, radius))
    }
    return result
}

/**
 * 取回存到Bundle中的buffer模糊结果
 */
fun Bundle.getBlurBuffers(): List<HardwareBuffer> {
    val result: List<HardwareBuffer>? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ApiCompat.getBlurBuffers(HardwareBuffer::class.java, this)
        } else {
            getParcelableArrayList<HardwareBuffer>(KEY_OUTPUT_BUFFER)
        }
    return result ?: emptyList()
}

/**
 * 给定一个指定的[request]，将其请求参数存入Bundle中
 */
fun Bundle.putBlurBufferRequest(request: BlurBufferRequest) {
    // Writes the same layout as the list form with a count of 1, so getBlurBufferRequests reads it
    // back as a one-element list.
    putInt(KEY_BUFFER_SIZE, 1)
    val key = getIndexedDataKey(KEY_INPUT_BUFFER, 0)
    putParcelable(key, request.inputBuffer)

    val radiusKey = getIndexedDataKey(KEY_RADIUS, 0)
    putFloat(radiusKey, request.radius)
}

/**
 * 将模糊的结果码写入Bundle中
 *
 * @param resultCode 模糊结果码，如[CODE_SUCCESS]、[CODE_ILLEGAL_INPUT]、[CODE_ERROR_SERVICE]
 */
fun Bundle.putBlurBufferResult(resultCode: Int) {
    putInt(KEY_BLUR_RESULT_CODE, resultCode)
}

/**
 * 将模糊成功时的结果写入Bundle中
 *
 * @param outputBuffers 模糊的输出结果
 */
fun Bundle.putBlurBufferResult(outputBuffers: ArrayList<HardwareBuffer>) {
    // The success code is written together with the buffers, so a reader that sees CODE_SUCCESS
    // can then call getBlurBuffers.
    putInt(KEY_BLUR_RESULT_CODE, CODE_SUCCESS)
    putParcelableArrayList(KEY_OUTPUT_BUFFER, outputBuffers)
}

/**
 * 获取模糊的结果码，约定值参考[putBlurBufferResult]中的注释
 */
fun Bundle.getBlurBufferResultCode(defVal: Int = -1): Int {
    return getInt(KEY_BLUR_RESULT_CODE, defVal)
}

/**
 * 将要模糊的数据按顺序写入Bundle中
 *
 * 注意，buffer和blur radius需要一一对应
 *
 * @param buffers 要模糊的图像数据
 * @param radius 对应数据的模糊半径
 */
fun Bundle.putBlurBufferRequests(buffers: List<HardwareBuffer>, radius: FloatArray) {
    val size = buffers.size
    // On mismatched lengths no count is written by this call. Unlike the request-list overload, an
    // empty buffers list with an empty radius array still writes a count of 0.
    if (size != radius.size) {
        Log.e(TAG, "[putBlurBufferRequests] missing blur radius param")
        return
    }
    putInt(KEY_BUFFER_SIZE, size)
    buffers.forEachIndexed { index, item ->
        val key = getIndexedDataKey(KEY_INPUT_BUFFER, index)
        putParcelable(key, item)

        val radiusKey = getIndexedDataKey(KEY_RADIUS, index)
        putFloat(radiusKey, radius[index])
    }
}
