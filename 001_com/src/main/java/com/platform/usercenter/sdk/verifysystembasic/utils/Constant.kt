/*
 * Holds shared string constants: result codes sent back to callers, intent extra keys used when
 * launching and answering verification pages, and fully qualified class names kept as text.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import com.platform.usercenter.basic.annotation.Keep

@Keep
object Constant {
    const val BIZK = "YOUR_BIZK_HERE"
    /**
     * Unlike BIZK this is a plain val, so it is read as a field at runtime instead of being
     * inlined at compile time.
     */
    val APPCET = "YOUR_APPCET_HERE"

    /**
     * Each result code uses its own name as its value, so a code can be compared or logged as is.
     */
    const val VERIFY_RESULT_CODE_SUCCESS = "VERIFY_RESULT_CODE_SUCCESS"
    const val VERIFY_RESULT_CODE_CANCEL = "VERIFY_RESULT_CODE_CANCEL"
    const val VERIFY_RESULT_CODE_FAILED = "VERIFY_RESULT_CODE_FAILED"

    const val COMPLETE_RESULT_CODE_SUCCESS = "COMPLETE_RESULT_CODE_SUCCESS"
    const val COMPLETE_RESULT_CODE_CANCEL = "COMPLETE_RESULT_CODE_CANCEL"
    const val COMPLETE_RESULT_CODE_FAILED = "COMPLETE_RESULT_CODE_FAILED"
    const val COMPLETE_RESULT_CODE_EXIST = "COMPLETE_RESULT_CODE_EXIST"

    /**
     * These class names are held as strings, so this object keeps no compile-time reference to
     * those classes.
     */
    const val BIOMETRIC_TASK_CLASS_PATH = "com.platform.usercenter.sdk.verifysystembiometric.BiometricTask"
    const val TENCENT_FACE_TASK_CLASS_PATH = "com.usercenter.tefaceverify.TeFaceVerifyWrapper"
    const val ALI_FACE_TASK_CLASS_PATH = "com.usercenter.alifaceverify.AliFaceVerifyWrapper"

    const val KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT = "KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT"
    const val KEY_PACKAGE_PARAM = "KEY_PACKAGE_PARAM"
    /**
     * KEY_MESSENGER, KEY_EXTRA_PARAMS and KEY_VERIFY_PARAM are the extra keys that
     * ApkInfoUtil.startAccountApk writes; unlike the other keys, their values are lowercase.
     */
    const val KEY_MESSENGER = "key_messenger"
    const val KEY_EXTRA_PARAMS = "key_extra_params"
    const val KEY_PROCESS_TOKEN_PARAM = "KEY_PROCESS_TOKEN_PARAM"
    const val KEY_VERIFY_PARAM = "key_verify_param"
    const val KEY_SCENE_PARAM = "KEY_SCENE_PARAM"
    const val ON_JS_FINISH = "onJsFinish"
    const val SUCCESS = "success"
}
