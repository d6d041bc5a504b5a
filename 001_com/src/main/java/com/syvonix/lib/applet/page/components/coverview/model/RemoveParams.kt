package com.syvonix.lib.applet.page.components.coverview.model

/** What the page hands over to remove a cover. */
class RemoveParams {
    var viewId: String = ""
}
