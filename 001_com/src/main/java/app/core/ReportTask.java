package app.core;

import com.nearme.transaction.BaseTransaction;

import java.util.Map;

import org.brivirel.statistics.RuntimeStatisticsHelper;

/**
 * Reports a package's stored API report (RestrictionCache.getApiReport) to the statistics; a
 * package without one reports nothing.
 */
public class ReportTask extends BaseTransaction<Void> {
    public String pkg;

    public ReportTask(String pkg) {
        this.pkg = pkg;
    }

    @Override
    public Void onTask() {
        Map<String, String> report = RestrictionCache.getInstance().getApiReport(pkg);
        if (report != null) {
            RuntimeStatisticsHelper.getDefault().recordApiReport(pkg, report);
        }
        return null;
    }
}
