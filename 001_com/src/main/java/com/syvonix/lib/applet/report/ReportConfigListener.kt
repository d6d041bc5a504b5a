/*
 * Config callback that starts the delayed report task when the loaded cache marks reporting as
 * allowed.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.modules.report.model.ReportConfigCache

internal class ReportConfigListener(
    private val delayTask: ReportDelayTask,
) : ReportConfigManager.ReportConfigCallback {
    override fun onReportConfigLoaded(reportConfigCache: ReportConfigCache) {
        if (reportConfigCache.reportable) {
            delayTask.invoke()
        }
    }
}
