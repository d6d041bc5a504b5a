package com.heytap.nearx.tangramconfig.business

import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo

/**
 * Receives a JSON config: the raw text, then the parsed object or list; [onError] with code -1
 * when the file is empty or cannot be read or parsed.
 */
abstract class AbsJSonCallBack<T> {
    open fun onOriginData(json: String, info: ConfigVersionInfo) {}
    open fun onConfigData(data: T, info: ConfigVersionInfo) {}
    open fun onConfigDataList(data: List<T>, info: ConfigVersionInfo) {}
    open fun onError(code: Int, e: Throwable?) {}
}
