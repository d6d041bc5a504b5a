package com.syvonix.lib.applet.subpackage

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.rest.model.Package

/** Hands the game entry package's unzip result on: success is the entry package as the only one. */
class GameEntryUnzipCallback(
    private val callback: FinCallback<List<Package>>,
    private val mainPkg: Package
) : FinCallback<Any> {
    override fun onSuccess(result: Any?) {
        callback.onSuccess(listOf(mainPkg))
    }

    override fun onError(code: Int, error: String?) {
        callback.onError(code, error)
    }

    override fun onProgress(status: Int, info: String?) {
        callback.onProgress(status, info)
    }
}
