/*
 * Config callback that starts a SingleReportTask when the loaded cache says reporting is allowed.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.modules.report.model.ReportConfigCache

internal class SingleReportConfigListener(
        private val task: SingleReportTask
) : ReportConfigManager.ReportConfigCallback {
    override fun onReportConfigLoaded(reportConfigCache: ReportConfigCache) {
        if (reportConfigCache.reportable) {
            task.invoke()
        }
    }
}
