package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.interfaces.ICallback

/** chooseVideo failed to copy or read the picked video: the page gets a plain failure, as MediaErrorHandler gives. */
internal class ChooseVideoFailure(
    private val callback: ICallback
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        callback.onFail()
    }
}
