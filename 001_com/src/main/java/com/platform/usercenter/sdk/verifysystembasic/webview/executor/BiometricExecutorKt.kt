/*
 * Package-level constants and state shared by the executors in this package: error codes compared
 * against BiometricVerificationFailed.errCode, JSON keys and "type" values used in
 * BiometricExecutor requests and replies, and the latest encryption result. JvmName puts these
 * top-level members in a class named BiometricExecutorKt for Java callers.
 */
@file:JvmName("BiometricExecutorKt")

package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import com.platform.usercenter.ac.biometric.data.BiometricEncryptData

const val ERROR_CANCEL_BUTTON = 10

const val ERROR_NEGATIVE_BUTTON = 13

/**
 * Null until the first success that goes through the observer's encryptData; each such success
 * replaces it.
 */
internal var biometricEncryptData: BiometricEncryptData? = null

internal const val ERROR_BIOMETRIC_OTHER = -1001

const val ERROR_LOCKOUT = 7

const val ERROR_DIY_AUTH_FAILED = -1005

/**
 * Only its UTF-8 byte length is used, to size the random IV.
 */
internal const val IV_SURPPORT_LOCK_SCREEN = "2423521879292468"

internal const val KEY_TYPE = "type"

internal const val KEY_SDK_VERSION = "validateSdkVersion"

internal const val KEY_BIOMETRIC_STATUS = "biometricStatus"

internal const val KEY_LOCKSCREEN_STATUS = "lockScreenStatus"

private const val KEY_BIOMETRIC_ERROR = "biometric_error"

internal const val KEY_BIOMETRIC_CODE = "code"

internal const val KEY_BIOMETRIC_MSG = "msg"

internal const val KEY_BIOMETRIC_AUTH = "encrypted"

internal const val KEY_BIOMETRIC_DATA = "iv"

internal const val KEY_BIOMETRIC_INFO = "biometric_info"

internal const val KEY_BIOMETRIC_DEVICEID = "deviceId"

internal const val START_BIOMETRIC_AUTHENTICATE = "startBiometricAuthenticate"

internal const val START_DEVICE_CREDENTIAL_AUTHENTICATE =
    "startDeviceCredentialAuthenticate"

internal const val KEY_SHOW_WEBVIEW = "show_webview"

internal const val KEY_HIDE_WEBVIEW = "hide_webview"
