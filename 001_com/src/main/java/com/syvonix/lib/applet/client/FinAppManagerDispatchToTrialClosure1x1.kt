/*
 * Handles a trial-launch failure reported as a code, title, message and app-error flag. It builds
 * an Error, tells the manager the applet failed to load, and then opens the type-info screen for
 * the outer closure's appId with that error.
 */
package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.main.startFinAppletTypeInfoActivity

import kotlin.jvm.functions.Function4

internal class FinAppManagerDispatchToTrialClosure1x1(
    private val outer: FinAppManagerDispatchToTrialClosure
) : Function4<Int, String, String, Boolean, Unit> {

    override fun invoke(code: Int, title: String, message: String, isAppError: Boolean) {
        // The message argument is used only when isAppError is true. Otherwise an empty string is
        // passed in its place.
        val error =
            if (isAppError) {
                com.syvonix.lib.applet.model.Error(code, title, message)
            } else {
                com.syvonix.lib.applet.model.Error(code, title, "")
            }
        outer.manager.onAppletLoadFail(outer.appId, code, error.message.orEmpty())
        outer.context.startFinAppletTypeInfoActivity(
            outer.appId,
            error
        )
    }
}
