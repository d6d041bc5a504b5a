/*
 * Acts as a thread's uncaught-exception handler that reports some crashes to a content provider
 * and then either swallows them or passes them on. uncaughtException checks the thread name and
 * the stack frames, and for matching cases calls handleException. handleException captures the
 * full trace, updates a persisted crash record keyed by the trace's MD5, adds a header frame with
 * card, thread and version details, and sends the results in a Bundle through the provider's
 * "reportHostCrash" call. A CardException is then forwarded to the engine callback of the current
 * CardServiceWorker, which is held weakly and can be swapped through updateCardService. Exceptions
 * with no matching frame go to the previous handler, or are rethrown if there is none.
 */
package com.nearme.instant.platform.util.crash;

import app.core.v100800.AppContext;
import app.core.v100800.CardHolder;
import app.core.v100800.CardHost;
import app.core.v100800.CrashRecord;
import app.core.v100800.CrashRecorder;
import app.core.v100800.CrashStorage;
import app.core.v100800.ActionThread;
import app.core.v100800.DebugLogger;
import app.core.v100800.EngineMode;
import app.core.v100800.CardServiceProvider;
import app.core.v100800.Marker;
import app.core.v100800.Md5Utils;
import app.core.v100800.AppContextHolder;
import app.core.v100800.ProcessResolver;
import app.core.v100800.SdkVersion;
import app.core.v100800.ServiceRegistry;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.instant.xcard.ICardEngineCallback;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.UndeclaredThrowableException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.card.CardException;
import org.brivirel.card.impl.CardServiceWorker;
import org.brivirel.render.RootView;
import org.brivirel.render.jsruntime.JsThread;

public class RemoteCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Keys of the extras Bundle passed to "reportHostCrash", so the receiving provider must read
     * the same names.
     */
    public static final String CRASH_INFO = "crashInfo";
    public static final String HEADER_INFO = "headerInfo";
    public static final String CRASH_TYPE = "crashType";
    public static final String PKG_INFOS = "pkgInfos";
    public static final String TAG = "RemoteCrashHandler";
    /**
     * The trace text is wrapped between CRASH_SEPARATOR and CRASH_END_TAG. In the header, "|"
     * separates items within a section and "#" separates sections.
     */
    public static final String CRASH_SEPARATOR = "$$";
    public static final String CRASH_END_TAG = "$$Finish";
    public static final String CRASH_ITEM_SEPARATOR = "|";
    public static final String CRASH_HEADER_SEPARATOR = "#";
    public static final String INSTANT_APP_PACKAGE = "com.nearme.instant.platform";

    /**
     * The application context is stored so that the handler, which may live for the whole process,
     * does not keep an Activity alive.
     */
    private final Context mContext;
    private final UncaughtExceptionHandler mPreviousHandler;
    /**
     * Held weakly so the handler does not keep the worker alive; once the worker is collected,
     * CardException callbacks are dropped without notice.
     */
    private WeakReference<CardServiceProvider> mCrashCallbackRef;

    public RemoteCrashHandler(Context context, CardServiceProvider crashCallback, UncaughtExceptionHandler previousHandler) {
        mContext = context.getApplicationContext();
        mCrashCallbackRef = new WeakReference<>(crashCallback);
        mPreviousHandler = previousHandler;
        Log.d(TAG, this + ", previousHandler: " + previousHandler);
    }

    /**
     * Adds a synthetic first frame whose class name is the header string, so any later print of ex
     * starts with the header. For example, a 3-frame trace becomes [header, f0, f1, f2]. An empty
     * header leaves ex unchanged, and on any failure the original frames are restored.
     */
    private void appendStackTrace(Throwable ex, String stackTraces) {
        if (TextUtils.isEmpty(stackTraces)) {
            return;
        }

        StackTraceElement[] exTrace = ex.getStackTrace();
        StackTraceElement[] traceItems;
        try {
            final int appendTracesLength = 1;
            final int stackTracesLength = appendTracesLength + exTrace.length;
            traceItems = new StackTraceElement[stackTracesLength];
            for (int i = 0; i < stackTracesLength; ++i) {
                if (i == 0) {
                    traceItems[i] = new StackTraceElement(stackTraces, "", "", 0);
                } else {
                    traceItems[i] = exTrace[i - appendTracesLength];
                }
            }
            ex.setStackTrace(traceItems);
        } catch (Exception e) {
            ex.setStackTrace(exTrace);
        }
    }

    /**
     * Builds "<hostVersionCode>$$$$$$<processName>$$<trace>$$Finish". If a lookup throws, it
     * returns null, and that null is still put into the Bundle by handleException.
     */
    private String formatStaticsCrashInfo(String crashInfo) {
        try {
            Marker statistics = (Marker) ServiceRegistry.instance.get("statistics");
            int versionCode = AppContext.getVersionCode(AppContext.get());
            String processName = ProcessResolver.resolve(AppContext.get()).getName();
            return versionCode + "$$$$$$" + processName + CRASH_SEPARATOR
                    + crashInfo + CRASH_END_TAG;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The header is built in this order: an optional card section ending in "#", an optional
     * "destroyed:X#" section, then "version:...|hostVerName|hostVerCode|sdkName|sdkCode", an
     * optional "#sct:scene|timestamp", and finally "#threadName|threadId". If anything throws, the
     * method returns "".
     */
    private String generateSuffixException(Thread thread, @Nullable CrashRecord recorder) {
        String infoCombo = "";
        try {
            StringBuilder infoBuilder = new StringBuilder();
            String cardInfo = getCardInfoIfJsThread(thread);
            if (!TextUtils.isEmpty(cardInfo)) {
                infoBuilder.append(cardInfo).append(CRASH_HEADER_SEPARATOR);
            }

            if (thread instanceof ActionThread) {
                infoBuilder.append("destroyed:");

                Reference<CardHost> callbackRef = ((ActionThread) thread).callbackRef;
                String isDestroyed;
                // Destroyed codes: "-1" means there is no reference, "-2" means the referent is
                // gone or is not a RootView, "0" means the RootView is destroyed, and "1" means it
                // is alive.
                if (callbackRef == null) {
                    Log.e("RenderActionManager", "isDestroyed: callback is null");
                    isDestroyed = "-1";
                } else {
                    CardHost callback = callbackRef.get();
                    if (callback instanceof RootView) {
                        Log.e("RenderActionManager", "card isDestroyed~~");
                        isDestroyed = ((RootView) callback).isDestroyed() ? "0" : "1";
                    } else {
                        isDestroyed = "-2";
                    }
                }
                infoBuilder.append(isDestroyed).append(CRASH_HEADER_SEPARATOR);
            }

            infoBuilder.append("version:10.8.0")
                    .append(CRASH_ITEM_SEPARATOR);
            String versionName = "";

            PackageManager packageManager = AppContext.get().getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(INSTANT_APP_PACKAGE, 0);
                versionName = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            infoBuilder.append(versionName).append(CRASH_ITEM_SEPARATOR);

            // Stays -1 in the header when the package lookup fails, for example when that package
            // is not installed.
            int versionCode = -1;
            packageManager = AppContext.get().getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(INSTANT_APP_PACKAGE, 0);
                versionCode = (int) packageInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            infoBuilder.append(versionCode).append(CRASH_ITEM_SEPARATOR);

            infoBuilder.append(SdkVersion.getVersionName()).append(CRASH_ITEM_SEPARATOR);
            infoBuilder.append(SdkVersion.getVersionCode());

            if (recorder != null) {
                infoBuilder.append(CRASH_HEADER_SEPARATOR).append("sct:").append(recorder.sceneType).append(CRASH_ITEM_SEPARATOR);
                infoBuilder.append(recorder.timestamp);
            }

            instantThreadName(thread, infoBuilder);

            infoCombo = infoBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoCombo;
    }

    private static void instantThreadName(final Thread thread, final StringBuilder infoBuilder) {
        //附带线程
        String threadName = thread.getName();
        infoBuilder.append(CRASH_HEADER_SEPARATOR).append(threadName).append(CRASH_ITEM_SEPARATOR).append(thread.getId());
    }


    /**
     * Returns non-empty text only for a JsThread that carries card or page details; for every
     * other thread it returns "".
     */
    @NonNull
    private static String getCardInfoIfJsThread(Thread thread) {
        String cardInfo = "";
        if (thread instanceof JsThread) {
            JsThread jsThread = (JsThread) thread;
            CardHolder cardHolder = jsThread.cardHolder;
            if (cardHolder != null) {
                if (null != cardHolder.getInfo()) {
                    // Both the card id and its directory are followed by "|", so the page name can
                    // be appended straight after them.
                    cardInfo = cardHolder.getInfo().info.cardId + CRASH_ITEM_SEPARATOR + cardHolder.getInfo().cardDir.getPath() + CRASH_ITEM_SEPARATOR;
                }
            }
            if (jsThread.pageInfo != null) {
                cardInfo = DebugLogger.newBuilder(cardInfo, CRASH_ITEM_SEPARATOR).append(jsThread.pageInfo.pageName).toString();
            }
        }
        return cardInfo;
    }

    /**
     * Prints the trace, including its causes, into memory and decodes it as UTF-8. On failure it
     * returns "", and that empty string is then hashed and reported.
     */
    private String getCrashInfo(Throwable ex) {
        String crashInfo = "";
        try (final ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            try (PrintStream printStream = new PrintStream(bos)) {
                ex.printStackTrace(printStream);
                byte data[] = bos.toByteArray();

                crashInfo = new String(data, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return crashInfo;
    }

    private String getCrashType(Throwable ex) {
        if (ex == null)
            return "null";
        return ex.getClass().getSimpleName();
    }

    /**
     * Writes "name-mode#" for each non-empty key, or "name#" when no holder or state is present.
     * For example, "a" in mode "x" and "b" without a state give "a-x#b#", in the map's iteration
     * order.
     */
    private String getPkgInfos() {
        StringBuilder builder = new StringBuilder();
        ConcurrentHashMap<String, AppContextHolder> instances = AppContextHolder.instances;
        if (instances == null || instances.isEmpty()) {
            return "";
        }
        for (String entry : instances.keySet()) {
            if (TextUtils.isEmpty(entry)) {
                continue;
            }

            builder.append(entry);
            if (instances.get(entry) != null) {
                // The map is re-read with get because another thread may remove the entry between
                // the key scan and this lookup.
                EngineMode engineMode = instances.get(entry).state;
                if (engineMode != null) {
                    builder.append("-").append(engineMode.name);
                }
            }
            builder.append(CRASH_HEADER_SEPARATOR);
        }

        return builder.toString();
    }

    /**
     * The trace is captured before appendStackTrace changes ex, so the MD5 and the statistics text
     * never include the header frame.
     */
    private void handleException(Thread thread, Throwable ex) {
        String crashInfo = getCrashInfo(ex);
        DebugLogger.log("crash info:", crashInfo, TAG);
        CrashRecord recorder = null;
        try {
            String traceMd5 = Md5Utils.md5Hex(crashInfo);
            recorder = CrashRecorder.readRecord();
            Log.w("ExceptionCleanUpHandler", "recorder: " + recorder + " traceMd5: " + traceMd5);
            // When a stored record exists but has a different MD5, storage is cleared and nothing
            // is saved. The old record is still passed to the header, so "sct" shows the previous
            // scene.
            if (recorder != null && !TextUtils.equals(traceMd5, recorder.traceMd5)) {
                // a different crash than the stored one: drop the old record instead of saving
                Log.w("ExceptionCleanUpHandler", "crashInfo not match. clear old crash info");
                CrashStorage.clear();
            } else {
                if (recorder == null) {
                    // A first occurrence starts a new record with the arguments (1, 0L, md5)
                    // before it is saved.
                    recorder = new CrashRecord(1, 0L, traceMd5);
                }
                // Uses the thread running the handler, which for uncaught exceptions is the
                // failing thread. A crash on any other kind of thread is neither saved nor
                // cleared.
                if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                    CrashRecorder.saveMainThreadRecord(recorder);
                } else if (Thread.currentThread() instanceof JsThread) {
                    CrashRecorder.saveJsThreadRecord(recorder, (JsThread) thread);
                }
            }
        } catch (Exception ignore) {
            // 无所谓错误,仅用于状态记录而已.
            ignore.printStackTrace();
            // Clearing the record on any failure makes the header leave out the "sct" section.
            recorder = null;
        }

        String headerInfo = generateSuffixException(thread, recorder);
        DebugLogger.log("headerInfo:", headerInfo, TAG);
        appendStackTrace(ex, headerInfo);
        String statisInfo = formatStaticsCrashInfo(crashInfo);
        String crashType = getCrashType(ex);
        String pkgInfos = getPkgInfos();

        int versionCode = AppContext.getVersionCode(AppContext.get());
        Context context = AppContext.get();
        // The host version name is cached in a static field, so later crashes in this process skip
        // the package lookup.
        if (TextUtils.isEmpty(AppContext.versionName)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                AppContext.versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String versionName = AppContext.versionName;

        Bundle extras = new Bundle();
        extras.putString(RemoteCrashHandler.CRASH_INFO, statisInfo);
        extras.putString(RemoteCrashHandler.HEADER_INFO, headerInfo);
        extras.putString(RemoteCrashHandler.CRASH_TYPE, crashType);
        extras.putString(RemoteCrashHandler.PKG_INFOS, pkgInfos);
        extras.putString("E_c_verName", "10.8.0");
        extras.putString("E_h_verCode", String.valueOf(versionCode));
        extras.putString("E_h_verName", versionName);
        extras.putString("E_sdk_verName", SdkVersion.getVersionName());
        extras.putString("E_sdk_verCode", SdkVersion.getVersionCode() + "");

        ContentProviderClient providerClient = null;
        if (mContext != null) {
            try {
                String providerAuthority = "content://com.nearme.instant.card.status/*";
                // The unstable client means the death of the provider's process does not take this
                // process down with it. The client is released in finally even if the call throws.
                providerClient = mContext.getContentResolver().acquireUnstableContentProviderClient(Uri.parse(providerAuthority));
                if (providerClient != null) {
                    providerClient.call("reportHostCrash", null, extras);
                    Log.e(TAG, "reportHostCrash", ex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (providerClient != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        providerClient.release();
                    } else {
                        providerClient.release();
                    }
                }
            }
        }
    }

    /**
     * Unchecked throwables are rethrown as they are. Checked ones are wrapped, because
     * uncaughtException cannot declare them.
     */
    private void rethrow(@NonNull Throwable ex) {
        if (RuntimeException.class.isAssignableFrom(ex.getClass())) {
            throw (RuntimeException) ex;
        } else if (Error.class.isAssignableFrom(ex.getClass())) {
            throw (Error) ex;
        } else {
            throw new UndeclaredThrowableException(ex);
        }
    }

    /**
     * The checks run in this order: a thread-name match is reported and swallowed; a stack-frame
     * match is reported once; any CardException is forwarded and swallowed, frame match or not; a
     * frame match is then swallowed; everything else is delegated.
     */
    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {
        Log.e(TAG, "uncaughtException"
                        + "  origin handler: " + thread.getUncaughtExceptionHandler() + " this: " + this);
        String name = thread.getName();
        // Threads with this name prefix are always reported and then swallowed, whatever frames
        // the trace holds.
        if (name.startsWith("QA_Fresco")) {
            try {
                handleException(thread, ex);
            } catch (Throwable e) {
            }
            return;
        }

        boolean isOnSdkTrace = false;
        // Scanning stops at the first frame whose class has a matching prefix, so each crash is
        // reported at most once.
        for (StackTraceElement traceElement : ex.getStackTrace()) {
            String className = traceElement.getClassName();
            if (className.startsWith("com.nearme.instant")
                    || className.startsWith("a.a.a.")
                    || className.startsWith("org.brivirel.")) {
                isOnSdkTrace = true;
                try {
                    handleException(thread, ex);
                } catch (Throwable e) {

                }
                break;
            }
        }

        if (ex instanceof CardException) {
            Log.e(TAG, "suppress card sdk exception on host", ex);
            if (mCrashCallbackRef != null) {
                CardServiceProvider crashCallback = mCrashCallbackRef.get();
                if (crashCallback != null) {
                    // The provider must be a CardServiceWorker; any other implementation throws
                    // ClassCastException here.
                    CardServiceWorker worker = (CardServiceWorker) crashCallback;
                    Log.e("CardServiceWorker", "SDK crash", ex);
                    ICardEngineCallback engineCallback = worker.cardEngineCallback;
                    if (engineCallback != null) {
                        if (ex instanceof CardException) {
                            engineCallback.onInitFailure(((CardException) ex).getCode(), ex);
                        } else {
                            engineCallback.onInitFailure(0, ex);
                        }
                    }
                }
            }
            return;
        }

        // Returning without delegating lets the failing thread end without the previous handler
        // running, so the process is not terminated for this crash.
        if (isOnSdkTrace) {
            Log.e(TAG, "intercept exception.");
            return;
        }

        if (!isOnSdkTrace) {
            if (mPreviousHandler != null) {
                mPreviousHandler.uncaughtException(thread, ex);
            } else {
                rethrow(ex);
            }
        }
    }

    /**
     * Replaces the weak reference so that later CardException callbacks reach the new worker.
     */
    public void updateCardService(CardServiceProvider crashCallback) {
        mCrashCallbackRef = new WeakReference<>(crashCallback);
    }
}
