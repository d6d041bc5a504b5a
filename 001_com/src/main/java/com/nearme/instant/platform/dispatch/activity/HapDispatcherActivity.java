/*
 * Receives instant-app launch intents (deeplinks, NFC tag discoveries, shortcuts and card jumps)
 * and routes them. onCreate first resolves the real caller. URIs that LaunchBridge supports, and
 * that have no shortcut for this caller, go through the multi-launch controller. Other intents
 * either show a GPS permission dialog or run dispatchLaunch. dispatchLaunch waits briefly for a
 * background source-path lookup, records statistics, and then launches the target or handles NFC.
 * An NFC launch can be redirected by configuration or confirmed through a panel dialog, whose
 * content is refreshed from a background app-detail request through uiHandler. finishIfNotNfc
 * keeps the activity alive only while that NFC dialog is needed.
 */
package com.nearme.instant.platform.dispatch.activity;

import com.nearme.instant.game.dispatch.GameDispatchUtil;
import app.core.AppDetailTask;
import app.core.LaunchBridge;
import app.core.PackageFilter;
import app.core.LaunchTrace;
import app.core.StatisticsEvents;
import app.core.CallerResolver;
import app.core.LaunchPermissionChecker;
import app.core.LaunchTracer;
import app.core.LogPrefix;
import app.core.NfcRedirectHelper;
import app.core.SourcePathUtils;
import app.core.AppStateManager;
import app.core.ShortcutController;
import app.core.IntentExtras;
import app.core.MultiLaunchController;
import app.core.LogInitializer;
import app.core.AppDetailResponse;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.nearme.instant.app.info.LocalAppInfo;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;
import com.nearme.instant.runtime.COUICustomDialogBuilder;
import com.nearme.instant.runtime.PanelCustomDialogBuilder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.component.utils.TrustLaunchUtil;
import org.brivirel.dispatch.activity.AlertActivity;
import org.brivirel.dispatch.exception.DispatchException;
import org.brivirel.launch.RuntimeLauncher;
import org.brivirel.launch.LaunchIntentDispatcher;
import org.brivirel.platform.R;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.brivirel.statistics.Source;
import org.json.JSONObject;

public class HapDispatcherActivity extends Activity {

    public static final String TAG = "HapDispatcherActivity";
    /**
     * Both NFC actions are treated alike throughout: in dispatchLaunch, in finishIfNotNfc, and
     * when the source type is rewritten to "nfc".
     */
    public static final String ACTION_NFC_NDEF_DISCOVERED = "android.nfc.action.NDEF_DISCOVERED";
    public static final String ACTION_OPLUS_NFC_DIRECT_DISCOVERED = "com.oplus.nfc.action.DIRECT_DISCOVERED";
    public static final String ACTION_INSTANT_ON_STACK = "android.intent.action.instant.on_stack";
    /**
     * When the resolved caller equals this package, the real caller is taken from intent extras
     * instead, in both initCallingPkg and onCreate.
     */
    public static final String PLATFORM_PACKAGE = "com.nearme.instant.platform";

    /**
     * 弹窗内容标题
     */
    public static final String KEY_TITLE = "title";

    /**
     * 弹窗内容描述
     */
    public static final String KEY_DESCRIPTION = "description";

    /**
     * 弹窗内容应用图标
     */
    public static final String KEY_ICON = "icon";

    /**
     * Sent by requestAppDetail when no cached app info existed; the message object is a map keyed
     * by KEY_TITLE, KEY_DESCRIPTION and KEY_ICON.
     */
    public static final int MSG_DISPLAY_DATA = 1;
    /**
     * Sent by requestAppDetail when the title and icon already came from the local cache; the
     * message object is only the description string.
     */
    public static final int MSG_DESCRIPTION = 2;

    /**
     * Set once by initCallingPkg, which may replace the raw caller with the quick-app caller or
     * the launcher name; later calls keep the first non-empty value.
     */
    public String mCallingPkg;
    /**
     * The title and icon URI are filled from the local app cache in handleNfcLaunch and then
     * snapshotted into the NFC dialog; empty strings mean the dialog starts without them.
     */
    public String appTitle = "";
    public String appIconUri = "";
    public String appDescription = "";
    /**
     * Weakly held so it does not keep the dialog alive. It is used to avoid opening a second NFC
     * dialog, to find the dialog for later content updates, and to dismiss it in onDestroy.
     */
    public WeakReference<AlertDialog> dialogRef;
    /**
     * Holds the views of the current NFC dialog; updateDisplayData and updateDescription call
     * initNFCView on it to change the dialog's content in place.
     */
    public PanelCustomDialogBuilder panelDialogBuilder;
    /**
     * A one-count latch, recreated for each normal dispatchLaunch and counted down by
     * resolveSourcePath on the IO thread, so the launch can see a merged EXTRA_PATH.
     */
    public CountDownLatch launchLatch;
    /**
     * Both flags are read by finishIfNotNfc. nfcInvalid means the NFC URI had no usable package;
     * nfcHandled means a direct redirect already took over. With neither set, the activity stays
     * open for the dialog.
     */
    public boolean nfcInvalid = false;
    public boolean nfcHandled = false;

    /**
     * Results of handleNfcMatch, mapped from RedirectResult.type: 1 gives DIRECT, 2 gives
     * REDIRECT, and everything else, including failures, gives NONE.
     */
    public static final int NFC_MATCH_NONE = 0;
    public static final int NFC_MATCH_DIRECT = 1;
    public static final int NFC_MATCH_REDIRECT = 2;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread. This lets requestAppDetail, running on the IO thread, hand results to dialog
     * code safely. Pending messages are dropped in onDestroy.
     */
    public Handler uiHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISPLAY_DATA:
                    // The unchecked cast relies on requestAppDetail always putting a
                    // String-to-String map under MSG_DISPLAY_DATA.
                    final Map<String, String> displayData = (Map<String, String>) msg.obj;
                    if (displayData != null) {
                        updateDisplayData(displayData);
                    } else {
                        LogUtility.e(TAG, "displayData is null");
                    }
                    break;
                case MSG_DESCRIPTION:
                    final String description = (String) msg.obj;
                    if (description != null) {
                        updateDescription(description);
                    } else {
                        LogUtility.e(TAG, "description is null");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 统计代码 ,采集启动参数
     */
    public final Map<String, String> collectLaunchParams() {
        // A new map is built on every call. Calling it also has a side effect: a missing session
        // id is generated and written back into the intent, so every later call and onCreate see
        // the same id. "from" and "E_source" may be null. On an exception the partially filled map
        // is returned.
        Map<String, String> params = new HashMap<>();
        Intent intent = getIntent();
        try {
            String globalLaunchId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
            // 没有session ID 生成一个
            if (TextUtils.isEmpty(globalLaunchId)) {
                globalLaunchId = UUID.randomUUID().toString();
                intent.putExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID", globalLaunchId);
            }
            String from = intent.getStringExtra("EXTRA_FROM");
            String origin = intent.getStringExtra("EXTRA_ORIGIN");
            params.put("E_session_id", globalLaunchId);
            params.put("from", from);
            params.put("E_source", origin);
            // An intent without data yields an empty uri value, not null.
            params.put("uri", intent.getData() == null ? "" : intent.getData().toString());
        } catch (Exception e) {
            LogUtility.w(TAG, e.getMessage());
        }
        return params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Force-dark is enabled on the decor view before super.onCreate runs.
        COUIDarkModeUtil.setForceDarkAllow(getWindow().getDecorView(), true);
        
        super.onCreate(savedInstanceState);
        // Must run before any branch below reads mCallingPkg or the EXTRA_CALLING_APK, jp_type or
        // E_launch_info extras that it writes.
        initCallingPkg();
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        LogUtility.w(TAG, "onCreate");

        ShortcutController checkProvider = (ShortcutController) ProviderManager.getDefault().getProvider("permission_check");
        final Intent intent = getIntent();
        // The LaunchBridge branch is taken only when the data string is supported and the
        // permission provider finds no shortcut for it from this caller; otherwise the quick-app
        // path further down runs.
        if (LaunchBridge.isSupported(getIntent().getDataString()) && !checkProvider.hasShortcut
                (this, getIntent().getDataString(), mCallingPkg)) {
            String callingPackage = mCallingPkg;
            // If the caller is the platform itself, a non-empty EXTRA_CALLING_PKG stands in as the
            // caller for the trust check and for multi-launch control.
            if (PLATFORM_PACKAGE.equals(mCallingPkg) &&
                    !TextUtils.isEmpty(getIntent().getStringExtra("EXTRA_CALLING_PKG"))) {
                callingPackage = getIntent().getStringExtra("EXTRA_CALLING_PKG");
            }
            JSONObject config = MultiLaunchController.getJumpControlConfig();
            String launchType = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
            if (TextUtils.isEmpty(launchType)) {
                // A missing launch type defaults to "deeplink", and a missing session id is
                // generated and stored, just as collectLaunchParams does.
                launchType = "deeplink";
            }
            String globalLaunchId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
            if (TextUtils.isEmpty(globalLaunchId)) {
                globalLaunchId = UUID.randomUUID().toString();
                intent.putExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID", globalLaunchId);
            }
            final LaunchFromProvider launchFromProvider = (LaunchFromProvider) ProviderManager.getDefault().getProvider
                    ("LaunchFromProvider");
            // jp_type defaults to "6" when absent; initCallingPkg sets "2" when the launch came
            // through a quick-app caller.
            String jpType = intent.getExtras().getString("jp_type", "6");
            String pkgName = RuntimeLauncher.findClient(intent).getPackage(intent);
            // A caller whose signature PackageFilter trusts skips multi-launch control and goes
            // straight to LaunchBridge.
            if (!TextUtils.isEmpty(callingPackage) && PackageFilter.isSignatureTrusted(this, callingPackage)) {
                LaunchBridge.handleActivity(this, savedInstanceState);
                return;
            }

            // Both callbacks continue into LaunchBridge. Callback a also sets IS_SHOW_ALERT_DIALOG
            // to 0 on the shared intent before doing so.
            int init = MultiLaunchController.handleMultipleLaunch(this, intent,
                    pkgName, callingPackage, launchType, config,
                    launchFromProvider, globalLaunchId, jpType, new AlertActivity.e() {
                        @Override
                        public void b() {
                            LaunchBridge.handleActivity(HapDispatcherActivity.this, savedInstanceState);
                        }

                        @Override
                        public void a() {
                            intent.putExtra("IS_SHOW_ALERT_DIALOG", 0);
                            LaunchBridge.handleActivity(HapDispatcherActivity.this, savedInstanceState);
                        }
                    });

            // Only a return value of 2 blocks the launch and closes the activity. Any other value,
            // for example 0 or 1, still hands off to LaunchBridge right away.
            if (init == 2) {
                LogUtility.w(TAG, "launch intercepted by multiple launch control");
                this.finish();
            } else
                LaunchBridge.handleActivity(this, savedInstanceState);
            return;
        }
        // 快应用的启动代码
        LogInitializer.init();
        // The lock-screen flags are applied before any dialog or launch happens on this path.
        applySwlFlags();
        try {
            // A "pkg" extra diverts to the GPS permission dialog and reports event 2003 instead of
            // launching. The activity is not finished here; dismissing the dialog finishes it
            // through onDialogDismissed.
            if (intent.getStringExtra("pkg") != null) {
                this.showGpsPermissionDialog(getIntent().getStringExtra("pkg"), getIntent().getStringExtra("appName"));
                Map<String, String> params = collectLaunchParams();
                params.put("msg", "pkg not null");
                params.put("E_s_package", mCallingPkg);
                StatisticsEvents.reportStatEvent("", "2003", params);
                return;
            }

        } catch (Exception e) {
            LogUtility.w(TAG, e.getMessage());
        }
        LaunchTracer.begin(LaunchTrace.Stage.DISPATCH);
        LogPrefix.set("platform:");
        // The elapsed-realtime start time is passed on to GameDispatchUtil as the launch start.
        dispatchLaunch(SystemClock.elapsedRealtime());
        StatisticsEvents.reportStatEvent("", "2000", collectLaunchParams());
        reportCardCalling(intent);
        // Runs after dispatchLaunch has returned, so the NFC flags it set synchronously are
        // already visible here.
        this.finishIfNotNfc(getIntent());
    }

    /**
     * 卡片场景调起上报日志
     */
    public final void reportCardCalling(Intent intent) {
        try {
            // Reporting happens only for card launches. initCallingPkg marks a launch as "card"
            // when EXTRA_FROM has e_mode "CARD".
            boolean isCardOrientedJump = "card".equals(intent.getStringExtra("E_launch_info"));
            String jumpSource = intent.getStringExtra("EXTRA_FROM");
            if (!isCardOrientedJump) {
                return;
            }
            String callerPackage = "";
            String folderApp = "";
            String folder = "";
            String folderId = "";
            if (!TextUtils.isEmpty(jumpSource)) {
                // EXTRA_FROM is parsed as JSON with short keys. For example, {"p":"a","fApp":"b"}
                // reports caller "a", folder app "b" and empty card fields. Malformed JSON is
                // caught below, and nothing is reported.
                JSONObject parse = new JSONObject(jumpSource);
                callerPackage = parse.optString("p", "");
                folderApp = parse.optString("fApp", "");
                folder = parse.optString("fCard", "");
                folderId = parse.optString("fCardId", "");
            }
            StatisticsEvents.reportCardEvent(callerPackage, folderApp, folder, folderId);
        } catch (Exception e) {
            LogUtility.w(TAG, "reportCardCallingIfNeeded error: " + e.getMessage());
        }
    }

    public final void dispatchLaunch(long startLaunchTime) {
        Intent intent = this.getIntent();
        Intent relaunchIntent = intent.getParcelableExtra("EXTRA_RELAUCH_INTENT");
        // Replaying a stored relaunch intent needs both a valid token and an instant-intent check.
        // In that case no latch is created and no statistics are recorded here.
        if (relaunchIntent != null && TrustLaunchUtil.checkToken(intent) && TrustLaunchUtil.isInstantIntent
                (intent, this)) {
            startActivity(relaunchIntent);
        } else {
            // The latch is created before the task is submitted, so resolveSourcePath always has a
            // latch to count down.
            launchLatch = new CountDownLatch(1);
            final Intent finalIntent = intent;
            Executors.io().execute(() -> HapDispatcherActivity.this.resolveSourcePathAsync(finalIntent));
            String sourceType = intent.getStringExtra("EXTRA_SOURCE_TYPE");
            // Copies the URI's __E_source__ into EXTRA_ORIGIN before any statistics call, so
            // collectLaunchParams reports it as E_source.
            extractOriginParam(intent);

            // A launch replayed from the recents list is reported as 2003 and stops without
            // launching.
            if (isLaunchFromHistory(intent)) {
                LogUtility.e(TAG, "onActivityCreate: error! launch from history");
                Map<String, String> params = collectLaunchParams();
                params.put("msg", "launch from history");
                StatisticsEvents.reportStatEvent("", "2003", params);
                return;
            }

            try {
                // Throws DispatchException for a rejected caller; the catch below reports it as
                // 2003 and nothing is launched.
                this.checkDeepLinkRejectList(mCallingPkg);
                // The incoming EXTRA_CALLING_PKG is kept only when E_scene_sub is "3" and the
                // value is non-empty; in every other case it is overwritten with mCallingPkg.
                if (!"3".equals(intent.getStringExtra("E_scene_sub")) || TextUtils.isEmpty(intent.getStringExtra("EXTRA_CALLING_PKG"))) {
                    intent.putExtra("EXTRA_CALLING_PKG", mCallingPkg);
                }
                intent.putExtra("EXTRA_LAUNCH_TYPE", "deeplink");

                // A shortcut launch that resolved to the platform package is tagged "desktop"
                // unless a launch-info tag is already present.
                if (isShortcutSource() && TextUtils.equals(mCallingPkg, PLATFORM_PACKAGE)
                        && !intent.hasExtra("E_launch_info")) {
                    intent.putExtra("E_launch_info", "desktop");
                }
                if (TextUtils.isEmpty(sourceType)) {
                    sourceType = "deeplink";
                }
                // Only the default "deeplink" type is refined. An NFC action turns it into "nfc",
                // and any other action marks the launch as scheme-based. An explicit non-deeplink
                // source type gets neither extra.
                if ("deeplink".equals(sourceType)) {
                    if (ACTION_NFC_NDEF_DISCOVERED.equals(intent.getAction()) || ACTION_OPLUS_NFC_DIRECT_DISCOVERED.equals(intent.getAction())) {
                        sourceType = "nfc";
                        intent.putExtra("EXTRA_SOURCE_TYPE", sourceType);
                    } else {
                        intent.putExtra(IntentExtras.EXTRA_SCHEME, true);
                    }
                }
                GameDispatchUtil.handleStartParams(intent, startLaunchTime, sourceType);

                String globalLaunchId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
                // 等待来源路径解析完成，最多3秒
                launchLatch.await(3L, TimeUnit.SECONDS);
                final LaunchFromProvider launchFromProvider = (LaunchFromProvider) ProviderManager.getDefault().getProvider
                        ("LaunchFromProvider");
                Map<String, String> params2 = new HashMap<>();
                params2.put("E_l_url", intent.getData() == null ? "" : intent.getData().toString());
                params2.put("E_launch_type", "deeplink");
                params2.put("E_s_package", mCallingPkg);
                // The client start timestamp is stored as a string of elapsed realtime, in
                // milliseconds since boot.
                params2.put("type_calculate_clientStart", "" + SystemClock.elapsedRealtime());
                params2.put("E_session_id", globalLaunchId);
                launchFromProvider.addMapIntoGlobalStat(globalLaunchId, params2);

                if (ACTION_NFC_NDEF_DISCOVERED.equals(intent.getAction()) || ACTION_OPLUS_NFC_DIRECT_DISCOVERED.equals(intent.getAction())) {
                    Map<String, String> nfcParams = collectLaunchParams();
                    nfcParams.put("E_source", "nfc");
                    RuntimeStatisticsManager.getDefault()
                            .recordNfcEvent("", "1001", "检测到NFC标签", nfcParams);
                    // A configured redirect is tried first. DIRECT means the redirect already ran,
                    // so the activity should finish. REDIRECT launches the original intent. NONE
                    // falls back to the confirmation dialog.
                    int nfcMatch = handleNfcMatch(intent);
                    if (nfcMatch == NFC_MATCH_DIRECT) {
                        nfcHandled = true;
                    } else if (nfcMatch == NFC_MATCH_REDIRECT) {
                        launchTarget(intent);
                    } else {
                        handleNfcLaunch(intent);
                    }
                } else {
                    // A non-NFC launch reports 2002 and goes straight to launchTarget.
                    StatisticsEvents.reportStatEvent("", "2002", collectLaunchParams());
                    launchTarget(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtility.w(TAG, "launch fail:"
                        + "mCallingPkg=" + mCallingPkg + ",uri=" + intent.getData());
                Map<String, String> params = collectLaunchParams();
                params.put("msg", LogUtility.getStackTraceString(e));
                StatisticsEvents.reportStatEvent("", "2003", params);
            }
        }
    }

    public void finishIfNotNfc(Intent intent) {
        // For NFC intents, the activity finishes only when the URI was invalid or a direct
        // redirect handled it; otherwise it stays open for the dialog. After NFC_MATCH_REDIRECT
        // neither flag is set, so the activity is not finished here.
        if (ACTION_NFC_NDEF_DISCOVERED.equals(intent.getAction())
                || ACTION_OPLUS_NFC_DIRECT_DISCOVERED.equals(intent.getAction())) {
            if (nfcInvalid || nfcHandled) {
                finish();
            }
            return;
        }
        finish();
    }

    public final int handleNfcMatch(Intent intent) {
        try {
            Uri uri = intent.getData();
            // Each guard returns NONE: a missing URI, an empty package, no redirect config, or no
            // matching config item.
            if (uri == null) {
                return NFC_MATCH_NONE;
            }
            String pkg = getNfcPkg(uri);
            if (TextUtils.isEmpty(pkg)) {
                return NFC_MATCH_NONE;
            }
            NfcRedirectHelper helper = NfcRedirectHelper.getInstance();
            org.json.JSONObject config = helper.getRedirectConfig();
            if (config == null) {
                return NFC_MATCH_NONE;
            }
            org.json.JSONObject matchItem = helper.matchRedirectPkg(config, pkg);
            if (matchItem == null) {
                return NFC_MATCH_NONE;
            }
            NfcRedirectHelper.RedirectResult result = helper.tryRedirect(this, matchItem, intent);
            // Any non-zero result type is reported, but only types 1 and 2 change the outcome;
            // another non-zero type is reported and still returns NONE.
            if (result.type != 0) {
                reportNfcRedirect(pkg, result);
            }
            if (result.type == 1) {
                return NFC_MATCH_DIRECT;
            }
            if (result.type == 2) {
                return NFC_MATCH_REDIRECT;
            }
            return NFC_MATCH_NONE;
        } catch (Exception e) {
            LogUtility.e(TAG, "nfc failed: " + e.getMessage());
            return NFC_MATCH_NONE;
        }
    }

    public final void reportNfcRedirect(String pkg, NfcRedirectHelper.RedirectResult result) {
        try {
            Map<String, String> params = collectLaunchParams();
            params.put("E_source", "nfc");
            // Null fields in the redirect result are reported as empty strings under event 5001.
            params.put("target_deeplink", result.url == null ? "" : result.url);
            params.put("target_type", result.typeName == null ? "" : result.typeName);
            params.put("target_package", result.extra == null ? "" : result.extra);
            RuntimeStatisticsManager.getDefault()
                    .recordNfcEvent(pkg, "5001", "nfc_redirect", params);
        } catch (Exception e) {
            LogUtility.e(TAG, "reportNfcRedirect failed: " + e.getMessage());
        }
    }

    public final boolean isShortcutSource() {
        Source source = Source.fromIntent(getIntent());
        // Both "shortcut" and "smartprogram" source types count as shortcut launches; a missing
        // source counts as neither.
        return source != null && (TextUtils.equals(source.getType(), "shortcut") || TextUtils.equals(source.getType(), "smartprogram"));
    }

    public final void applyImmersiveWindow() {
        Window window = getWindow();
        // Clears the translucent bars and draws transparent system bars behind a fullscreen
        // layout. It then sets fitsSystemWindows on the first content child so that content is
        // still padded clear of the bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        ViewGroup decorGroup = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        ViewGroup contentView = (ViewGroup) decorGroup.getChildAt(0);
        contentView.setFitsSystemWindows(true);
    }

    public final void resolveSourcePath(Intent intent) {
        // Runs on the IO thread. The path is merged only when EXTRA_SOURCE parses and its package
        // is trusted; otherwise EXTRA_PATH is left unchanged.
        Source source = Source.fromJson(intent.getStringExtra("EXTRA_SOURCE"));
        if (source != null && LaunchPermissionChecker.isTrustedPackage(this, source.getPackageName())) {
            String app = intent.getStringExtra("EXTRA_APP");
            String path = intent.getStringExtra("EXTRA_PATH");
            String sourcePath = SourcePathUtils.getSourcePath(this, app, path);
            if (!TextUtils.isEmpty(sourcePath)) {
                path = SourcePathUtils.mergePath(path, sourcePath);
                intent.putExtra("EXTRA_PATH", path);
            }
        }
        // Reached on every non-throwing path, which releases dispatchLaunch's wait before its
        // 3-second limit.
        launchLatch.countDown();
    }

    public final void extractOriginParam(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String origin = uri.getQueryParameter("__E_source__");
        // A missing query parameter leaves any existing EXTRA_ORIGIN untouched.
        if (origin != null) {
            intent.putExtra("EXTRA_ORIGIN", origin);
        }
    }

    public final void applySwlFlags() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            return;
        }
        // Either spelling enables the behavior. For example, ?swl=1 or ?_SWL_=1 lets the window
        // show over the lock screen and dismiss the keyguard; any other value does nothing.
        if ("1".equals(uri.getQueryParameter("swl")) || "1".equals(uri.getQueryParameter("_SWL_"))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    public final boolean isLaunchFromHistory(Intent intent) {
        // A null intent counts as not launched from history; otherwise only the history flag bit
        // is tested.
        return null != intent && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
    }

    public final void showGpsPermissionDialog(final String pkg, String appName) {
        Map<String, String> params = new HashMap<>(8);
        params.put(RuntimeStatisticsHelper.KEY_DIALOG_SHOW, RuntimeStatisticsHelper.RECORD_GPS);
        // Records the dialog exposure before the dialog is built.
        RuntimeStatisticsHelper.getDefault().recordGpsNotify(pkg, params);

        Dialog.OnClickListener listener = new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button stores geolocation value 2 for the package and reports the
                // while-using choice. The positive button only reports the always choice and
                // stores nothing.
                if (which == Dialog.BUTTON_NEGATIVE) {
                    MMKVUtil.getInstance().setRpkGeolocation(pkg, 2);
                    Map<String, String> params = new HashMap<>(8);
                    params.put(RuntimeStatisticsHelper.KEY_DIALOG_CLICK, RuntimeStatisticsHelper.GPS_WHILE_USING);
                    RuntimeStatisticsHelper.getDefault().recordGpsNotify(pkg, params);
                } else if (which == Dialog.BUTTON_POSITIVE) {
                    Map<String, String> params = new HashMap<>(8);
                    params.put(RuntimeStatisticsHelper.KEY_DIALOG_CLICK, RuntimeStatisticsHelper.GPS_ALLWAY);
                    RuntimeStatisticsHelper.getDefault().recordGpsNotify(pkg, params);
                }
            }
        };

        // The message is the app name in quotes followed by the power-consumption tip. The dialog
        // is not cancelable, so it closes only through its buttons, and any dismissal finishes the
        // activity.
        new COUICustomDialogBuilder(this)
                .createLongButtonAlertDialog("", "\"" + appName + "\""
                                + getString(R.string.dlg_power_consumption_tip), getResources().getString(R.string.dlg_permission_always),
                        getResources().getString(R.string.dlg_permission_change_using), "", listener)
                .setCancelable(false)
                .setOnDismissListener(dialog1 -> HapDispatcherActivity.this.onDialogDismissed(dialog1))
                .show();
    }

    public final void onDialogDismissed(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed here so that its window is not leaked along with the
        // destroyed activity.
        final AlertDialog alertDialog =
                dialogRef == null ? null : dialogRef.get();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        dialogRef = null;

        // Drops any pending display-data or description message so that the dialog code is not run
        // after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        LogUtility.w(TAG, "onDestroy");
    }

    /**
     * Called from the IO thread after the NFC confirm button, so the launch runs off the main
     * thread.
     */
    public final void launchIntentAsync(Intent intent) {
        launchTarget(intent);
    }

    public void launchTarget(Intent intent) {
        // Clears only the exclude-from-recents bit. For example, flags 0x10800000 (new task plus
        // exclude-from-recents) become 0x10000000.
        int flags = intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;

        intent.setFlags(flags);
        LaunchIntentDispatcher.dispatch(this, intent, true);
    }

    public void superOnCreate(Bundle savedInstanceState) {
        // Runs Activity.onCreate directly, bypassing this class's own onCreate logic.
        super.onCreate(savedInstanceState);
    }

    public void initCallingPkg() {
        // Returns early when a caller is already known, so repeated calls never resolve it again.
        if (!TextUtils.isEmpty(mCallingPkg)) {
            LogUtility.w(TAG, "mCallingPkg already exist,mCallingPkg=" + mCallingPkg);
            return;
        }

        mCallingPkg = CallerResolver.getCallingPackage(HapDispatcherActivity.this);
        String callingQuickPKg = getIntent().getStringExtra("EXTRA_CALLING_QUICK_PKG");
        boolean isGameLink = GameDispatchUtil.isGameDispatch(getIntent(), true);
        // EXTRA_CALLING_APK first records the raw caller; the shortcut branches below may replace
        // it with the launcher name.
        getIntent().putExtra("EXTRA_CALLING_APK", mCallingPkg);
        // When the raw caller is the platform and this is not a game dispatch, a quick-app caller
        // extra wins and sets jp_type "2". Failing that, a shortcut source becomes the launcher
        // and is tagged "desktop".
        if (TextUtils.equals(mCallingPkg, PLATFORM_PACKAGE) && !isGameLink) {
            if (!TextUtils.isEmpty(callingQuickPKg)) {
                mCallingPkg = callingQuickPKg;
                getIntent().putExtra("jp_type", "2");
            } else if (isShortcutSource()) {
                mCallingPkg = ShortcutManager.getLauncherName(this);
                getIntent().putExtra("EXTRA_CALLING_APK", mCallingPkg);
                getIntent().putExtra("E_launch_info", "desktop");
                LogUtility.w(TAG, "desktop launch:" + mCallingPkg);
            }
        } else if (isShortcutSource()) {
            getIntent().putExtra("EXTRA_CALLING_APK", ShortcutManager.getLauncherName(this));
        }
        if (!getIntent().hasExtra("E_launch_info")) {
            try {
                String fromJson = getIntent().getStringExtra("EXTRA_FROM");
                // The match is case-sensitive: only e_mode "CARD" tags the launch as "card", which
                // reportCardCalling then reads.
                if (!TextUtils.isEmpty(fromJson) && "CARD".equals(new JSONObject(fromJson).optString("e_mode", ""))) {
                    getIntent().putExtra("E_launch_info", "card");
                }
            } catch (Exception e) {
                LogUtility.w(TAG, "initCallingPkg card check error: " + e.getMessage());
            }
        }
    }

    public final String getNfcPkg(Uri uri) {
        String pkg = "";
        String path = uri == null ? null : uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            // Takes the first path segment. For example, "/com.example.app/page" gives
            // "com.example.app", "/abc" gives "abc", and "/" gives an empty string, which is
            // logged.
            pkg = path.substring(1);
            int separator = pkg.indexOf('/');
            if (separator > 0) {
                pkg = pkg.substring(0, separator);
            }
        }
        if (TextUtils.isEmpty(pkg)) {
            LogUtility.e(TAG, "getNfcPkg: pkg is empty");
        }
        return pkg;
    }

    public final void handleNfcLaunch(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            LogUtility.e(TAG, "onActivityCreate: Can't get NFC Uri from intent");
            // Marking the URI invalid makes finishIfNotNfc close the activity, since no dialog
            // will be shown.
            nfcInvalid = true;
            return;
        }
        final String pkg = getNfcPkg(uri);
        if (TextUtils.isEmpty(pkg)) {
            nfcInvalid = true;
            return;
        }
        LocalAppInfo appInfo = AppStateManager.getInstance().getLocalAppInfo(pkg);
        final boolean fromCache;
        // When cached info is valid, its title and icon are shown at once and event 2001 is
        // reported here. The background request then only refreshes the description.
        if (appInfo.isInfoValid()) {
            appTitle = appInfo.getName();
            appIconUri = appInfo.getIcon();
            RuntimeStatisticsManager.getDefault()
                    .recordNfcAppInfo(pkg, "2001", "快应用信息", appTitle, collectLaunchParams());
            fromCache = true;
        } else {
            fromCache = false;
        }
        // The detail request starts before the dialog is built. Its result arrives through
        // uiHandler on the main looper, so it is processed only after this call returns.
        Executors.io().execute(() -> HapDispatcherActivity.this.requestAppDetail(pkg,
                fromCache));
        // Snapshots the current fields for the dialog; later updates come through uiHandler rather
        // than from these fields.
        final String title = appTitle;
        final String description = appDescription;
        final String icon = appIconUri;
        final Uri iconUri = Uri.parse(icon == null ? "" : icon);
        // Called from onCreate on the main thread, so runOnUiThread runs this immediately, and the
        // dialog exists before any uiHandler message is processed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog oldDialog = dialogRef == null ? null : dialogRef.get();
                // An NFC dialog that is already showing is left as is rather than opened a second
                // time.
                if (null != oldDialog && oldDialog.isShowing()) {
                    return;
                }
                showNfcDialog(pkg, title, description, iconUri, intent, getLaunchParams(HapDispatcherActivity.this));
            }
        });
    }

    public static Map getLaunchParams(HapDispatcherActivity activity) {
        return activity.collectLaunchParams();
    }

    public final void requestAppDetail(String pkg, boolean fromCache) {
        final Map<String, String> displayData = new HashMap<>();
        // Runs the blocking detail request on the IO thread. On failure it only logs, and the
        // dialog keeps its cached or empty content.
        AppDetailResponse appDetail = new AppDetailTask(pkg).onTask();
        if (appDetail.isSuccess()) {
            Message msg = Message.obtain();
            // Event 2001 is reported once per launch: here for the non-cached path, and in
            // handleNfcLaunch for the cached path.
            if (fromCache) {
                msg.what = MSG_DESCRIPTION;
                msg.obj = appDetail.getDescription();
            } else {
                msg.what = MSG_DISPLAY_DATA;
                displayData.put(KEY_TITLE, appDetail.getName());
                displayData.put(KEY_DESCRIPTION, appDetail.getDescription());
                displayData.put(KEY_ICON, appDetail.getIconUrl());
                msg.obj = displayData;
                RuntimeStatisticsManager.getDefault()
                        .recordNfcAppInfo(pkg, "2001", "快应用信息", appDetail.getName(), collectLaunchParams());
            }
            uiHandler.sendMessage(msg);
        } else {
            LogUtility.e(TAG, "AppDetailResponse failed");
        }
    }

    public void showNfcDialog(final String pkg, String title, String description, Uri iconUri, final Intent intent, final Map<String, String> params) {

        // A dialog cannot be attached to a finishing or destroyed activity, so it is skipped.
        if (isFinishing() || isDestroyed()) {
            LogUtility.e(TAG, "activity has finish,can not show dialog!");
            return;
        }

        panelDialogBuilder = new PanelCustomDialogBuilder(this);
        COUIAlertDialogBuilder builder = panelDialogBuilder.createNFCDialog(R.string.btn_nfc,
                (dialog, which) -> HapDispatcherActivity.this.onNfcDialogConfirm(pkg, params, intent, dialog, which), true);
        builder.setOnCancelListener(dialog1 -> HapDispatcherActivity.this.onNfcDialogCancel(pkg, params, dialog1));

        // The content views are filled before show. The dialog is stored weakly so that later
        // updates and onDestroy can reach it.
        panelDialogBuilder.initNFCView(description, iconUri, title);
        AlertDialog dialog = builder.show();
        dialogRef = new WeakReference<>(dialog);
        // Applied after show; then event 3001 records the dialog exposure.
        applyImmersiveWindow();
        RuntimeStatisticsManager.getDefault()
                .recordNfcEvent(pkg, "3001", "NFC弹窗曝光", params);
    }

    public void updateDisplayData(Map<String, String> displayData) {
        String title = displayData.get(KEY_TITLE);
        String description = displayData.get(KEY_DESCRIPTION);
        Uri iconUri = Uri.parse(displayData.get(KEY_ICON));

        // Returns silently if the dialog has been collected or was never built. Otherwise the
        // views are refilled and show is called again to display the new content.
        Dialog oldDialog = dialogRef == null ? null : dialogRef.get();
        if (oldDialog == null) {
            return;
        }
        if (panelDialogBuilder == null) {
            return;
        }

        panelDialogBuilder.initNFCView(description, iconUri, title);
        oldDialog.show();
    }

    public void updateDescription(String description) {
        Dialog dialog = dialogRef == null ? null : dialogRef.get();
        if (dialog == null) {
            return;
        }
        if (panelDialogBuilder == null) {
            return;
        }
        // The one-argument initNFCView replaces only the description, keeping the cached title and
        // icon.
        panelDialogBuilder.initNFCView(description);
        dialog.show();
    }

    public final void onNfcDialogConfirm(final String pkg, final Map params, final Intent intent, DialogInterface dialog, int which) {
        switch (which) {
            // -1 is DialogInterface.BUTTON_POSITIVE. It reports event 4001 and launches on the IO
            // thread; other buttons do nothing here.
            case -1:
                RuntimeStatisticsManager.getDefault()
                        .recordNfcEvent(pkg, "4001", "秒开按钮点击", params);
                Executors.io().execute(() -> HapDispatcherActivity.this.launchIntentAsync(intent));
                break;
            default:
                break;
        }
        return;
    }

    public final void onNfcDialogCancel(final String pkg, final Map params, DialogInterface dialog) {
        RuntimeStatisticsManager.getDefault()
                .recordNfcEvent(pkg, "4002", "取消NFC跳转", params);
        // Cancelling reports event 4002 and backs out of the activity unless it is already
        // closing.
        if (!isFinishing() && !isDestroyed()) {
            onBackPressed();
        }
    }

    public void checkDeepLinkRejectList(String pkg) throws DispatchException {
        String list = ConfigManager.getInstance().getDeepLinkRejectList();
        // A plain substring test on the raw list string. For example, with list "com.a,com.b",
        // caller "com.b" is rejected. An empty list rejects nothing.
        if (!TextUtils.isEmpty(list) && list.contains(pkg)) {
            throw new DispatchException("permission denied");
        }
    }

    public static String formatPkgActive(long l, String pkg) {
        // Formats epoch milliseconds with the default locale and time zone, for example
        // "pkg=x,active=" followed by the formatted time.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return "pkg=" + pkg + ",active=" + dateFormat.format(l);
    }

    public final void resolveSourcePathAsync(Intent intent) {
        // Entry point for the IO task submitted in dispatchLaunch.
        HapDispatcherActivity.this.resolveSourcePath(intent);
    }
}
