/*
 * Constants for FaceSDKExecutor: the failure code and message sent on bad input or errors, the
 * reply JSON keys, and the supplier value that enables face verification.
 */
@file:JvmName("FaceSDKExecutorKt")

package com.platform.usercenter.sdk.verifysystembasic.webview.executor

internal const val TAG = "FaceSDKExecutor"

internal const val VERIFY_FAILED_CODE = "9999"

internal const val TE_VERIFY_FAILED_MESSAGE = "INPUT_DATA_ERROR"

private const val ALI_VERIFY_FAILED_MESSAGE = "CERTIFY_ID_ERROR"

internal const val KEY_RESULT_FACE_CODE = "code"
internal const val KEY_RESULT_FACE_MSG = "msg"
internal const val TENCENT_TYPE = "TENCENT_YUN"
private const val ALI_TYPE = "ALI_YUN"
