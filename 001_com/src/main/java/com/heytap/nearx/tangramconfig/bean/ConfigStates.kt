@file:JvmName("ConfigStates")

package com.heytap.nearx.tangramconfig.bean

/**
 * Config trace states: 0 new, 1 loaded from the local copy, 10 checking, 20 new version found,
 * 40 loading, 101 updated, -8 removed by the server, 200 failed.
 */
fun Int.isExist(): Boolean = this == 1 || this == 101

fun Int.isSuccess(): Boolean = this == 101

fun Int.isFailed(): Boolean = this == 200 || this == -8

@JvmName("isExistState")
fun isExist(state: Int): Boolean = state.isExist()

@JvmName("isSuccessState")
fun isSuccess(state: Int): Boolean = state.isSuccess()

@JvmName("isFailedState")
fun isFailed(state: Int): Boolean = state.isFailed()
