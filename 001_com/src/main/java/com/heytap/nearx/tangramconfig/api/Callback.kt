/*
 * Delivers an asynchronous outcome, either a result or the failure's throwable.
 */
package com.heytap.nearx.tangramconfig.api

/**
 * Description: 回调 可用于异步环境获取结果
 */
interface Callback<Out> {

    fun onResult(result: Out)
    fun onFailure(throwable: Throwable)
}
