package com.syvonix.lib.applet.api.canvas

import com.syvonix.lib.applet.api.apiOk
import java.io.File

internal class TempFileCallback(
    private val action: CanvasToTempFileAction
) : (File) -> Unit {

    override fun invoke(dstFile: File) {
        // Does nothing when the action was created without a callback.
        action.callback?.let {
            val dataObj = apiOk(action.event)
            dataObj.put("tempFilePath", "finfile://${dstFile.name}")
            it.onSuccess(dataObj)
        }
    }
}
