/*
 * Uncaught-exception handler that reports crashes involving the runtime's own packages and then
 * decides how the crash continues. uncaughtException scans the stack, and at the first frame whose
 * class starts with one of three prefixes it sends a report built by buildCrashInfo, getCrashType
 * and getHapEngineInfo through a content provider call. A CardException is then only logged and
 * passed to the weakly held listener. Any other throwable goes to the handler that was default at
 * construction, or is rethrown when there was none.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.instant.card.CardStatusProvider;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.UndeclaredThrowableException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.brivirel.card.CardException;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;

public class RemoteCrashHandler2 implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "RemoteCrashHandler";

    public static final String KEY_CRASH_INFO = "crashInfo";

    public static final String KEY_CRASH_TYPE = "crashType";

    public static final String KEY_PKG_INFOS = "pkgInfos";

    /**
     * Captured in the constructor, so it is whichever handler was default before this one was
     * installed.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public final Context appContext;

    /**
     * Held weakly, so the handler does not keep the listener alive; a collected listener is simply
     * not notified.
     */
    public WeakReference<CrashListener> listenerRef;

    public RemoteCrashHandler2(Context context, CrashListener listener) {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.appContext = context.getApplicationContext();
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {
        // The loop breaks at the first matching frame, so a crash is reported at most once.
        for (StackTraceElement element : ex.getStackTrace()) {
            String className = element.getClassName();
            if (className.startsWith("com.nearme.instant")
                    || className.startsWith("a.a.a.")
                    || className.startsWith("org.brivirel.")) {
                // A failure while reporting is swallowed, so it cannot replace the original crash.
                try {
                    reportCrash(ex);
                } catch (Throwable t) {
                    // Ignore
                }
                break;
            }
        }

        // A CardException never reaches the default handler; it is logged and handed to the
        // listener instead.
        if (ex instanceof CardException) {
            Log.e(TAG, "suppress card sdk exception on host", ex);
            if (listenerRef != null) {
                CrashListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onCrash(ex);
                }
            }
        } else if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            rethrowCrash(ex);
        }
    }

    /**
     * Joins six fields with "$$": version code, statistics page name, statistic info dump, network
     * state name, full stack trace and the marker Finish, as in
     * "<code>$$<page>$$<info>$$<net>$$<trace>$$Finish". A missing provider contributes an empty
     * string, and any Exception makes the result null.
     */
    public final String buildCrashInfo(Throwable throwable) {
        String sb;
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             PrintStream printStream = new PrintStream(byteArrayOutputStream)) {
            throwable.printStackTrace(printStream);
            String errorLog = new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
            StatisticsProvider statisticsProvider =
                    ProviderManager.getDefault().getProvider("statistics");
            String previousPageName = statisticsProvider != null ? statisticsProvider.getStatPageName() : "";
            StatisticInfoProvider2 statisticInfoProvider =
                    ProviderManager.getDefault().getProvider("StatisticInfoProvider");
            String tpStatisticInfo = statisticInfoProvider != null ? statisticInfoProvider.dumpLog() : "";
            sb = AppUtil.getAppVersionCode(AppUtil.getAppContext())
                    + "$$" + previousPageName
                    + "$$" + tpStatisticInfo
                    + "$$" + NetworkUtil.getCurrentNetworkState(AppUtil.getAppContext()).getName()
                    + "$$" + errorLog
                    + "$$" + "Finish";
        } catch (Exception e) {
            e.printStackTrace();
            sb = null;
        }
        return sb;
    }

    /**
     * 展示的太多也没用，只显示类名
     */
    public final String getCrashType(Throwable throwable) {
        // Returns the text "null" for a null throwable, otherwise only the simple class name.
        if (throwable == null) {
            return "null";
        }
        return throwable.getClass().getSimpleName();
    }

    /**
     * Lists each engine as its package, then "-" and the mode name when a mode exists, then "#",
     * e.g. "a.b-X#c.d#". Empty package names are skipped, and no engines give an empty string.
     */
    public final String getHapEngineInfo() {
        Map<String, HapEngine> hapEngines = HapEngine.getHapEngines();
        if (hapEngines == null || hapEngines.isEmpty()) {
            return "";
        }

        String separator = "#";
        StringBuilder stringBuilder = new StringBuilder();
        for (String pkg : hapEngines.keySet()) {
            if (TextUtils.isEmpty(pkg)) {
                continue;
            }

            stringBuilder.append(pkg);

            HapEngine hapEngine = hapEngines.get(pkg);
            if (hapEngine != null) {
                HapEngine.Mode mode = hapEngine.getMode();
                if (mode != null) {
                    stringBuilder.append("-").append(mode.getName());
                }
            }

            stringBuilder.append(separator);
        }

        return stringBuilder.toString();
    }

    /**
     * Sends the three values in a Bundle through the provider's reportHostCrash call; crashInfo is
     * null when building it failed.
     */
    public final void reportCrash(Throwable ex) {
        String crashInfo = buildCrashInfo(ex);
        String throwableType = getCrashType(ex);
        String pkgInfos = getHapEngineInfo();
        Bundle extras = new Bundle();
        extras.putString(KEY_CRASH_INFO, crashInfo);
        extras.putString(KEY_CRASH_TYPE, throwableType);
        extras.putString(KEY_PKG_INFOS, pkgInfos);
        if (appContext != null) {
            Uri uri = Uri.parse(CardStatusProvider.CONTENT_CARD_STATUS_PROVIDER);
            appContext.getContentResolver().call(uri, "reportHostCrash", null,  extras);
        }
    }

    /**
     * Rethrows RuntimeExceptions and Errors unchanged and wraps any checked throwable in
     * UndeclaredThrowableException.
     */
    public final void rethrowCrash(@NonNull Throwable throwable) {
        if (RuntimeException.class.isAssignableFrom(throwable.getClass())) {
            throw (RuntimeException) throwable;
        }

        if (Error.class.isAssignableFrom(throwable.getClass())) {
            throw (Error) throwable;
        }

        throw new UndeclaredThrowableException(throwable);
    }

    /**
     * Replaces the weak listener reference; the previous listener is no longer notified.
     */
    public void setListener(CrashListener listener) {
        listenerRef = new WeakReference<>(listener);
    }
}
