/*
 * Sets an activity's requested screen orientation from the common UI config, which is read from
 * FinAppEnv inside the applet process and from FinAppClient elsewhere. applyOrientation limits
 * this to a fixed set of eight activity types, while configOrientation applies to whatever
 * activity it receives. configOrientation is also exposed to Java as a static method, and @Keep
 * keeps it through code shrinking.
 */
package com.syvonix.lib.applet.utils

import androidx.annotation.Keep
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.about.AboutAppletActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeLocationSettingActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeManageActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeSettingActivity
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.feedback.FeedBackBaseActivity
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerActivity
import com.syvonix.lib.applet.modules.store.FinAppletTypeInfoActivity
import com.syvonix.lib.applet.modules.webview.WebViewActivity
import kotlin.jvm.JvmStatic

object OrientationUtil {

    /**
     * Uses is-checks, so subclasses of the listed activities also match.
     */
    private fun shouldApplyOrientation(activity: BaseActivity): Boolean {
        return activity is AboutAppletActivity
                || activity is AppletScopeLocationSettingActivity
                || activity is AppletScopeManageActivity
                || activity is AppletScopeSettingActivity
                || activity is FeedBackBaseActivity
                || activity is FinAppletTypeInfoActivity
                || activity is MediaViewerActivity
                || activity is WebViewActivity
    }

    @JvmStatic
    @Keep
    fun configOrientation(activity: BaseActivity) {
        val orientation = if (FinAppEnv.isAppletProcess()) {
            FinAppEnv.finAppConfig.uiConfig.commonUISupportOrientation
        } else {
            // -3 when no config is available, so no orientation is requested below
            FinAppClient.finAppConfig?.uiConfig?.commonUISupportOrientation ?: -3
        }
        // For example, -3 from a missing client config fails this test and leaves the orientation
        // unchanged, while -1, 0 or 1 is passed straight to requestedOrientation.
        if (orientation > -2) {
            activity.requestedOrientation = orientation
        }
    }

    fun applyOrientation(activity: BaseActivity) {
        if (shouldApplyOrientation(activity)) {
            configOrientation(activity)
        }
    }
}
