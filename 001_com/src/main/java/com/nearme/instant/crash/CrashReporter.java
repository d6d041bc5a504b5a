/*
 * Installs crash handling for the app, except in debuggable builds. registerCrashHandler gives the
 * main-looper wrapper a listener. The listener renders each caught throwable's stack trace to a
 * string and swallows the crash only when it matches one of two known patterns; every other crash
 * is rethrown. scheduleBuglyInit queues a timed task through CtaManager that checks whether
 * reporting is enabled and installs a default uncaught-exception handler, and static flags record
 * that this has run.
 */
package com.nearme.instant.crash;

import app.core.CrashReportUtil;
import app.core.CtaManager;
import app.core.UncaughtExceptionHandler;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.brivirel.common.utils.TimeLogUtil;

public class CrashReporter {

    /**
     * Set only when initBugly runs. scheduleBuglyInit checks it to skip queueing, but it stays
     * false until the queued task actually executes.
     */
    public static boolean initialized = false;
    /**
     * Holds the result of CrashReportUtil.check; it is passed to the default handler and read back
     * through isReportEnabled.
     */
    public static boolean reportEnabled;

    public static boolean shouldIgnoreCrash(Thread t, Throwable e, String crashStr) {
        return matchesIgnoredCrash(t, e, crashStr);
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    /**
     * Each pattern needs both the message text and the exception type to match. A null or empty
     * crashStr, as when rendering the trace failed, matches neither.
     */
    public static boolean matchesIgnoredCrash(Thread t, Throwable e, String crashStr) {
        // ClassNotFoundException for an empty class name
        if (!TextUtils.isEmpty(crashStr) && crashStr.contains("Didn't find class \"\"") &&
                e instanceof ClassNotFoundException) {
            return true;
        }
        // java.lang.IllegalArgumentException: Missing android.support.FILE_PROVIDER_PATHS meta-data
        if (!TextUtils.isEmpty(crashStr) && crashStr.contains("Missing android.support.FILE_PROVIDER_PATHS meta-data")
                && e instanceof IllegalArgumentException) {
            return true;
        }
        TextUtils.isEmpty(crashStr);

        return false;
    }

    public static void initBugly(Context context, String crashReportId) {
        initialized = true;

        // The flag is computed first because the new default handler takes it as a constructor
        // argument.
        reportEnabled = CrashReportUtil.check(context, crashReportId);
        Thread.setDefaultUncaughtExceptionHandler(
                new UncaughtExceptionHandler(reportEnabled));
    }

    /**
     * The context is used only for the debuggable check; the queued task fetches the application
     * context itself.
     */
    public static void scheduleBuglyInit(final Context context, final String crashReportId) {
        if (AppUtil.isDebuggable(context)) {
            return;
        }

        if (initialized) {
            return;
        }

        CtaManager.getInstance().execute(() -> initBuglyTimed(crashReportId));
    }

    public static void registerCrashHandler(Context context) {
        if (AppUtil.isDebuggable(context)) {
            return;
        }

        MainLooperCrashHandler.install(new MainLooperCrashHandler.CrashListener() {
            @Override
            public boolean handleCrash(Thread t, Throwable e) {
                e.printStackTrace();

                // 异常信息
                String crashStr = null;
                ByteArrayOutputStream baos = null;
                PrintStream ps = null;
                try {
                    // The trace is printed into memory and decoded as UTF-8 so the ignore rules
                    // can search its text. If this throws, crashStr stays null and the crash is
                    // not ignored.
                    baos = new ByteArrayOutputStream();
                    ps = new PrintStream(baos);
                    e.printStackTrace(ps);
                    byte[] data = baos.toByteArray();
                    crashStr = new String(data, "UTF-8");

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (ps != null) {
                        try {
                            ps.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // 处理忽略上报的崩溃
                if (shouldIgnoreCrash(t, e, crashStr)) {
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Wraps initBugly in a microsecond trace so its cost is logged under that label.
     */
    public static void initBuglyTimed(final String crashReportId) {
        TimeLogUtil.beginTrace(TimeLogUtil.Unit.Micro);
        initBugly(AppUtil.getAppContext(), crashReportId);
        TimeLogUtil.endTrace("initBugly");
    }
}
