/*
 * Handles preload requests whose URI parses to type 1 by installing either an app package or a
 * card, and reports the outcome only through the Callback2, with status codes 2 for an invalid
 * URI, 0 for already present or installed, 3 for timeout, or the install's own status code.
 * onReceive validates the URL and picks the card or app path from the EXTRA_KEY_CARD_MODE tag.
 * Each path that starts an install first marks the package loading in PreloadManager2. It then
 * posts a TimeoutTask to the inherited mHandler, delayed by INSTALL_TIMEOUT, and whichever of the
 * install result or the timeout handles the request also marks it done.
 */
package org.brivirel.dispatch.responder.preload;

import app.core.AppSettings2;
import app.core.CardStatParamsHelper;
import app.core.PreloadCallbacks;
import app.core.PreloadManager2;
import app.core.PreloadParamsUtil;
import app.core.PreloadTask;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.common.proguard.annotations.DoNotProGuard;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.brivirel.card.api.CardInstallManagerProvider;
import org.brivirel.card.api.distribution.CardInstallListener;
import org.brivirel.card.api.distribution.CardInstallProvider;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.Source;

@DoNotProGuard
public class AppPreloadResponder extends BasePreloadResponder {

    /**
     * Passed as the last argument of isCardReady when checking whether a card can be answered at
     * once.
     */
    public static final String PLAT_CHECK_UPDATE = "plat_check_update";

    /**
     * Returns 0 on every branch, so callers learn the outcome only from the callback.
     */
    private int preloadApp(CardStatParamsHelper.ParsedUri parsedUri, String pkgName,
                           final PreloadCallbacks.Callback2 callback, String sourceType) {
        Source source = new Source();
        source.setPackageName(pkgName);
        source.setType(sourceType);
        final String pkg = parsedUri.getPackage();
        // An empty package is rejected with code 2 before any loading state is set, so no markDone
        // is needed.
        if (TextUtils.isEmpty(pkg)) {
            callback.onResult(2, "invalid uri:" + parsedUri.getRawUri());
            return 0;
        }

        final AppSettings2 appSettings = AppSettings2.getInstance();

        int installState = appSettings.getInstallState(pkg);
        // Install state 2 is answered as success (0) at once, without registering a listener or
        // scheduling an install.
        if (installState == 2) {
            callback.onResult(0, PreloadTask.RESULT_NAMES[0]);
            return 0;
        } else {
            PreloadManager2.markLoading(pkg, "");//状态初始化
            // The install is scheduled only after the listener is registered and the timeout posted.

            TimeoutTask<AppSettings2.InstallListener2> timeoutTask = new TimeoutTask<AppSettings2.InstallListener2>() {
                @Override
                public void run() {
                    // Runs on the handler's thread after INSTALL_TIMEOUT, and unregisters the
                    // listener through the task's listener field.
                    callback.onResult(3, "preload timeout");
                    appSettings.removeInstallListener(listener, pkg, null);
                    PreloadManager2.markDone(pkg, "");//状态初始化
                }
            };

            AppSettings2.InstallListener2 installListener =
                    new AppSettings2.InstallListener2() {
                        @Override
                        public void onInstallResult(String packageName, String f, int statusCode, int errorCode) {
                            // Removal matches messages by both what and obj, so only this
                            // request's timeout is cancelled; other pending preloads keep theirs.
                            mHandler.removeMessages(MESSAGE_INSTALL_TIMEOUT, timeoutTask);
                            // Unregisters with the packageName and f reported in the result, not
                            // with the pkg and null used when registering.
                            appSettings.removeInstallListener(this, packageName, f);
                            PreloadManager2.markDone(pkg, "");//状态初始化
                            callback.onResult(statusCode, "onInstallResult:" + packageName + ", statusCode:" +
                                    statusCode + ", errorCode:" + errorCode);
                        }
                    };
            appSettings.addInstallListener(installListener, pkg, null);
            // The task is built before the listener exists, so the field is filled here, before
            // the message is posted, so run() never sees it null.
            timeoutTask.listener = installListener;
            Message msg = mHandler.obtainMessage(MESSAGE_INSTALL_TIMEOUT, timeoutTask);
            mHandler.sendMessageDelayed(msg, INSTALL_TIMEOUT);
            appSettings.scheduleInstall(pkg, null, source);
            return 0;
        }
    }

    private int preloadCard(CardStatParamsHelper.ParsedUri parsedUri, String pkgName,
                            final PreloadCallbacks.Callback2 callback, String sourceType) {
        Source source = new Source();
        source.setPackageName(pkgName);
        source.setType(sourceType);

        final String pkg = parsedUri.getPackage();
        final String pkgCard = parsedUri.getPath();

        // Needs both a package and a card path other than "/"; for example a URI whose path is
        // exactly "/" is answered with code 2 and "invalid card uri:" plus the raw URI.
        if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(pkgCard) && !TextUtils.equals("/",
                pkgCard)) {
            CardInstallProvider cardInstallProvider =
                    (CardInstallProvider) ProviderManager.getDefault().getProvider("CardInstallProvider");
            // A card that is already ready reports 0 at once and never marks loading, so no
            // markDone follows.
            if (cardInstallProvider.isCardReady(pkg, pkgCard, false, PLAT_CHECK_UPDATE)) {
                callback.onResult(0, PreloadTask.RESULT_NAMES[0]);
                return 0;
            }
            //状态初始化
            PreloadManager2.markLoading(pkg, pkgCard);

            // Unlike the app path, the timeout has no listener to unregister here, so a shared flag
            // lets only the first of the timeout and the install result call the callback.
            final AtomicBoolean finished = new AtomicBoolean(false);
            // Declared final so the install listener below can name it when removing the pending
            // timeout message.
            final TimeoutTask<AppSettings2.InstallListener2> timeoutTask = new TimeoutTask<AppSettings2.InstallListener2>() {
                @Override
                public void run() {
                    if (!finished.compareAndSet(false, true)) {
                        return;
                    }
                    callback.onResult(3, "preload timeout");
                    PreloadManager2.markDone(pkg, pkgCard);//状态初始化
                }
            };

            CardInstallManagerProvider cardInstallProvider1 = (CardInstallManagerProvider)
                    ProviderManager.getDefault().getProvider("CardInstallManagerProvider");
            // Here the install is scheduled before the timeout is posted, so a result delivered
            // during this call finds no message to remove; the later timeout then returns early
            // because the flag is already set.
            cardInstallProvider1.scheduleInstallCard(pkg, pkgCard, null, new CardInstallListener() {
                @Override
                public void onInstallFail(String packageName, int statusCode, int errorCode,
                                          String msg) {
                    // The message is removed before the flag check, so a pending timeout is
                    // dropped even when this call returns early.
                    mHandler.removeMessages(MESSAGE_INSTALL_TIMEOUT, timeoutTask);
                    if (!finished.compareAndSet(false, true)) {
                        return;
                    }
                    callback.onResult(statusCode, "onInstallResult:" + packageName + ", statusCode:" +
                            statusCode + ", errorCode:" + errorCode);
                    PreloadManager2.markDone(pkg, pkgCard);//状态初始化
                }

                @Override
                public void onInstallSuccess(String packageName, String packagePath) {
                    mHandler.removeMessages(MESSAGE_INSTALL_TIMEOUT, timeoutTask);
                    if (!finished.compareAndSet(false, true)) {
                        return;
                    }
                    // Success always reports status 0, and the message text fixes errorCode at -1.
                    callback.onResult(0, "onInstallResult:" + packageName + ", statusCode:0, errorCode:-1");
                    // Resets with the requested card path used in initCardState, not the
                    // packagePath from the result.
                    PreloadManager2.markDone(pkg, pkgCard);//状态初始化
                }
            });

            Message msg = mHandler.obtainMessage(MESSAGE_INSTALL_TIMEOUT, timeoutTask);
            mHandler.sendMessageDelayed(msg, INSTALL_TIMEOUT);

            return 0;
        } else {
            callback.onResult(2, "invalid card uri:" +
                    parsedUri.getRawUri());
            return 0;
        }
    }

    @Override
    public boolean match(String url, Map<String, String> headers) {
        CardStatParamsHelper.ParsedUri parsedUri = CardStatParamsHelper.parse(url);
        // Accepts only type 1 URIs whose headers are not a card preload as judged by
        // PreloadParamsUtil.
        return parsedUri.getType() == 1 && !PreloadParamsUtil.isCardPreload(headers);
    }

    @Override
    public int onReceive(Context context, String url, Map<String, String> headers, Map<String,
            String> tags, Map<String, String> query, Map<String, String> settings, String pkgName,
                         long timeout, String traceId, PreloadCallbacks.Callback2 callback) {
        // A non-zero errCode also indexes RESULT_NAMES; an empty URL gives 3, so the callback gets
        // RESULT_NAMES[3] and 3 is returned.
        int errCode = checkRequest(url);
        // Null when the tag is absent, and then passed on as the Source type.
        String sourceType = tags.get("EXTRA_SOURCE_TYPE");
        if (errCode != 0) {
            callback.onResult(errCode, PreloadTask.RESULT_NAMES[errCode]);
            return errCode;
        } else {
            CardStatParamsHelper.ParsedUri parsedUri = CardStatParamsHelper.parse(url);
            // Card mode needs the tag to parse as true, ignoring case: "TRUE" picks the card path,
            // while "yes" or a missing tag picks the app path.
            if (tags.containsKey("EXTRA_KEY_CARD_MODE") && Boolean.parseBoolean(tags.get
                    ("EXTRA_KEY_CARD_MODE"))) {
                return preloadCard(parsedUri, pkgName, callback, sourceType);
            } else {
                return preloadApp(parsedUri, pkgName, callback, sourceType);
            }
        }
    }
}
