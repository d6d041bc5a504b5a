/*
 * Holds the keys the executor and the container fragment share for JS arguments, Bundle entries
 * and the fragment result, plus a mutable fallback Country.
 */
@file:JvmName("GetSupportCountryExecutorKt")

package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import com.platform.usercenter.sdk.verifysystembasic.data.Country

internal const val OPEN_COUNTRY_LIST_PAGE = "openCountryListPage"
internal const val GET_COUNTRY_BY_AREA = "getCountryByArea"
internal const val IS_LAUNCHER_PAGE_IN_MODAL = "isLauncherPageInModal"
internal const val JS_AREA = "jsArea"
internal const val COUNTRY_CALLBACK_KEY = "COUNTRY_CALLBACK_KEY"
internal const val CODE_CALLBACK_KEY = "code"
internal const val MESSAGE_CALLBACK_KEY = "message"

internal const val IS_LAUNCH_KEY = "IS_LAUNCH_KEY"
internal var DEFAULT_COUNTRY = Country("China", "CN", "+86")
