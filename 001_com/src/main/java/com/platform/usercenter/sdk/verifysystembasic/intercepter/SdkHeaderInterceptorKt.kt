/*
 * Constants for SdkHeaderInterceptor: header names, the country JSON key and the charset name for
 * URL coding; JvmName fixes the Java facade class name.
 */
@file:JvmName("SdkHeaderInterceptorKt")

package com.platform.usercenter.sdk.verifysystembasic.intercepter

private const val TAG = "SdkHeaderInterceptor"
internal const val UTF_8 = "utf-8"
const val X_APP = "X-APP"
internal const val X_BUSINESS_SYSTEM = "X-BusinessSystem"
const val X_CONTEXT = "X-Context"
internal const val X_CLIENT_COUNTRY = "X-Client-Country"
internal const val EXT_MOBILE = "Ext-Mobile"
internal const val COUNTRY = "country"
