/*
 * Crash handler that wraps whichever default handler existed when it was constructed. It prints
 * the trace, then joins the app version code, the statistics page, the process name, a version
 * dump and the network state into a "$$"-separated base string. The base string is reported and
 * logged together with the exception message. Next it either stores the base string through
 * CrashReportUtil or adds it as an extra top stack frame. Finally it hands the crash to the
 * previous handler unless shouldIgnore filters it out.
 */
package app.core;

import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    public boolean saveToStorage = false;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public UncaughtExceptionHandler(boolean saveToStorage) {
        this.saveToStorage = saveToStorage;
        // Read in the constructor, so it is the handler that was default before this one is
        // installed.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Only an IllegalArgumentException whose joined string contains the ActivityRecord phrase is
     * ignored. Such a crash is logged and not passed to the previous handler.
     */
    public final boolean shouldIgnore(Thread thread, Throwable ex, String processedExceptionStr) {
        if (TextUtils.isEmpty(processedExceptionStr)) {
            return false;
        }
        if (processedExceptionStr.contains("ActivityRecord not found for")
                && ex instanceof IllegalArgumentException) {
            LogUtility.e("CRASH", processedExceptionStr);
            return true;
        }
        return false;
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Printed first, before any stack rewrite below.
        ex.printStackTrace();
        String errStr = ex.getMessage();
        try {

            // A missing provider leaves its part of the string empty.
            StatisticsProvider statisticsProvider = (StatisticsProvider) ProviderManager.getDefault()
                    .getProvider("statistics");
            String pageName = "";
            if (statisticsProvider != null) {
                pageName = statisticsProvider.getStatPageName();
            }

            StatisticInfoProvider2 statisticInfoProvider = (StatisticInfoProvider2) ProviderManager.getDefault()
                    .getProvider("StatisticInfoProvider");
            String versionInfo = "";
            if (statisticInfoProvider != null) {
                versionInfo = statisticInfoProvider.dumpLog();
            }
            // Gives "<code>$$<page>$$<process>$$<dump>$$<network>", and errStr becomes that plus
            // "$$<message>$$Finish". A null message appears as "null".
            String errResStr = "" + AppUtil.getAppVersionCode(AppUtil.getAppContext()) + "$$"
                    + pageName + "$$" + ProcessUtils.getCurrentProcessName()
                    + "$$" + versionInfo
                    + "$$" + NetworkUtil.getCurrentNetworkState(AppUtil.getAppContext()).getName();
            errStr = errResStr + "$$" + errStr + "$$" + "Finish";

            StatisticsHelper.getInstance().reportCrash(errStr, ex, thread);

            LogUtility.e("Crash", errStr);

            if (saveToStorage) {
                CrashReportUtil.putValue(
                        AppUtil.getAppContext(), "baseInfo", errResStr);
            } else {
                // 将基础信息作为首个栈帧插入异常堆栈
                StackTraceElement[] elements = ex.getStackTrace();
                if (elements != null && elements.length >= 0) {
                    try {
                        int totalLength = elements.length + 1;
                        StackTraceElement[] writeElements = new StackTraceElement[totalLength];
                        for (int i = 0; i < totalLength; i++) {
                            if (i == 0) {
                                writeElements[i] = new StackTraceElement(errResStr, "", "", 0);
                            } else {
                                writeElements[i] = elements[i - 1];
                            }
                        }
                        ex.setStackTrace(writeElements);
                    } catch (Exception e) {
                        // If building the new array fails, the original trace is put back.
                        ex.setStackTrace(elements);
                    }
                }
            }
            // With no earlier handler, nothing runs after reporting.
            if (defaultHandler != null) {
                if (!shouldIgnore(thread, ex, errStr)) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        } catch (Exception uee) {
            uee.printStackTrace();
        }
    }
}
