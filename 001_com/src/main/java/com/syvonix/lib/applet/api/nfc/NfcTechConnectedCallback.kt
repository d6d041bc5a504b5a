/*
 * Answers the isNFCTechConnected event with an ok result whose connected flag comes from the tag;
 * with a null callback it does nothing.
 */
package com.syvonix.lib.applet.api.nfc

import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.nfc.wrapper.TagOperations
import com.syvonix.lib.applet.interfaces.ICallback

internal class NfcTechConnectedCallback(private val callback: ICallback?) : (TagOperations<*>) -> Unit {

    override fun invoke(tag: TagOperations<*>) {
        callback?.onSuccess(apiOk("isNFCTechConnected")
                .put("connected", tag.isConnected))
    }
}
