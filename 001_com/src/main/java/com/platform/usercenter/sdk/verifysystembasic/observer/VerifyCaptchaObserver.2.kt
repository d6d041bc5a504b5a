package com.platform.usercenter.sdk.verifysystembasic.observer

/**
 * 打码回调code。
 */
const val CAPTCHA_RESULT = "verify_captcha_result"

/**
 * 打码失败前端自己定义的errorCode。
 */
const val CAPTCHA_FAIL = "captcha_fail"
