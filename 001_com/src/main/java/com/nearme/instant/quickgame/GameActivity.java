/*
 * Runs one quick game inside an Android activity. onCreate reads the launch intent into fields,
 * shows the loading page through GameLoadPageProxy and registers a one-shot window-focus listener.
 * On the first focus change that listener initializes the runtime, and requestGamePackage then
 * leads to runGame, which attaches the game view to frameLayout. Lifecycle callbacks are forwarded
 * to the game handle and the SDK managers. On API level R, onPause, onStop and onDestroy arm a
 * delayed message on a dedicated checker thread that kills the process if the callback has not
 * finished within 3 seconds. A static field allows one game activity per process, and detaching
 * from the window kills the process unless killOnDetach was set. A customizable loading bar and
 * background image are also driven here; their updates are marshalled onto the UI thread.
 */
package com.nearme.instant.quickgame;

import app.core.ActivityInitHelper;
import app.core.GameInfoCache;
import app.core.GameCacheManager;
import app.core.BackgroundJumpGuard;
import app.core.BattleService;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.core.CpBackPressHandler;
import app.core.DevOverlay;
import app.core.DynamicAssetsHelper;
import app.core.EngineQuitPushRequest;
import app.core.CpEnterOptionsUtil;
import app.core.ConfirmDialog;
import app.core.GameFoldTabletManager;
import app.core.GameBackListener;
import app.core.GameIdeMessenger;
import app.core.GameInfoRequest;
import app.core.GameLaunchTracker;
import app.core.GameDistributionManager;
import app.core.GamePauseNotifier;
import app.core.GameListenerManager;
import app.core.GameShortcutManager;
import app.core.GameShortcutManager2;
import app.core.GameStatManager;
import app.core.GameWebViewHelper;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import app.core.InstantMobAdManager;
import app.core.InstantSdkManager;
import app.core.LaunchTaskManager;
import app.core.LaunchTimeReporter;
import app.core.LoadGameRecommendTask;
import app.core.LoadingWatchdog;
import app.core.LocalGameInfo;
import app.core.MicroEndManager;
import app.core.PermissionCallback;
import app.core.PermissionRequester;
import app.core.PreRequestHelper;
import app.core.RemoteGameInfo;
import app.core.ScreenModeChecker;
import app.core.StartTraceRecorder;
import app.core.StatusBarHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.nearme.instant.quickgame.provider.game.GameProviderUtil;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.push.EnginQuitResDto;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.heytap.nearx.tangramconfig.observable.Scheduler;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.AudioEngineStreamManage;
import com.nearme.instant.game.InstantGame;
import com.nearme.instant.game.InstantGameHandle;
import com.nearme.instant.game.InstantGameRuntime;
import com.nearme.instant.game.JNI;
import com.nearme.instant.game.constant.Orientation;
import com.nearme.instant.game.cvface.CVFaceConstants;
import com.nearme.instant.game.debugservice.uniondebug.DebugInspectorController;
import com.nearme.instant.game.inter.GameSoLibraryLoadListener;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.play.game.GameInfo;
import com.nearme.instant.game.runtime.GameProviderManager;
import org.brivirel.statistics.Source;
import com.nearme.instant.game.stat.inter.GameSessionProvider;
import com.nearme.instant.game.stat.inter.GameStatisticInfoProvider;
import com.nearme.play.log.QGLog;
import com.nearme.play.log.StringUtils;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.ad.AdExperienceManager;
import com.nearme.play.sdk.addiction.AntiAddictionManagerII;
import com.nearme.play.sdk.cloudconfig.CloudConfigManager;
import com.nearme.play.sdk.cloudconfig.bean.BackgroundJumpWhitelistConfigEntity;
import com.nearme.play.sdk.common.NetStatHelper;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.game.GameManager;
import com.nearme.play.sdk.game.block.GameBusinessBlockManager;
import com.nearme.play.sdk.game.toolbar.GameZoomManager;
import com.nearme.play.sdk.hallguide.HallGuideInstallManager;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.quitguide.QuitDialogManager;
import com.nearme.play.sdk.quitguide.QuitDialogStat;
import com.nearme.play.sdk.shortcut.IShortCutListener;
import com.nearme.play.sdk.shortcut.XGameShortcutCreater;
import com.nearme.play.sdk.splash.CustomProgressBar;
import com.nearme.play.sdk.splash.GameLoadPageProxy;
import com.nearme.play.sdk.splash.GameLoaderV2;
import com.nearme.play.sdk.splash.SplashGameLoadHelper;
import com.nearme.play.sdk.storage.GameStorageConfigManager;
import com.nearme.play.sdk.task.floating.FloatingManager;
import com.nearme.play.sdk.utils.ActivityUtil;
import com.nearme.play.sdk.utils.GameAESFileHelper;
import com.nearme.play.sdk.utils.GameMultiScreenUtil;
import com.nearme.play.sdk.utils.IOUtil;
import com.nearme.play.sdk.utils.LogCollectUtil;
import com.nearme.play.sdk.utils.RemapCardHelper;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.play.sdk.utils.toast.ToastUtil;
import com.nearme.transaction.TransactionEndListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.elrarix.lib.ElrarixActivity;
import org.elrarix.lib.ElrarixCVFaceManager;
import org.elrarix.lib.ElrarixHelper;
import org.elrarix.lib.ElrarixScreenRecoderManager;
import org.json.JSONObject;

/**
 * The static nested launcher subclasses declared below add no code, so every launcher behaves like
 * this class. getClass() feeds simpleClassName and the last-launch record written by
 * recordActivityLaunch, so each subclass keeps its own last-launch entry in LaunchTaskManager.
 */
public class GameActivity extends AppCompatActivity {

    /**
     * Log tag shared by every QGLog call in this class and its nested listeners.
     */
    public static final String TAG = "GameActivity";
    /**
     * Bundle key under which onSaveInstanceState stores activityHashCode. handleExtras compares
     * the restored value with the new instance's hash to decide whether to replace the incoming
     * session id with a fresh UUID.
     */
    public static final String KEY_ACTIVITY_HASH_CODE = "KEY_GAME_ACTIVITY_HASH_CODE";
    /**
     * Process-wide pointer to the game activity that passed checkSingleGameActivity. A second
     * instance in the same process sees it as non-null and is rejected. Only onDetachedFromWindow
     * clears it, and it does so just before killing the process.
     */
    public static GameActivity currentGameActivityInSameProcess;
    /**
     * Duration of the linear animation that runs the custom loading bar from its current value to
     * full. applyCustomizeLoadingUpdate uses the same 40000 ms pace to size partial runs.
     */
    public static final long PROGRESS_DURATION_MS = 40000L;
    /**
     * Delay between the custom loading bar reaching full and the timeout task that hides the
     * loading views and notifies native code.
     */
    public static final long LOADING_TIMEOUT_MS = 5000L;
    /**
     * Message code handled on the checker thread: it kills the process only if
     * inLifecycleTransition is still true when the message arrives.
     */
    public static final int MSG_ANR_KILL = 10001;
    /**
     * Message code that makes the checker thread stop the floating assistant, so the main thread
     * does not do it during onPause.
     */
    public static final int MSG_STOP_ASSISTANT = 10002;
    /**
     * Grace period a lifecycle callback has on API level R before the pending MSG_ANR_KILL fires.
     */
    public static final long ANR_DELAY_MS = 3000L;

    /**
     * Optional hook asked first by handleBackPress; when it returns true, the back press stops
     * there.
     */
    public GameBackListener gameBackListener;
    /**
     * Last fold status read from GameMultiScreenUtil or GameFoldTabletManager.
     * onConfigurationChanged compares it with the current status to detect a fold or unfold, then
     * stores the new one.
     */
    public int screenStatus;
    public TransactionEndListener transactionEndListener;
    public GameListenerManager runtimeSetup;
    /**
     * Created lazily in handleExtras. It serves requestGamePackage (distribution, reinstall) and
     * the subpackage listener.
     */
    public GameDistributionManager subpackageFetcher;
    /**
     * Receives permission results for request code 256 in onRequestPermissionsResult.
     */
    public PermissionCallback permissionCallback;
    /**
     * Receives permission results for request code 1536 in onRequestPermissionsResult.
     */
    public PermissionRequester.ResultCallback permissionResultCallback;
    public OrientationEventListener orientationListener;
    public long spareTimestamp;
    /**
     * The "press again to exit" toast from handleBackPressedLoading. It is kept so the second back
     * press can cancel it.
     */
    public Toast exitToast;
    /**
     * Read from the "screen-mode" extra, defaulting to 0.
     */
    public int screenMode;
    /**
     * Set from hashCode() in onCreate. It is written into saved state and compared against
     * savedHashCode to tell a reused instance from a recreated one.
     */
    public int activityHashCode;
    /**
     * Copy of activityHashCode taken in onSaveInstanceState. When it equals activityHashCode in
     * onNewIntent, the same instance saved state and is being reused, so the existing session is
     * kept.
     */
    public int savedHashCode;
    /**
     * Loading-page controller created in onCreate. It is null if onCreate returned early, which is
     * why reportLoadingStatus and the loading-status checks test it first.
     */
    public GameLoadPageProxy loadPageProxy;
    /**
     * Launch timestamp taken from the "cost_performance" extra. It is 0 when the extra is absent
     * and is passed to the recordHapLaunch reports.
     */
    public long launchStartTime;
    /**
     * Set by runGame from the cached game info. Until then isLandscape falls back to the requested
     * orientation, and buildRuntimeOptions must not run.
     */
    public GameInfo gameInfo;
    /**
     * Custom loading bar created by ensureProgressBar with max 1000. It is nulled after its
     * fade-out so that a later call can recreate it.
     */
    public CustomProgressBar customLoadingBar;
    public String gamePackage;
    /**
     * At most one progress animation runs at a time: every start first cancels the previous one,
     * and cancelProgressAnimator nulls the field.
     */
    public ValueAnimator progressAnimator;
    public ImageView customLoadingImage;
    public String gameName;
    /**
     * True when the launch intent asked for log collection. It is also passed to the runtime as
     * the core log hook option.
     */
    public boolean collectQgLog;
    /**
     * Set in onPause and onStop, cleared in onResume. onGameHandleCreated uses it to decide which
     * focus value the delayed focus refresh reports.
     */
    public boolean paused;
    public String origin;
    /**
     * True when the intent carries EXTRA_FROM_BACKDOOR. It enables the developer toolkit, the
     * debugger options, and the icon lookup in prepareGameLaunch.
     */
    public boolean fromBackdoor;
    public String topOrigin;
    public String simpleClassName;
    public String rpkOrigin;
    public String navigateOptions;
    public String gameIcon;
    /**
     * elapsedRealtime captured in onStart, kept as a double.
     */
    public double startTimeMillis;
    public String gameVid;
    /**
     * elapsedRealtime captured in onStop. getForegroundDuration treats 0 as "no stop recorded
     * yet".
     */
    public double stopTimeMillis;
    /**
     * Pending Runnable posted by startLoadingTimeout. Every start cancels the previous one first,
     * so at most one is queued on mainHandler.
     */
    public Runnable customizeLoadingTimeoutTask;
    public FrameLayout frameLayout;
    /**
     * Temporary SurfaceView from createSurfaceView. It is removed and nulled by the next posted
     * frame-layout runnable.
     */
    public SurfaceView placeholderSurface;
    /**
     * Runtime handed back by InstantGame.initRuntime. runGame dereferences it, so it must be set
     * before requestGamePackage reaches runGame.
     */
    public InstantGameRuntime gameRuntime;
    /**
     * Handle for the running game, set in onGameHandleCreated. Each lifecycle forward checks it
     * for null because callbacks can arrive before the game starts.
     */
    public InstantGameHandle gameHandle;
    public String userGameData;
    /**
     * Enter options from CpEnterOptionsUtil. They are refreshed on every intent and pushed to the
     * handle on new intents.
     */
    public String enterData;
    public String allianceGameData;
    /**
     * Launch extras captured only from the first intent; updateIntentParams skips them when called
     * from onNewIntent.
     */
    public String allianceLaunchData;
    public int skippedFrameWarningLimit;
    public String runOptExtend;
    public String userId;
    /**
     * Restart dialog currently shown after a fold-status change. The old one is dismissed before
     * it is replaced.
     */
    public ConfirmDialog floatingWindow;
    public long launchTimestamp = 0L;
    /**
     * elapsedRealtime of the latest onResume.
     */
    public long lastResumeTimestamp = 0L;
    /**
     * elapsedRealtime at which exitGame's runnable started running.
     */
    public long exitInitiatedTimestamp = 0L;
    /**
     * elapsedRealtime of the latest touch down, move or up, recorded in dispatchTouchEvent.
     */
    public long lastTouchTimestamp = 0L;
    /**
     * Split-screen state seen last, so checkSplitScreenChange notifies the assistant only on a
     * transition.
     */
    public boolean lastFlexibleSplit = false;
    /**
     * Value of "launch_from" from the hall bundle. It can become null if that key is missing, and
     * it is recorded with the launch record in runGame.
     */
    public String launchFrom = "";
    public long gameAppId = 0L;
    /**
     * Read from FORCE_UPDATE; it is not read again in this class.
     */
    public boolean forceUpdate = false;
    public boolean hasGameHallParams = false;
    /**
     * Set when the hall bundle's "no_sc_dlg" is "1"; it then suppresses the old-condition shortcut
     * dialog in exitGame.
     */
    public boolean noShortcutDialog = false;
    /**
     * Becomes true once the focus listener has called initRuntime. Nothing in this class sets it
     * back, so the runtime is initialized at most once per instance, even when init fails.
     */
    public boolean focusInitPending = false;
    /**
     * Set when runGame reports success. It gates the shortcut-on-quit condition and lets
     * handleSessionIntent stop the watchdog.
     */
    public boolean launchedFlag = false;
    public boolean showFps = false;
    public boolean shortcutFlag = false;
    /**
     * When true, finish uses finishAndRemoveTask so the task does not stay in recents. It is
     * forced for one-task launches.
     */
    public boolean excludeFromRecents = false;
    /**
     * APP_READY extra: the game package is already available, so requestGamePackage runs the game
     * directly.
     */
    public boolean appReady = false;
    /**
     * fetch_pkg_info extra: a download is in progress, so requestGamePackage starts distribution
     * instead of failing.
     */
    public boolean fetchPkgInfo = false;
    /**
     * APP_AVAILABLE extra, true by default. When false, onCreate shows error page 104 and the
     * focus listener never initializes the runtime.
     */
    public boolean appAvailable = true;
    /**
     * Guards runGame against a second start. Failure resets it; success keeps it true.
     */
    public boolean gameRunning = false;
    /**
     * Handler on the main looper for all delayed UI work: timeouts, 200 ms lifecycle follow-ups,
     * and exit runnables.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When true, exitGame offers the shortcut even if launchedFlag or shortcutFlag is false.
     */
    public boolean shortcutEligible = false;
    /**
     * One-task launch per LaunchTaskManager. It lets a non-root activity proceed, forces
     * excludeFromRecents, skips the task description, and changes exit and duplicate handling.
     */
    public boolean isOneTask = false;
    /**
     * When false, onDetachedFromWindow kills the process. When true, onDestroy runs the full SDK
     * teardown and the next detach skips the kill. It is reset to false after every detach.
     */
    public boolean killOnDetach = false;
    /**
     * Set when checkSingleGameActivity rejects this instance. The focus listener then skips init,
     * and onResume finishes this instance without killing the shared process.
     */
    public boolean checkFailed = false;
    /**
     * key_is_restart_game extra. It is passed into load reports and triggers
     * CommandService.reportClearGameResult in runGame.
     */
    public boolean isRestartGame = false;
    /**
     * key_is_reboot_game extra, or set on the bundle that onCreate builds when the intent has no
     * extras. It lets requestGamePackage retry the install instead of failing.
     */
    public boolean isRebootGame = false;
    /**
     * Stays negative until the first getResources call on a phone-sized screen; after that it
     * caches the computed density.
     */
    public float scaleDensity = -1.0F;
    /**
     * Set after the first back press during loading has shown the toast, so the next press exits.
     */
    public boolean remindViewShown = false;
    /**
     * Ensures onGameHandleCreated resumes the handle only on the first creation.
     */
    public boolean runtimeInitialized = false;
    /**
     * Set when the loader finishes from source 5 or 6, and reported as last_play_enable in
     * onNewIntent.
     */
    public boolean lastPlayEnabled = false;
    /**
     * Taken from the rt_game_use_web_gl2 extra. buildRuntimeOptions can still switch it on from
     * the cached local info.
     */
    public boolean useWebGl2 = false;
    /**
     * Set by onUserLeaveHint and consumed once by the next onStop, which reports the loading
     * status.
     */
    public boolean userLeaving = false;
    // cached customize loading parameters, used for incremental updates
    public String loadingBackground = null;
    public String loadingText = null;
    public String loadingTextColor = null;
    public String loadingColorTop = null;
    public String loadingColorBottom = null;
    /**
     * Volatile because the checker thread reads it while the main thread sets it around onPause,
     * onStop and onDestroy. A kill happens only if the flag is still set when MSG_ANR_KILL is
     * delivered.
     */
    public volatile boolean inLifecycleTransition = false;
    /**
     * Started once in onResume and ended with quitSafely in onDestroy.
     */
    public HandlerThread anrCheckerThread = null;
    /**
     * Bound to anrCheckerThread's looper with anrCallback. It is null before the first onResume,
     * so every user checks it.
     */
    public Handler anrCheckerHandler = null;

    // Runs on the ANR checker thread: kills the process if a lifecycle callback takes too long
    public Handler.Callback anrCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            if (what == MSG_ANR_KILL) {
                // Each guarded callback clears the flag and removes the pending message on normal
                // exit, so this branch is reached only if the callback is still running after
                // ANR_DELAY_MS.
                if (inLifecycleTransition) {
                    QGLog.e(TAG, "recordGameANR onPause() NOT COMPLETE AFTER 3000ms!!! WILL KILL THE PROCESS!!");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } else if (what == MSG_STOP_ASSISTANT) {
                QGLog.e(TAG, "game pause, begin stop assistant on ANR check thread");
                FloatingManager.getInstance().notifyAssistant("STOP", "GAME_PAUSE");
            }

            // Returning true marks the message as handled by this callback.
            return true;
        }
    };

    /**
     * One-shot trigger for runtime initialization. onCreate registers it, and both init outcomes
     * remove it. refreshWindowFocus may also invoke it directly, and the focusInitPending check
     * turns that into a no-op after the first call.
     */
    public ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener =
            new ViewTreeObserver.OnWindowFocusChangeListener() {
        // Builds the init bundle via LaunchOptionsHelper. It is called through IOUtil so the work
        // happens on an IO thread.
        public final Bundle buildStartParams() {
            return LaunchOptionsHelper.buildInitBundle(GameActivity.this);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // Bails out when init was already requested, when the game is marked unavailable, or
            // when this instance lost the single-activity check.
            if (focusInitPending || !appAvailable || checkFailed) {
                QGLog.d(TAG, "viewTree.onWindowFocusChanged; fail");
                return;
            }

            // Blocks the calling (UI) thread until the IO thread returns the bundle, so
            // initRuntime always receives finished start parameters.
            Bundle startParams = IOUtil.runBlockingOnIO(() -> buildStartParams());
            InstantGame.initRuntime(GameActivity.this, userId, startParams,
                    new InstantGameRuntime.RuntimeInitializeListener() {
                        @Override
                        public void onFailure(Throwable error) {
                            QGLog.e(TAG, "initRuntime onFailure; " + error.toString());
                            frameLayout.getViewTreeObserver()
                                    .removeOnWindowFocusChangeListener(windowFocusListener);
                            // Both init failure paths, onFailure here and a null runtime in
                            // onSuccess, show loading error 100. They report different codes:
                            // -1001 and -1002.
                            loadPageProxy.errorLoading(100);
                            ToastUtil.showQuickToast(GameActivity.this,
                                    "\u8bf7\u6c42\u6e38\u620f\u5305\u5931\u8d25:" + error.getMessage());
                            GameStatManager.getInstance().reportInitError(gamePackage, getIntent(), error,
                                    "-1001");
                        }

                        @Override
                        public void onSuccess(InstantGameRuntime runtime) {
                            frameLayout.getViewTreeObserver()
                                    .removeOnWindowFocusChangeListener(windowFocusListener);
                            // The runtime must be stored before requestGamePackage, because
                            // runGame calls gameRuntime.runGame.
                            gameRuntime = runtime;
                            if (gameRuntime != null) {
                                // Lets the runtime ask to quit; that request goes through
                                // gameQueryExitListener to exitGame.
                                gameRuntime.setGameQueryExitListener(gameQueryExitListener);
                                QGLog.d(TAG, "initRuntime onSuccess");
                                requestGamePackage();
                            } else {
                                loadPageProxy.errorLoading(100);
                                GameStatManager.getInstance().reportInitError(gamePackage, getIntent(), null,
                                        "-1002");
                            }
                        }
                    });
            // Set right after the asynchronous initRuntime call rather than inside its callbacks,
            // so focus changes that arrive before the callback are ignored.
            focusInitPending = true;
        }
    };

    public InstantGameRuntime.GameQueryExitListener gameQueryExitListener =
          new InstantGameRuntime.GameQueryExitListener() {
                @Override
                public void onQueryExit(String pkgName, String disposition) {
                    // A runtime exit request runs with no deep link, no delay and finishApp false.
                    // If no shortcut dialog applies, exitGame's last branch therefore always calls
                    // finish instead of moving the task to the back.
                    exitGame(null, 0, false);
                }
            };

    public InstantGameHandle.GameLoadSubpackageListener subpackageListener =
            new InstantGameHandle.GameLoadSubpackageListener() {
                @Override
                public void onLoadSubpackage(
                        InstantGameHandle.GameLoadSubpackageHandle handle,
                        String pkg,
                        String subpackage) {
                    QGLog.d(TAG, "start to fetch and install game subpackage: " + subpackage);
                    // Hands the runtime's subpackage request and its handle to the distribution
                    // manager, which reports back through that handle.
                    subpackageFetcher.loadGameSubPackage(gamePackage, handle, subpackage);
                }
            };

    public GameLoaderV2.Event loaderEvent = new GameLoaderV2.Event() {
        @Override
        public void onLoadError(int error) {
            // The IDE messenger is told about a failed start only when it has been initialized.
            if (GameIdeMessenger.isInitialized()) {
                GameIdeMessenger.getInstance().notifyGameStart(gamePackage, false, getIntent());
            }
            LoadingWatchdog.getInstance().stop();
            // The error code is stringified into the load-complete report, which is also tagged
            // with whether this is a restart.
            GameStatManager.getInstance().reportTechLoadCompleteWithSession(gamePackage, false, "" + error,
                    isRestartGame);
            GameStatManager.getInstance().resetLaunchState();
        }

        @Override
        public void onLoadFinish(int from) {
            // Marks the loading page as gone. handleBackPressedLoading, finish and exitGame all
            // branch on this static flag.
            ElrarixHelper.isGameLoadingHide = true;
            GameManager.getInstance().setToolbarVisible(true);
            InstantGameSDK.getLifecyclePoster().onSplashLoaderDismiss();
            GameStatManager.getInstance().reportTechLoadCompleteWithSession(gamePackage, true, "",
                    isRestartGame);
            GameStatManager.getInstance().reportGameVisible(gamePackage, from, true, null);
            // Sources 5 and 6 set lastPlayEnabled, which onNewIntent later reports.
            if (from == 5 || from == 6) {
                lastPlayEnabled = true;
            }
        }

        @Override
        public void onRenderTimeout() {
            QGLog.d(TAG, "onRenderTimeout, main.js invoke result="
                    + ElrarixActivity.isMainJsLoadSuccess());
            // If main.js loaded, the render timeout only hides the loading page (reason 7) and
            // reports -1002. Otherwise it shows error page 106 and reports -1001.
            if (ElrarixActivity.isMainJsLoadSuccess()) {
                GameStatManager.getInstance().reportGameVisible(gamePackage, 5, false, "-1002");
                loadPageProxy.hideLoading(7);
            } else {
                GameStatManager.getInstance().reportGameVisible(gamePackage, 5, false, "-1001");
                loadPageProxy.errorLoading(106);
            }
        }

        @Override
        public void onRequestRestartGame() {
            CommandService.restartGame(GameActivity.this);
            QGLog.e(TAG, " onRequestRestartGame ");
        }

        @Override
        public void onRequestRetry() {
            // Restarts the watchdog before retrying, so the retried load is timed from now. Any
            // exception during the retry is only logged.
            LoadingWatchdog.getInstance().restart();
            try {
                InstantSdkManager.getOrCreate(GameActivity.this)
                        .getGameEngineHelper().gameLoadingErrorToRestart();
                GameStatManager.getInstance().reportRetry(GameActivity.this, gamePackage);
            } catch (Exception e) {
                QGLog.e(TAG, " do restart game e = " + e.toString());
            }
        }

        @Override
        public void onSplashAdDismiss() {
            // Shows the toolbar and recomputes its layout once the splash ad is gone, and records
            // the dismiss time.
            GameManager.getInstance().setToolbarVisible(true);
            GameManager.getInstance().refreshToolbarLayout(GameActivity.this);
            LaunchTimeReporter.INSTANCE.recordNow("splash_dismiss");
            QGLog.d(TAG, " onSplashAdDismiss ");
        }

        @Override
        public void onSplashAdFailed() {
            QGLog.e(TAG, " onShowSplashAdException ");
        }

        @Override
        public void onSplashAdShow() {
            LaunchTimeReporter.INSTANCE.recordNow("splash_show");
        }
    };
    public int spareCount = 0;

    /**
     * Static so it can be passed as a method reference to IOUtil.runUnBlockingOnIO in
     * handleExtras.
     */
    public static void loadEngineConfig() {
        EngineConfigManager.getInstance().loadLastConfig();
    }

    /**
     * Returns null because the Kotlin Function1 callback needs a Unit result. A null config is
     * logged and the current whitelist is left unchanged.
     */
    public static Unit onWhitelistConfigReceived(BackgroundJumpWhitelistConfigEntity config) {
        if (config != null) {
            BackgroundJumpGuard.getInstance().updateWhitelist(config);
        } else {
            QGLog.w(TAG, "subscribeBackgroundJumpWhitelistConfig:Background jump whitelist config is null");
        }
        return null;
    }

    /**
     * Error branch of the whitelist subscription: it logs the full stack trace and returns null as
     * the Unit result.
     */
    public static Unit onWhitelistConfigError(Throwable error) {
        QGLog.e(TAG, "subscribeBackgroundJumpWhitelistConfig:" +
            "Failed to subscribe background jump whitelist config: " +
            Log.getStackTraceString(error));
        return null;
    }

    /**
     * Immutable holder of a context, a package name and a hint; all fields are final and set only
     * by the constructor.
     */
    public static final class GameLaunchInfo {

        public final Context context;
        public final String packageName;
        public final String hint;

        public GameLaunchInfo(Context context, String packageName, String hint) {
            this.context = context;
            this.packageName = packageName;
            this.hint = hint;
        }
    }

    /**
     * Empty launcher subclass: only its class identity differs from GameActivity, which changes
     * simpleClassName and the last-launch record key.
     */
    public static class GameLauncher3 extends GameActivity {
    }

    public static class GameLauncher2 extends GameActivity {
    }

    public static class GameLauncher1 extends GameActivity {
    }

    public static class GameLauncher0 extends GameActivity {
    }

    /**
     * One-task variants, also empty; they behave exactly like GameActivity, and whether a launch
     * is one-task is decided from the intent in handleExtras.
     */
    public static class GameOneTaskLauncher3 extends GameActivity {
    }

    public static class GameOneTaskLauncher2 extends GameActivity {
    }

    public static class GameOneTaskLauncher1 extends GameActivity {
    }

    public static class GameOneTaskLauncher0 extends GameActivity {
    }

    /**
     * Setting killOnDetach before finish makes onDestroy run the full teardown and makes
     * onDetachedFromWindow skip killProcess. onResume uses this to close a duplicate instance
     * without killing the process that hosts the live game.
     */
    public final void finishWithoutKill() {
        QGLog.d(TAG, "finishNotKillProcess");
        killOnDetach = true;
        finish();
    }

    /**
     * Runs applyAgeLevel on a background thread, keeping the game-info cache lookup off the main
     * thread; onCreate calls it right after showing the loading page.
     */
    public final void startLoadingTimeoutTask() {
        ThreadUtil.runOnSubThread(this::applyAgeLevel);
    }

    /**
     * Same as createRuntimeRequest without the cold-start fallback.
     */
    public final GameShortcutManager.GameShortcutInfo buildRuntimeRequest(Source source) {
        return createRuntimeRequest(source, false);
    }

    /**
     * Delegates to GameShortcutManager2 for this activity's gamePackage. prepareGameLaunch passes
     * true for the pre-request.
     */
    public final GameShortcutManager.GameShortcutInfo createRuntimeRequest(
            Source source, boolean allowColdStartFallback) {
        return GameShortcutManager2.INSTANCE.resolveShortcutInfo(
                this, gamePackage, source, allowColdStartFallback);
    }

    public void setExitInitiatedTime(long time) {
        this.exitInitiatedTimestamp = time;
    }

    public long getExitInitiatedTime() {
        return this.exitInitiatedTimestamp;
    }

    public void setLaunchTime(long time) {
        this.launchTimestamp = time;
    }

    public long getLaunchTime() {
        return this.launchTimestamp;
    }

    public void setLastResumeTime(long time) {
        this.lastResumeTimestamp = time;
    }

    public long getLastResumeTime() {
        return this.lastResumeTimestamp;
    }

    public void setLastTouchTime(long time) {
        this.lastTouchTimestamp = time;
    }

    public long getLastTouchTime() {
        return this.lastTouchTimestamp;
    }

    /**
     * Returns progress as a percentage clamped to 0..100. Example: progress 350 with max 1000
     * gives 350*100/1000 = 35. It returns -1 when no bar exists and 0 when max is not positive.
     */
    public int getGameCustomizeLoadingProgress() {
        QGLog.d(TAG, "getGameCustomizeLoadingProgress");
        ProgressBar bar = customLoadingBar;
        if (bar == null) {
            return -1;
        }
        int max = bar.getMax();
        int progress = customLoadingBar.getProgress();
        if (max <= 0) {
            return 0;
        }
        int percent = progress * 100 / max;
        if (percent < 0) {
            percent = 0;
        }
        return percent <= 100 ? percent : 100;
    }

    /**
     * Returns startTimeMillis minus stopTimeMillis when both are set and the difference is not
     * negative. Example: onStop at 10000 ms and then onStart at 12500 ms gives 2500. Before the
     * first onStop, stopTimeMillis is 0 and the result is 0; runGame then sets hasCost.
     */
    public int getForegroundDuration() {
        if (startTimeMillis == 0) return 0;
        if (stopTimeMillis == 0) return 0;

        double delta = startTimeMillis - stopTimeMillis;
        if (delta < 0) return 0;

        return (int) delta;
    }

    /**
     * Returns the game handle, not the distribution manager. It is null until onGameHandleCreated
     * runs.
     */
    public InstantGameHandle getSubpackageFetcher() {
        return gameHandle;
    }

    public void setGameBackListener(GameBackListener gameBackListener) {
        this.gameBackListener = gameBackListener;
    }

    /**
     * Installs onGameQuit as the GameManager quit callback; that callback only reports the loading
     * status.
     */
    public void registerGameQuitListener() {
        GameManager.getInstance().setGameQuitListener(this::onGameQuit);
    }

    public void setShortcutEligible(boolean shortcutEligible) {
        this.shortcutEligible = shortcutEligible;
    }

    public void setKillOnDetach(boolean killOnDetach) {
        this.killOnDetach = killOnDetach;
    }

    /**
     * The shortcut package, path and type live on the GameShortcutManager2 singleton.
     * handleGameHallParams fills them, and prepareGameLaunch reads them to build the launch URI.
     */
    public String getShortcutPackage() {
        return GameShortcutManager2.INSTANCE.getExtraName();
    }

    public String getShortcutPath() {
        return GameShortcutManager2.INSTANCE.getExtraValue();
    }

    public void setShortcutListener(final IShortCutListener shortCutListener) {
        GameShortcutManager2.INSTANCE.setShortCutListener(shortCutListener);
    }

    public String getShortcutType() {
        return GameShortcutManager2.INSTANCE.getExtraType();
    }

    public void setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    public void setPermissionResultCallback(PermissionRequester.ResultCallback callback) {
        permissionResultCallback = callback;
    }

    public GameLoadPageProxy getLoadPageProxy() {
        return loadPageProxy;
    }

    /**
     * Card style is chosen from the SDK's game info, depending on whether the game is of battle
     * play type.
     */
    public void createShortcut(GameShortcutManager.GameShortcutInfo info, boolean reportShortCut,
            String name, boolean autoSilentAdd, int shortcutType) {
        final boolean cardStyle = InstantGameSDK.getGameInfo().isBattlePlayType();
        GameShortcutManager2.INSTANCE.showCreateShortcutDialog(this, cardStyle, info, reportShortCut, name, autoSilentAdd,
                shortcutType, false);
    }

    /**
     * Used by exitGame. The shortcut flow includes a micro-end check and receives the deep link
     * and the jump flags.
     */
    public void createShortcutOnQuit(boolean canJump, String jumpUrl, boolean showDialog,
            boolean confirmJump, boolean isQuitAlone, int shortcutType) {
        final boolean cardStyle = InstantGameSDK.getGameInfo().isBattlePlayType();
        GameShortcutManager2.INSTANCE.createShortcutWithMicroEndCheck(this, gamePackage, cardStyle,
                canJump, jumpUrl, showDialog, confirmJump, isQuitAlone, shortcutType, false, null);
    }

    /**
     * Must run before handleExtras in onCreate. It applies log collection, show-when-locked, and
     * the first-intent enter data.
     */
    public final void handleIntentFlags(Intent intent) {
        if (intent.hasExtra("collect_qg_log")) {
            collectQgLog = intent.getBooleanExtra("collect_qg_log", false);
            // The extra is removed only when it was true, so later reads of this intent object no
            // longer trigger log collection.
            if (collectQgLog) {
                LogCollectUtil.changeQGLogLevelToCollect(this);
                intent.removeExtra("collect_qg_log");
            }
        }

        enableShowWhenLocked(intent);
        // Passing false captures the launch extras, which only the first intent supplies.
        updateIntentParams(intent, false);
        GameIdeMessenger.getInstance().attachIntent(this, intent);
    }

    /**
     * Returns true only when it consumed the back press by showing the "press again" toast. Trace:
     * first back during loading, with exit-on-quit off, shows the toast, sets remindViewShown and
     * returns true. The second back cancels the toast and returns false, so handleBackPress exits.
     */
    public final boolean handleBackPressedLoading(boolean failed) {
        Context context = getApplicationContext();
        // The confirm statistic is sent only for the second press during loading, and only when
        // the failure page is not showing.
        if (!ElrarixHelper.isGameLoadingHide && remindViewShown && !failed) {
            QuitDialogStat.reportLoadingQuitConfirm(context);
        }
        if (ElrarixHelper.isGameLoadingHide) {
            QGLog.d(TAG, "onBackPressed; loading has ended");
            return false;
        } else if (remindViewShown) {
            QGLog.d(TAG, "onBackPressed; has show remind view");
            if (exitToast != null) {
                exitToast.cancel();
            }
            return false;
        } else if (failed) {
            QGLog.d(TAG, "onBackPressed; show fail view");
            return false;
        } else {
            // When the engine config says a back press during loading should quit at once, no
            // toast is shown and false is returned.
            boolean exitWhenLoadingQuit = EngineConfigManager.getInstance().isExitWhenLoadingQuit();
            QGLog.d(TAG, "onBackPressed; show remind view is " + !exitWhenLoadingQuit);
            if (!exitWhenLoadingQuit) {
                try {
                    exitToast = Toast.makeText(context, R.string.eg_text_second_exit,
                            Toast.LENGTH_SHORT);
                    exitToast.show();
                    remindViewShown = true;
                    QuitDialogStat.reportLoadingQuitViewShow(context);
                    return true;
                } catch (Exception e) {
                    QGLog.e(TAG, "onBackPressed; exception is " + e.getMessage());
                }
            }
            return false;
        }
    }

    /**
     * Copies launch extras into fields and shared statistics. gamePackage must already be set by
     * onCreate, because several calls here key on it.
     */
    public final void handleExtras(Bundle extras, Bundle savedInstanceState) {
        QGLog.d(TAG, "enter method handleExtras");
        String newSession = extras.getString("E_session_id");
        String session2 = null;

        // A restored state whose saved hash differs from this instance's hash means a new
        // instance. The incoming session is then replaced with a fresh UUID, and the old one is
        // kept only for the log line.
        if (savedInstanceState != null) {
            int savedHashCode = savedInstanceState.getInt(KEY_ACTIVITY_HASH_CODE, 0);
            if (savedHashCode != 0 && savedHashCode != activityHashCode) {
                session2 = newSession;
                newSession = UUID.randomUUID().toString();
            }
        }

        QGLog.d(TAG, "handleExtras; get game process session id "
                + newSession + (TextUtils.isEmpty(session2) ? "" : "from " + session2));

        GameSessionProvider sessionProvider = (GameSessionProvider)
                GameProviderManager.getDefault().getProvider("GameSessionProvider");
        // The session is stored only when a provider exists and the id is not empty; otherwise the
        // provider keeps its current session.
        if (sessionProvider != null && !TextUtils.isEmpty(newSession)) {
            sessionProvider.setSession(newSession);
            QGLog.d(TAG, "handleExtras; set game process session to provider success ");
        } else {
            QGLog.d(TAG, "handleExtras; set game process session  fail ,"
                    + "provider = null or session = null");
        }

        // Both helpers are created once and reused if handleExtras runs again.
        if (subpackageFetcher == null) {
            subpackageFetcher = new GameDistributionManager(this);
        }
        if (runtimeSetup == null) {
            runtimeSetup = new GameListenerManager(GameActivity.this);
        }
        fromBackdoor = getIntent().getBooleanExtra("EXTRA_FROM_BACKDOOR", false);
        NetStatHelper.setPackage(gamePackage);
        gameIcon = extras.getString("game_icon");
        QGLog.d(TAG, "mGameAppId=" + gameAppId);

        // getLong returns 0 when the extra is missing, and that 0 is recorded as the
        // request-receive time.
        final long requestReceiveTime = extras.getLong("EXTRA_START_CURRENT_TIME_MILLIS");
        StartTraceRecorder.record(getIntent(),
                "game_intent_key_bundle_start", new Pair<>("request_receive",
                requestReceiveTime));
        // These flags choose the path in requestGamePackage and the focus listener, so they must
        // be set before the window gains focus.
        appReady = extras.getBoolean("APP_READY", false);
        fetchPkgInfo = extras.getBoolean("fetch_pkg_info", false);
        appAvailable = extras.getBoolean("APP_AVAILABLE", true);
        isRestartGame = extras.getBoolean("key_is_restart_game", false);
        isRebootGame = extras.getBoolean("key_is_reboot_game", false);
        forceUpdate = extras.getBoolean("FORCE_UPDATE", false);
        shortcutFlag = extras.getBoolean("shortcut", false);

        // One-task detection uses the raw hap URI of the intent together with the intent itself.
        isOneTask = LaunchTaskManager.isOneTaskLaunch(LaunchTaskManager.getRawHapUri(getIntent()), getIntent());
        navigateOptions = extras.getString("game_extra_options", null);
        showFps = extras.getBoolean("show-fps", false);
        userGameData = extras.getString("user_game_data", "");
        skippedFrameWarningLimit = extras.getInt("skipped-frame-warning-limit", 0);
        String devServiceUrl = extras.getString("dev-service-url");
        if (devServiceUrl != null) {
            LaunchOptionsHelper.setDevServiceUrl(devServiceUrl);
        }
        screenMode = extras.getInt("screen-mode", 0);
        extras.getString("EXTRA_CALLING_PKG");
        origin = extras.getString("EXTRA_ORIGIN");
        topOrigin = extras.getString("TOP_ORIGIN");
        rpkOrigin = extras.getString("RPK_ORIGIN");

        // Defaults to "0" when the extra is missing, and is passed to initRuntime.
        userId = extras.getString("user-id", "0");
        runOptExtend = extras.getString("name", "");
        useWebGl2 =
                extras.getBoolean("rt_game_use_web_gl2", false);

        QGLog.d(TAG, "fromHomerDoor; mUseWebGL2= " + useWebGl2);
        // Loading the last engine config is handed to an IO thread without waiting, while the
        // parse calls below run immediately on this thread.
        IOUtil.runUnBlockingOnIO(GameActivity::loadEngineConfig);
        EngineConfigManager.getInstance().parseNetConfig(gamePackage);
        EngineConfigManager.getInstance().parseCacheWlConfig();
        EngineConfigManager.getInstance().parseGLSurfaceViewConfig();
        QGLog.d(TAG, "handleExtras; origin " + origin + ", top origin "
                + topOrigin + ", rpk origin " + rpkOrigin);

        // Records the current rpk name and gives the game's WebView its own data directory keyed
        // by the package.
        ElrarixActivity.setCurrRpkName(gamePackage);
        GameWebViewHelper.setDataDirectory(this, gamePackage);
        // A launch trace id from the engine helper's globals is shared with statistics only when
        // present.
        String globalTraceIdObj = InstantSdkManager.getOrCreate(this)
                .getGameEngineHelper()
                .getGlobalValue("launch_trace_id", "");
        if (!TextUtils.isEmpty(globalTraceIdObj)) {
            GameStatManager.getInstance().putSharedInfo("trace_id", globalTraceIdObj);
        }
        GameStatManager.getInstance().putSharedInfo("E_scene_sub", extras.getString("E_scene_sub"));
        GameStatManager.getInstance().putSharedInfo("navi_vid", extras.getString("navi_vid"));
        GameStatManager.getInstance().putSharedInfo("pkg", gamePackage);
        String adp = extras.getString("adp");
        if (!TextUtils.isEmpty(adp)) {
            GameStatManager.getInstance().putSharedInfo("adp", adp);
        }
        String userEntry = extras.getString("userEntry");
        if (!TextUtils.isEmpty(userEntry)) {
            GameStatManager.getInstance().putSharedInfo("userEntry", userEntry);
        }
    }

    // Animates the customize loading progress bar towards its max over the given duration
    public final void sendAssistantStopMsgUpdate(long time) {
        if (customLoadingBar == null) {
            return;
        }
        // Restarts progress animation from the current value. Example: at 400 of 1000 with 40000
        // ms, the bar moves linearly from 400 to 1000 over 40 seconds. A non-positive time, or a
        // bar that is already full, jumps straight to max with no animation and no timeout start.
        ValueAnimator animator = progressAnimator;
        if (animator != null) {
            animator.cancel();
        }

        int currentProgress = customLoadingBar.getProgress();
        int max = customLoadingBar.getMax();
        if (time > 0L && currentProgress < max) {
            progressAnimator = ValueAnimator.ofInt(currentProgress, max);
            progressAnimator.setDuration(time);
            progressAnimator.setInterpolator(new LinearInterpolator());
            // The update listener captures max so it can detect completion and start the loading
            // timeout.
            progressAnimator.addUpdateListener(animation -> onProgressAnimationUpdate(max, animation));
            progressAnimator.start();
            return;
        }
        customLoadingBar.setProgress(max);
    }

    /**
     * Reads the nested extend_params bundle. A null bundle only clears hasGameHallParams and
     * leaves the other fields as handleExtras set them.
     */
    public final void handleGameHallParams(Bundle bundle) {
        QGLog.d(TAG, "handleGameHallParams; " + bundle);
        if (bundle != null) {
            hasGameHallParams = true;
            String name = bundle.getString("game_name");
            // The name and icon from the hall override the earlier values only when they are not
            // empty.
            if (!TextUtils.isEmpty(name)) {
                gameName = name;
            }
            String icon = bundle.getString("game_icon");
            if (!TextUtils.isEmpty(icon)) {
                gameIcon = icon;
            }
            launchFrom = bundle.getString("launch_from");
            noShortcutDialog = "1".equals(bundle.getString("no_sc_dlg", ""));
            // bundle.get compares the raw value with the String "false", so a Boolean false stored
            // under "shortcut" does not clear shortcutFlag.
            if ("false".equals(bundle.get("shortcut"))) {
                shortcutFlag = false;
            }
            // One-task launches always exclude from recents, whatever the bundle says.
            if ("true".equals(bundle.getString("excludeFromRecents", "false")) || isOneTask) {
                excludeFromRecents = true;
            }
            // The shortcut extras are copied only when both the type and package keys exist; a
            // missing path becomes "".
            if (bundle.containsKey("shortcut_type") && bundle.containsKey("shortcut_package")) {
                String type = bundle.getString("shortcut_type", "");
                String shortcutPackage = bundle.getString("shortcut_package", "");
                String shortcutPath = bundle.getString("shortcut_path", "");
                GameShortcutManager2 shortcutManager = GameShortcutManager2.INSTANCE;
                shortcutManager.setExtraType(type);
                shortcutManager.setExtraName(shortcutPackage);
                shortcutManager.setExtraValue(shortcutPath);
            }
        } else {
            hasGameHallParams = false;
        }
    }

    public final void cancelProgressAnimator() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * Runs on a background thread. It refreshes the loading page, fixes the cached launch URI and
     * vid, records first-launch times, and fires the game-info and pre-requests.
     */
    public final void prepareGameLaunch() {
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // Backdoor launches take the icon from the game cache; reboots reuse the name and
                // icon from the intent.
                if (fromBackdoor) {
                    Uri iconUri = GameCacheManager.getInstance()
                           .getIconUri(gameInfo.getPackage());
                    if (iconUri != null) {
                        loadPageProxy.updateLoading(gameInfo.getName(), iconUri.toString());
                    }
                } else if (isRebootGame) {
                    loadPageProxy.updateLoading(gameName, gameIcon);
                }

                // Fills the loading page's progress to its maximum here, since the package is
                // ready by the time runGame calls this.
                loadPageProxy.setProgress(loadPageProxy.getMaxProgress());
                // A remote first-frame picture, when cached, is rendered as the loading frame;
                // otherwise the default frame is used.
                RemoteGameInfo remoteGameInfo = GameInfoCache.getInstance().getRemoteGameInfo(gamePackage);
                if (remoteGameInfo != null
                        && !TextUtils.isEmpty(remoteGameInfo.getGameFirstFramePic())) {
                    loadPageProxy.renderFrameLoading(
                            remoteGameInfo.getGameFirstFramePic(), false);
                } else {
                    loadPageProxy.renderFrameLoading(null, true);
                }

                GameShortcutManager2 shortcutManager = GameShortcutManager2.INSTANCE;
                String type = shortcutManager.getExtraType();
                String shortcutPackage = shortcutManager.getExtraName();
                String shortcutPath = shortcutManager.getExtraValue();
                String uri;
                if ("1".equals(type) && !TextUtils.isEmpty(shortcutPackage)) {
                    uri = "hap://app/" + shortcutPackage;
                    uri += shortcutPath;
                } else {
                    uri = "hap://game/" + gamePackage;
                }
                LocalGameInfo localInfo = GameInfoCache.getInstance().getLocalGameInfo(gamePackage);
                // The cached local info is rewritten only when its launch URI differs, which
                // avoids a needless insert.
                if (localInfo != null && !uri.equals(localInfo.getLaunchUri())) {
                    localInfo.setLaunchUri(uri);
                    GameInfoCache.getInstance().insertLocalGameInfo(localInfo);
                }
                QGLog.d(TAG, "handleLaunchUri; launchUri: " + uri);

                // The local cache's vid replaces the one from the intent before the game-info
                // request uses it.
                if (localInfo != null) {
                    String str = String.valueOf(localInfo.getVid());
                    QGLog.d(TAG, "update vid from " + gameVid + " ---> " + str);
                    gameVid = str;
                }

                SplashGameLoadHelper.setFirstLaunchTime(GameActivity.this);
                SplashGameLoadHelper.setFirstDailyLaunchTime(GameActivity.this);
                new GameInfoRequest(GameActivity.this, gamePackage,
                        gameVid, appReady).request("on create");

                // The source marks this as an API-scene pre-request, carrying the runtime.source
                // system property as "original".
                Source source = new Source();
                source.putExtra("scene", "api");
                source.putExtra("original", System.getProperty("runtime.source"));
                source.putInternal("subScene", "api");
                PreRequestHelper.request(getApplicationContext(),
                        getIntent(), createRuntimeRequest(source, true));
            }
        });
    }

    /**
     * Called on every onResume, so each resume adds one more subscription. Exceptions while
     * obtaining or subscribing are caught and logged.
     */
    public final void subscribeBackgroundJumpWhitelistConfig() {
        QGLog.d(TAG,
                "subscribeBackgroundJumpWhitelistConfig: \u5f00\u59cb\u8ba2\u9605\u540e\u53f0\u5e94\u7528\u62c9\u8d77\u767d\u540d\u5355\u4e91\u63a7\u914d\u7f6e\u66f4\u65b0");
        try {
            Observable<BackgroundJumpWhitelistConfigEntity> whitelistConfig = CloudConfigManager.Companion
                    .getInstance().getBackgroundJumpWhitelistConfig();
            // Delivery is scheduled on the IO scheduler; the config and error handlers are the
            // static methods above.
            if (whitelistConfig != null) {
                Observable observable = whitelistConfig.subscribeOn(Scheduler.io());
                if (observable != null) {
                    observable.subscribe(
                            (Function1<BackgroundJumpWhitelistConfigEntity, Unit>) config
                                    -> onWhitelistConfigReceived(config),
                            (Function1<Throwable, Unit>) error -> onWhitelistConfigError(error));
                }
            }
        } catch (Exception e) {
            QGLog.e(TAG, "subscribeBackgroundJumpWhitelistConfig:"
                    + "Failed to subscribe background jump whitelist config: "
                    + Log.getStackTraceString(e));
        }
    }

    /**
     * Returns true when the game info declares landscape. Otherwise only LANDSCAPE and
     * SENSOR_LANDSCAPE requested orientations count, so reverse or user landscape modes return
     * false.
     */
    public boolean isLandscape() {
        int orientation = this.getRequestedOrientation();
        boolean landscape = (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (gameInfo == null || !Orientation.ORIENTATION_LANDSCAPE.getOrientation()
                .equalsIgnoreCase(gameInfo.getOrientation())) {
            return landscape;
        }
        return true;
    }

    /**
     * Callable from any thread: logs the parameters and posts the merge-and-apply step to the UI
     * thread.
     */
    public void updateGameCustomizeLoading(String bgColor, String text,
                                           String textColor, String progressColorTop,
                                           String progressColorBottom, int progress) {
        QGLog.d(TAG, "updateGameCustomizeLoading params: bg=" + bgColor +
                               ", text=" + text +
                               ", textColor=" + textColor +
                               ", colorTop=" + progressColorTop +
                               ", colorBottom=" + progressColorBottom +
                               ", progress=" + progress);

        runOnUiThread(() -> applyCustomizeLoadingUpdate(bgColor, text, textColor,
                progressColorTop, progressColorBottom, progress));
    }

    /**
     * Returns false for null or empty input, and for any string Color.parseColor rejects.
     */
    public final boolean isValidColor(@Nullable String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Enter options and referrer are refreshed on every call. When the game is already running
     * they are pushed to the handle, so a new intent reaches the game.
     */
    public final void updateIntentParams(Intent intent, boolean calledByNewIntent) {
        CpEnterOptionsUtil.LaunchInfo builder = CpEnterOptionsUtil.buildLaunchInfo(intent, calledByNewIntent);

        enterData = (builder.getOptions());
        allianceGameData = (builder.getReferrer());
        // Launch extras are taken only on the first intent; later intents keep the original value.
        if (!calledByNewIntent) {
            allianceLaunchData = (builder.getExtras());
            QGLog.d(TAG, "mAllianceLaunchData:" + allianceLaunchData);
        }

        QGLog.d(TAG, "updateIntentParamsToCp; use enter data is  " + enterData);
        QGLog.d(TAG, "mAllianceGameData:" + allianceGameData);
        if (gameHandle != null) {
            Bundle enterExtras = new Bundle();
            enterExtras.putString("rt_game_enter_data", enterData);
            enterExtras.putString("rt_alliance_game_data", allianceGameData);
            gameHandle.updateOnNewIntent(enterExtras);
        }
    }

    /**
     * Runs on the UI thread. It caches the non-empty arguments, loads the background, builds the
     * bar, starts the 40 s animation, and then applies a starting progress if one was given.
     */
    public final void applyGameCustomizeLoading(String bgColor, String text, String textColor,
                                          String progressColorTop, String progressColorBottom,
                                           int progress) {
        if (!TextUtils.isEmpty(bgColor)) {
            loadingBackground = bgColor;
        }
        if (!TextUtils.isEmpty(text)) {
            loadingText = text;
        }
        if (!TextUtils.isEmpty(textColor)) {
            loadingTextColor = textColor;
        }
        if (!TextUtils.isEmpty(progressColorTop)) {
            loadingColorTop = progressColorTop;
        }
        if (!TextUtils.isEmpty(progressColorBottom)) {
            loadingColorBottom = progressColorBottom;
        }

        // The raw argument is passed, so an empty bgColor shows a black view only when no image
        // has been loaded yet.
        loadBackgroundImage(bgColor);
        ensureProgressBar();
        View progressBar = customLoadingBar;
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);

        // With no text the bar shows only the percentage; otherwise it shows the custom text plus
        // the percentage.
        if (TextUtils.isEmpty(text)) {
            customLoadingBar.setShowPercentageText(true);
        } else {
            customLoadingBar.setShowTextAndPercentage(true);
            customLoadingBar.setCustomText(text);
        }
        customLoadingBar.setTextColor(textColor);
        customLoadingBar.setProgressDrawable(createProgressDrawable(
                progressColorTop, progressColorBottom, loadingColorTop, loadingColorBottom));
        customLoadingBar.setIndeterminate(false);

        // Starts the full-length animation; a later progress value can move the bar further but
        // never back.
        sendAssistantStopMsgUpdate(PROGRESS_DURATION_MS);

        // A negative progress means "no initial value". Otherwise updateGameCustomizeLoading posts
        // the update, and because this already runs on the UI thread, runOnUiThread applies it
        // before this method returns.
        if (progress >= 0) {
            updateGameCustomizeLoading(bgColor, text, textColor, progressColorTop, progressColorBottom, progress);
        }
    }

    /**
     * When enabled, it signals focus to both the activity and the init listener; the listener does
     * nothing once focusInitPending is set. Otherwise only the activity receives fallbackFocus.
     */
    public final void refreshWindowFocus(
            boolean enabled,
            boolean fallbackFocus) {
        if (enabled) {
            onWindowFocusChanged(true);
            windowFocusListener.onWindowFocusChanged(true);
        } else {
            onWindowFocusChanged(fallbackFocus);
        }
    }

    /**
     * Stops SDK services and tears down the quit dialog; finish calls it through runOnUiThread.
     */
    public final void destroyQuitDialog() {
        InstantSdkManager.getOrCreate(this).exitServices();
        QuitDialogManager.getInstance().onQuitDialogDestroy();
    }

    public final void recordActivityLaunch() {
        LaunchTaskManager.saveLastLaunch(this, this.getClass(), gamePackage);
    }

    /**
     * The end action of the fade in hideCustomLoading. Nulling the field lets ensureProgressBar
     * create a fresh bar later.
     */
    public final void removeLoadingBar() {
        if (frameLayout != null && customLoadingBar != null) {
            frameLayout.removeView(customLoadingBar);
        }
        customLoadingBar = null;
    }

    public final void removeLoadingImage() {
        if (frameLayout != null && customLoadingImage != null) {
            frameLayout.removeView(customLoadingImage);
        }
        customLoadingImage = null;
    }

    /**
     * Cancels the animator and the timeout first, so neither can fire during the 200 ms fade. The
     * views are removed only when their fade ends.
     */
    public final void hideCustomLoading() {
        cancelProgressAnimator();
        cancelTimeoutTask();

        final View progressBar = customLoadingBar;
        final View image = customLoadingImage;

        if (progressBar != null) {
            progressBar.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(this::removeLoadingBar)
                    .start();
        }

        if (image != null) {
            image.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(this::removeLoadingImage)
                    .start();
        }
    }

    /**
     * Rewinds the bar to 0 and restarts the 40 s animation. The pending timeout is cancelled after
     * the restart, which leaves only the new run able to schedule another.
     */
    public final void resetCustomLoading() {
        ensureProgressBar();
        if (customLoadingBar == null) {
            return;
        }
        customLoadingBar.setVisibility(View.VISIBLE);
        customLoadingBar.setProgress(0);
        sendAssistantStopMsgUpdate(PROGRESS_DURATION_MS);
        cancelTimeoutTask();
    }

    /**
     * Applies the remote age level to the loading page when the remote info is cached; otherwise
     * nothing changes.
     */
    public final void applyAgeLevel() {
        RemoteGameInfo remoteGameInfo = GameInfoCache.getInstance().getRemoteGameInfo(gamePackage);
        if (remoteGameInfo != null) {
            loadPageProxy.setAgeLevel(remoteGameInfo.getAgeLevel());
            QGLog.d(TAG, "RemoteGameInfo\uff0cageLevel = " + remoteGameInfo.getAgeLevel());
        }
    }

    /**
     * Back is handled on key release only. Returning true consumes the release, so the framework's
     * own back handling does not run again for it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            QGLog.d(TAG, "dispatchKeyEvent; onBackPressed," + event);
            onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Down, move and up events update the last-touch time with elapsedRealtime; other actions pass
     * through unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Long ts = SystemClock.elapsedRealtime();
        QGLog.d(TAG, "dispatchTouchEvent MotionEvent=" + ev + ", time=" + ts);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                setLastTouchTime(ts);
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Quit callback registered through registerGameQuitListener; it reports the loading status at
     * quit.
     */
    public final void onGameQuit() {
        QGLog.d(TAG, "onGameQuit...");
        reportLoadingStatus();
    }

    /**
     * Animation update step. The bar never moves backward: it keeps the larger of its current
     * value and the animated one. Example: at 600 with the animated value 450, it stays at 600.
     * Reaching max ends the animation and starts the 5 s timeout.
     */
    public final void onProgressAnimationUpdate(int max, ValueAnimator animator) {
        Object animatedValue = animator.getAnimatedValue();
        if (animatedValue instanceof Integer && customLoadingBar != null) {
            int value = (Integer) animatedValue;
            int progress = Math.max(customLoadingBar.getProgress(), value);
            customLoadingBar.setProgress(progress);
            if (progress >= max) {
                cancelProgressAnimator();
                startLoadingTimeout();
            }
        }
    }

    @Override
    public void finish() {

        // runOnUiThread runs the dialog teardown at once when finish is called on the UI thread,
        // and posts it otherwise.
        runOnUiThread(this::destroyQuitDialog);

        reportLoadingStatus();

        // quit before anti-addiction started
        if (ElrarixHelper.isGameLoadingHide
                && !AntiAddictionManagerII.getInstance().hasStartAnti()) {
            // Reached only when loading has ended but anti-addiction has not started; it reports
            // whether the game launched and whether the user is logged in.
            boolean launch = launchedFlag;
            boolean login = QuickLoginManager.getInstance().hasLogin();
            QGLog.d(TAG, "finish; quit before anti , launch " + launch + " , login " + login);
            GameStatManager.getInstance().reportLoginLaunch(gamePackage, launch, login);
        }

        if (GameIdeMessenger.isInitialized()) {
            GameIdeMessenger messenger = GameIdeMessenger.getInstance();
            messenger.notifyGameEnd(gamePackage, true, getIntent());
        }

        // Excluded or remapped-display activities finish and remove their task; all others finish
        // normally.
        if (excludeFromRecents ||
                RemapCardHelper.getInstance().isOnRemapSecondDisplay()) {
            QGLog.d(TAG, "finish; removed from task. "
                    + simpleClassName + ", hash=" + activityHashCode);
            finishAndRemoveTask();
        } else {
            QGLog.d(TAG, "finish; " + simpleClassName + ", hash=" + activityHashCode);
            super.finish();
        }
    }

    /**
     * On screens that are neither fold nor tablet, it rewrites the shared DisplayMetrics so that
     * the shorter side measures 360 dp.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (!ScreenModeChecker.getInstance().isFoldScreen()
                && !ScreenModeChecker.getInstance().isTabletScreen()) {
            DisplayMetrics metrics = res.getDisplayMetrics();
            // Computed once and reused. Example: 1080x2400 pixels gives 1080/360 = 3.0.
            if (scaleDensity <= 0) {
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                int smaller = Math.min(width, height);
                scaleDensity = smaller * 1.0f / 360;
                QGLog.d(TAG,
                        "getResources; scale density to " + scaleDensity
                                + ", ori density is " + metrics.density
                                + ", ori scaledDensity is " + metrics.scaledDensity);
            }
            metrics.density = scaleDensity;
            // Setting scaledDensity equal to density makes sp sizes ignore the user's font scale.
            metrics.scaledDensity = metrics.density;
        }
        return res;
    }

    /**
     * UI-thread merge step: each argument wins when non-empty, otherwise the cached value is used.
     * Text, text color and background are touched only when some value exists. The progress
     * drawable is always rebuilt.
     */
    public final void applyCustomizeLoadingUpdate(String bgColor, String text, String textColor,
            String progressColorTop, String progressColorBottom, int progress) {

        ensureProgressBar();
        if (customLoadingBar == null) {
            return;
        }

        // 合并缓存参数和新参数（新参数优先）
        String finalBgColor = !TextUtils.isEmpty(bgColor) ? bgColor : loadingBackground;
        String finalText = (text != null && !TextUtils.isEmpty(text)) ? text : loadingText;
        String finalTextColor = !TextUtils.isEmpty(textColor) ? textColor : loadingTextColor;

        String finalProgressColorTop = !TextUtils.isEmpty(progressColorTop) ? progressColorTop :
                loadingColorTop;
        String finalProgressColorBottom = !TextUtils.isEmpty(progressColorBottom) ?
                progressColorBottom : loadingColorBottom;


        // Reloading happens only when a new or cached background exists, so an empty update leaves
        // the current image.
        if (!TextUtils.isEmpty(finalBgColor)) {
            loadBackgroundImage(finalBgColor);
        }

        // A null merged text means no text was ever given, so the bar's text mode is left
        // unchanged.
        if (finalText != null) {
            if (TextUtils.isEmpty(finalText)) {
                customLoadingBar.setShowPercentageText(true);
                customLoadingBar.setCustomText("");
            } else {
                customLoadingBar.setShowTextAndPercentage(true);
                customLoadingBar.setCustomText(finalText);
            }
        }

        // 设置字体颜色
        if (finalTextColor != null) {
            customLoadingBar.setTextColor(finalTextColor);
        }

        // New colors are tried first and cached colors second, with #FF7700 as the last resort
        // inside createProgressDrawable.
        customLoadingBar.setProgressDrawable(createProgressDrawable(
                progressColorTop, progressColorBottom, loadingColorTop, loadingColorBottom));

        int max = customLoadingBar.getMax();
        // Maps percent 0..100 onto the 0..1000 bar after clamping. Example: progress 45 gives
        // 45*(1000/100) = 450, and 150 is clamped to 1000. The bar only advances, so a lower value
        // leaves it where it is.
        int targetProgress = (int) (Math.max(0, Math.min(progress, 100)) * (max / 100f));
        if (targetProgress > customLoadingBar.getProgress()) {
            customLoadingBar.setProgress(targetProgress);
        }

        // A full bar stops the animation and arms the 5 s timeout; otherwise the rest of the bar
        // is animated and any armed timeout is cancelled.
        if (targetProgress >= max) {
            cancelProgressAnimator();
            startLoadingTimeout();
        } else {
            // remaining progress is animated at the 40s full-bar pace, at least 300ms
            int currentProgress = customLoadingBar.getProgress();
            // Example: at 450 of 1000 the remaining time is (550/1000)*40000 = 22000 ms. At 995 it
            // would be 200 ms, which the floor raises to 300.
            long time = Math.max(
                    (currentProgress >= max)
                            ? 0
                            : (long) (((max - currentProgress) / (float) max) * 40000),
                    300
            );
            sendAssistantStopMsgUpdate(time);
            cancelTimeoutTask();
        }

        // The cache is updated only after applying, so this call's merge used the values from
        // earlier calls.
        if (!TextUtils.isEmpty(bgColor)) {
            loadingBackground = bgColor;
        }
        if (!TextUtils.isEmpty(text)) {
            loadingText = text;
        }
        if (!TextUtils.isEmpty(textColor)) {
            loadingTextColor = textColor;
        }
        if (!TextUtils.isEmpty(progressColorTop)) {
            loadingColorTop = progressColorTop;
        }
        if (!TextUtils.isEmpty(progressColorBottom)) {
            loadingColorBottom = progressColorBottom;
        }
    }

    /**
     * Returns true only when an activity resolves for the deep link and is started from the
     * application context in a new task. Empty links and unresolvable URIs return false.
     */
    public boolean launchNearmePlay(String deepLink) {
        QGLog.d(TAG, "launchNearmePlay; deepLink" + deepLink);
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }

        Uri uri = Uri.parse(deepLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String scheme = uri.getScheme();
        String host = uri.getHost();
        if ("hap".equals(scheme) && "app".equals(host)) {
            intent.setPackage("com.nearme.instant.platform");
        }
        ComponentName componentName = intent.resolveActivity(this.getPackageManager());
        if (componentName != null) {
            Context context = getApplicationContext();
            Bundle bundle = LaunchUtil.addLaunchSourceTypeToBundle(null);
            context.startActivity(intent, bundle);
            return true;
        } else {
            QGLog.d(TAG, "launchNearmePlay; not fond resolve activity");
            return false;
        }
    }

    /**
     * Only a true show_when_locked extra adds both the show-when-locked and dismiss-keyguard
     * window flags.
     */
    public final void enableShowWhenLocked(Intent intent) {
        if (intent != null && intent.getBooleanExtra("show_when_locked", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    /**
     * Loads a background for the custom loading page from a URL, a content or file URI, or a bare
     * file path into a full-screen image view, then keeps the bar on top.
     */
    public final void loadBackgroundImage(String imagePath) {
        ensureBackgroundImageView();
        if (customLoadingImage == null) {
            return;
        }

        if (TextUtils.isEmpty(imagePath)) {
            // keep an already loaded image
            if (customLoadingImage.getDrawable() == null) {
                customLoadingImage.setBackgroundColor(Color.BLACK);
                customLoadingImage.setImageDrawable(null);
                customLoadingImage.setVisibility(View.VISIBLE);
            }
            return;
        }

        Uri imageUri;

        // 兼容本地文件路径和网络URL
        if (imagePath.startsWith("http://") || imagePath.startsWith("https://")
                || imagePath.startsWith("file://") || imagePath.startsWith("content://")) {
            // Schemed paths are parsed directly.
            imageUri = Uri.parse(imagePath);
        } else {
            // A bare path becomes a file URI only if the file exists; otherwise it is parsed as-is
            // and left for Glide to resolve or fail.
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                imageUri = Uri.fromFile(imageFile);
            } else {
                imageUri = Uri.parse(imagePath);
            }
        }

        // fall back to the default Glide request manager if the SDK one is unavailable
        RequestManager gui;
        // Any Throwable from the SDK's request manager falls back to Glide.with(this).
        try {
            gui = InstantGameSDK.getRequestManager(this);
        } catch (Throwable e) {
            gui = Glide.with(this);
        }
        RequestBuilder<Drawable> unifyRequestBuilder = (gui == null ? Glide.with(this) : gui).asDrawable();
        Drawable placeholder = customLoadingImage.getDrawable();
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(false);

        // The current drawable is reused as the placeholder and animation is disabled, so
        // switching backgrounds does not flash.
        unifyRequestBuilder.load(imageUri)
                .apply(requestOptions)
                .placeholder(placeholder) // 设置占位图为当前显示的图片，避免闪烁
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {
            public final void createCustomLoadingOnFailure() {
                GameLoadPageProxy proxy = loadPageProxy;
                if (proxy != null) {
                    proxy.createGameCustomizeLoading();
                }
            }

            public final void createCustomLoadingOnReady() {
                GameLoadPageProxy proxy = loadPageProxy;
                if (proxy != null) {
                    proxy.createGameCustomizeLoading();
                }
            }

            // Success and failure both reveal the image view and, one second later, ask the proxy
            // to create the custom loading page.
            @Override
            public boolean onResourceReady(
                    Drawable resource,
                    Object model,
                    Target<Drawable> target,
                    DataSource dataSource,
                    boolean isFirstResource) {
                if (customLoadingImage != null) {
                    customLoadingImage.setBackgroundColor(Color.TRANSPARENT);
                    customLoadingImage.setAlpha(1.0f);
                    customLoadingImage.setVisibility(View.VISIBLE);
                }
                if (loadPageProxy != null) {
                    mainHandler.postDelayed(() -> createCustomLoadingOnReady(),
                            1000);
                }
                // Returning false lets Glide put the loaded drawable into the image view.
                return false;
            }

            @Override
            public boolean onLoadFailed(
                    @Nullable GlideException e,
                    Object model,
                    Target<Drawable> target,
                    boolean isFirstResource) {
                if (customLoadingImage != null) {
                    customLoadingImage.setBackgroundColor(Color.TRANSPARENT);
                    customLoadingImage.setAlpha(1.0f);
                    customLoadingImage.setVisibility(View.VISIBLE);
                }
                if (loadPageProxy != null) {
                    mainHandler.postDelayed(() -> createCustomLoadingOnFailure(),
                            1000);
                }
                // Returning true tells Glide the failure is handled, so it does not apply its own
                // error handling to the view; the placeholder stays.
                return true;
            }
        }).into(customLoadingImage);
        // The image view may have been added after the bar, so the bar is raised above it.
        View progressBar = customLoadingBar;
        if (progressBar != null) {
            progressBar.bringToFront();
        }
    }

    /**
     * Adds a SurfaceView to the frame layout and removes it again in a runnable posted to the same
     * layout, so it exists only until that post runs.
     */
    public final void createSurfaceView() {
        placeholderSurface = new SurfaceView(this);
        frameLayout.addView(placeholderSurface);
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                frameLayout.removeView(placeholderSurface);
                placeholderSurface = null;
            }
        });

    }

    /**
     * Maps framework trim levels onto running levels before telling the battle service. Example:
     * TRIM_MEMORY_COMPLETE (80) is sent as {"level":15}, which is TRIM_MEMORY_RUNNING_CRITICAL.
     * UI_HIDDEN and unknown levels send nothing.
     */
    public void notifyMemoryWarning(int level) {
        int notifyLevel = level;
        switch (notifyLevel) {
            case TRIM_MEMORY_COMPLETE:
                notifyLevel = TRIM_MEMORY_RUNNING_CRITICAL;
                break;
            case TRIM_MEMORY_MODERATE:
                notifyLevel = TRIM_MEMORY_RUNNING_LOW;
                break;
            case TRIM_MEMORY_BACKGROUND:
                notifyLevel = TRIM_MEMORY_RUNNING_MODERATE;
                break;
            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL:
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                return;
            default:
                QGLog.d(TAG, "onTrimMemory; not support level ,so return");
                return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("level", notifyLevel);
            BattleService battleService = InstantSdkManager.getOrCreate(this)
                    .getBattleService();
            // The event is sent only when the battle service exists and its static enabled flag is
            // set. JSON or send errors are only logged.
            if (battleService != null && BattleService.enabled) {
                battleService.sendEvent("onMemoryWarning", jsonObject.toString());
            }
            QGLog.d(TAG, "onTrimMemory; receive level is " + level + ", notice is " + notifyLevel);
        } catch (Throwable e) {
            QGLog.e(TAG, "onTrimMemory; create json object fail");
        }
    }

    /**
     * Builds the bar drawable as two layers: an 8 dp rounded translucent grey track, and a
     * top-to-bottom gradient fill clipped horizontally from the start edge and inset by 2 dp.
     */
    public final Drawable createProgressDrawable(
            @Nullable String colorTop,
            @Nullable String colorBottom,
            @Nullable String fallbackTop,
            @Nullable String fallbackBottom) {
        int radius = dpToPx(8);
        int top = parseColorWithFallback(colorTop, fallbackTop, "#FF7700");
        int bottom = parseColorWithFallback(colorBottom, fallbackBottom, "#FF7700");

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#80E6E6E6"));
        background.setCornerRadius(radius);

        GradientDrawable progressFill = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{top, bottom});
        progressFill.setCornerRadius(radius);

        // ClipDrawable reveals the fill in proportion to its level, which ProgressBar sets from
        // progress/max.
        Drawable progressDrawable = new ClipDrawable(
                progressFill,
                Gravity.START,
                ClipDrawable.HORIZONTAL);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                background,
                progressDrawable
        });
        // The framework ids let ProgressBar find which layer is the track and which one it should
        // clip.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        int insetPx = dpToPx(2);
        layerDrawable.setLayerInset(1, insetPx, insetPx, insetPx, insetPx);
        return layerDrawable;
    }

    /**
     * Tries preferred, then secondary, then the default. An unparsable value falls through like an
     * empty one. Example: ("bad", "#000000", "#FF7700") returns black. The default must parse,
     * because its exception is not caught.
     */
    public final int parseColorWithFallback(
            @Nullable String preferred,
            @Nullable String secondary,
            String fallbackDefault) {
        try {
            if (!TextUtils.isEmpty(preferred)) {
                return Color.parseColor(preferred);
            }
        } catch (Exception ignored) {
        }
        try {
            if (!TextUtils.isEmpty(secondary)) {
                return Color.parseColor(secondary);
            }
        } catch (Exception ignored) {
        }
        return Color.parseColor(fallbackDefault);
    }

    /**
     * Removes the queued timeout, if any, and clears the field so a new one can be armed.
     */
    public final void cancelTimeoutTask() {
        Runnable task = customizeLoadingTimeoutTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
            customizeLoadingTimeoutTask = null;
        }
    }

    /**
     * Fills name, vid and app id from the launch bundle and, when gamePackage is known,
     * initializes the statistics provider and status-bar launch params. A null bundle leaves
     * everything unchanged.
     */
    public final void initGameStatistics(Bundle receiveBundle) {
        if (receiveBundle != null) {
            gameName = receiveBundle.getString("game_name");
            gameVid = receiveBundle.getString("game_vid");
            gameAppId = receiveBundle.getLong("game_app_id");

            if (!StringUtils.isEmpty(gamePackage)) {
                ((GameStatisticInfoProvider)
                        GameProviderManager.getDefault().getProvider(
                                "GameStatisticInfoProvider"))
                        .init(gamePackage, gameName, gameAppId, gameVid);
                StatusBarHelper.updateLaunchParams(gamePackage, receiveBundle);
            }
        }
    }

    /**
     * Registers a provider for the face-detection native library path under the app's data
     * directory. When the library is needed, the platform ability provider is asked to fetch it.
     */
    public final void setupCvFace() {
        String dataDir = getApplicationInfo().dataDir;
        String separator = File.separator;
        String soPath = dataDir + separator + "app-lib" + separator + "libcvface_api.so";
        File soFile = new File(soPath);
        ElrarixCVFaceManager.getInstance(this)
                .setCvFaceSoPluginProvider(new ElrarixCVFaceManager.CVFaceSoPluginProvider() {
            @Override
            public void scheduleSoPluginLoadWithUi(ElrarixCVFaceManager.CVFaceSoLoadListener listener) {
                GameStatManager.getInstance().reportCvFaceSoDlStart(gamePackage);
                PatformGameAbilityProvider provider = (PatformGameAbilityProvider) GameProviderManager.getDefault()
                        .getProvider("PatformGameAbilityProvider");
                // If the provider accepts the request, the outcome arrives through the listener
                // below and this method returns early.
                if (provider != null) {
                    if (provider.scheduleSoPluginLoadWithUi(GameActivity.this, "libcvface_api.so",
                            new GameSoLibraryLoadListener() {
                        @Override
                        public void onLoadFail(int code, String msg) {
                            QGLog.d(TAG, "agora so load failed: " + code + ", msg=" + msg);
                            listener.onLoadFail();
                            GameStatManager.getInstance().reportCvFaceResult(gamePackage, "0", "0");
                        }

                        @Override
                        public void onLoadProgress(long current, long total, int percent) {
                            listener.onLoadProgress(current, total, percent);
                        }

                        @Override
                        public void onLoadSuccess() {
                            listener.onLoadSuccess();
                            if (!soFile.exists()) {
                                QGLog.e(CVFaceConstants.CV_FACE_TAG, " file " + soPath + " is not exist......");
                            }
                            GameStatManager.getInstance().reportCvFaceResult(gamePackage, "1", "0");
                        }
                    })) {
                        return;
                    }
                } else {
                    QGLog.e(CVFaceConstants.CV_FACE_TAG, " SoPluginProvider is null");
                }
                // no plugin provider or the provider did not take the request
                listener.onLoadSuccess();
                // Without a provider, or when the provider declines, the caller is told the
                // library loaded. A missing file is only logged, and the result is reported with
                // its own second flag.
                if (!soFile.exists()) {
                    QGLog.e(CVFaceConstants.CV_FACE_TAG, " file " + soPath + " is not exist......");
                }
                GameStatManager.getInstance().reportCvFaceResult(gamePackage, "1", "1");
            }
        }, soPath);
    }

    /**
     * Builds the runtime run bundle on an IO thread via runGame. gameInfo must already be set,
     * since its version code is read before any null check.
     */
    public final Bundle buildRuntimeOptions() {
        QGLog.d(TAG, "prepareRuntimeOptions");
        Bundle bundle = new Bundle();
        bundle.putString("rt_run_opt_app_launch_options", LaunchOptionsHelper.getLaunchOptions(this));
        bundle.putString("rt_game_navigate_options", navigateOptions);
        bundle.putString("rt_run_opt_version", String.valueOf(gameInfo.getVersionCode()));
        bundle.putString("rt_run_opt_extend", runOptExtend);
        bundle.putBoolean("rt_run_debug_show_debug_view", showFps);
        bundle.putInt("rt_run_debug_skipped_frame_warning_limit", skippedFrameWarningLimit);
        bundle.putString("rt_game_user_data", userGameData);
        bundle.putString("rt_game_enter_data", enterData);
        bundle.putString("rt_alliance_game_data", allianceGameData);
        bundle.putString("rt_alliance_launch_data", allianceLaunchData);
        bundle.putBoolean("rt_run_opt_core_log_hook", collectQgLog);
        bundle.putBoolean("rt_game_enter_data_home_door", fromBackdoor);
        boolean debuggable = AppUtil.isDebuggable(this);
        QGLog.d(TAG, "debugger fromBackdoor=" + fromBackdoor + ", debuggable=" + debuggable);
        // Backdoor or debuggable builds enable the debugger. Its port is the launcher index plus
        // 12345, so index 2 listens on 12347, and each launcher slot gets its own port.
        if (fromBackdoor || debuggable) {
            bundle.putBoolean("rt_run_debug_enable_debugger", true);
            int debuggerPort = LaunchTaskManager.getLauncherIndex(getIntent()) + 12345;
            bundle.putInt("rt_run_debug_debugger_port", debuggerPort);
            DevOverlay.debugPort = debuggerPort;
            QGLog.d(TAG, "debugger port = " + debuggerPort);
            bundle.putBoolean("rt_run_debug_show_game_loading_time_log", debuggable);
            if (fromBackdoor && getIntent().getBooleanExtra("launchByUnionDebugger", false)) {
                DebugInspectorController.init(this, getIntent().getExtras());
            }
        }
        bundle.putString("rt_run_opt_core_version", "1.0.0");
        // The certificate path comes from GameAESFileHelper, working in the app's files directory.
        bundle.putString("rt_run_opt_default_cert_path",
                GameAESFileHelper.handleCaWlFile(this, getFilesDir().getAbsolutePath()));
        String assetsPath = DynamicAssetsHelper.getJsAssetsPath(this, gamePackage);
        if (!TextUtils.isEmpty(assetsPath)) {
            bundle.putString("rt_core_qg_assets_path", assetsPath);
        }
        // Per-game storage limit from GameStorageConfigManager.
        bundle.putInt("rt_run_opt_limit_user_storage", GameStorageConfigManager.getStorageSize(gamePackage));
        String nativeFunctionSwitchJson = EngineConfigManager.getInstance().getNativeFunctionSwitchJson();
        if (!TextUtils.isEmpty(nativeFunctionSwitchJson)) {
            QGLog.d(TAG, "native_function_switch config is: " + nativeFunctionSwitchJson);
            bundle.putString("_rt_core_function_switch_json", nativeFunctionSwitchJson);
        }
        // When WebGL2 was not requested by extra and this is not a backdoor launch, the cached
        // local info decides (webgl == 2). Any exception, including a missing cache entry, leaves
        // it false.
        if (!useWebGl2 && !fromBackdoor) {
            try {
                LocalGameInfo localInfo = GameInfoCache.getInstance().getLocalGameInfo(gamePackage);
                QGLog.d(TAG, "prepareRuntimeOptions: mUseWebGL2, info.getWebgl = " + localInfo.getWebgl());
                useWebGl2 = localInfo.getWebgl() == 2;
            } catch (Exception ignored) {
            }
        }
        QGLog.d(TAG, "prepareRuntimeOptions: mUseWebGL2 " + useWebGl2);
        if (useWebGl2) {
            bundle.putBoolean("rt_game_use_web_gl2", useWebGl2);
        }
        GameStatManager.getInstance().putSharedInfo("web_gl2", String.valueOf(useWebGl2));
        // WeChat-transfer or alliance games get third-party scripts enabled; both flags are false
        // when gameInfo is null.
        Boolean isWxTransfer = gameInfo != null && gameInfo.getIsWXTransferGame();
        Boolean isAllianceGame = gameInfo != null && gameInfo.getIsAllianceGame();
        if (isWxTransfer || isAllianceGame) {
            bundle.putBoolean("rt_run_opt_enable_third_script", true);
        }
        bundle.putBoolean("rt_is_wx_transfer_or_alliance_game", isWxTransfer || isAllianceGame);
        GameStatManager.getInstance().putSharedInfo("is_wx_transfer", String.valueOf(isWxTransfer));
        GameStatManager.getInstance().putSharedInfo("is_qg_alliance", String.valueOf(isAllianceGame));
        return bundle;
    }

    /**
     * Forwards results to the image chooser every time, to the game handle for request codes 8402
     * and 8404, and then to the SDK manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        runtimeSetup.getChooseImageListener().onActivityResult(requestCode, resultCode, data);

        if (8402 == requestCode || 8404 == requestCode) {
            if (gameHandle != null) {
                gameHandle.onActivityResult(requestCode, resultCode, data);
            }
        }
        InstantSdkManager.getOrCreate(this)
                .onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        QGLog.d(TAG, "onAttachedToWindow");
        InstantSdkManager.getOrCreate(this)
                .onAttachedToWindow();
    }

    /**
     * A CP-registered back listener takes priority over the built-in flow, but is skipped once the
     * activity is finishing or destroyed.
     */
    @Override
    public void onBackPressed() {
        QuitDialogStat.reportOnBackPressed(getApplicationContext(), true);
        if (CpBackPressHandler.getInstance().hasListener()) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            QGLog.d(TAG, "onBackPressed; notify cp onBackPressed");
            CpBackPressHandler.getInstance().dispatchBackPressed(GameActivity.this);
        } else {
            QGLog.d(TAG, "onBackPressed;");
            handleBackPress();
        }
    }

    /**
     * Forwards the change to the SDK, updates split-screen state, and on fold screens resizes the
     * game view and reacts to a fold-status change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QGLog.d(TAG, "onConfigurationChanged; " + simpleClassName + ", hash=" + activityHashCode);
        InstantSdkManager.getOrCreate(this).onConfigurationChanged2(newConfig);

        checkSplitScreenChange();
        if (ScreenModeChecker.getInstance().isFoldScreen()) {
            boolean zoomMode = Boolean.TRUE.equals(GameZoomManager.Companion.getInstance().isZoomModeByJudgeScreenSize(this, isLandscape()));
            GameMultiScreenUtil util = GameMultiScreenUtil.INSTANCE;
            // Status 0 resets the view size. Otherwise the view is resized for the unfolded screen
            // unless zoom mode applies, in which case it is reset.
            if (util.getScreenStatus(this) == 0) {
                QGLog.d(TAG, "setFrameLayout; close");
                GameFoldTabletManager.resetGameViewSize(frameLayout);
            } else {
                QGLog.d(TAG, "setFrameLayout; open");
                if (zoomMode) {
                    GameFoldTabletManager.resetGameViewSize(frameLayout);
                } else {
                    GameFoldTabletManager.adjustGameViewSize(this, frameLayout, gamePackage);
                }
            }
            // A changed fold status dismisses the shortcut dialog and replaces any restart dialog
            // with a new one.
            if (util.getScreenStatus(this) != screenStatus) {
                if (!isFinishing()) {
                    GameShortcutManager2.INSTANCE.dismissDialog();
                }
                if (floatingWindow != null) {
                    floatingWindow.dismiss();
                    floatingWindow = null;
                }
                floatingWindow = GameFoldTabletManager.createRestartDialog(this);
            }
            screenStatus = util.getScreenStatus(this);
        }
    }

    /**
     * Startup order matters: single-instance check, intent parsing, content view, task-root check,
     * loading page, and focus listener. Each early return leaves later steps undone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getExtras() != null) {
            launchStartTime = getIntent().getExtras().getLong("cost_performance");
        }

        // Goes full screen before any content is set.
        Window window = this.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        simpleClassName = this.getClass().getSimpleName();
        activityHashCode = hashCode();
        long onCreateStartTime = SystemClock.elapsedRealtime();

        QGLog.d(TAG, "onCreate;" + simpleClassName + " , hashCode= " + activityHashCode);
        // A rejected duplicate returns here with checkFailed set; onResume later finishes it
        // without killing the process.
        if (!checkSingleGameActivity()) {
            return;
        }
        final Intent receiveIntent = getIntent();
        Bundle receiveBundle = receiveIntent.getExtras();

        // No extras means a relaunch without an intent payload. The last game recorded for this
        // launcher class is restarted as a reboot, or the activity finishes after 1 s when none is
        // recorded.
        if (receiveBundle == null) {
            String lastGame = LaunchTaskManager.getLastLaunch(this, getClass());
            gamePackage = lastGame;
            QGLog.d(TAG, "mGamePackage=" + gamePackage);
            initGameStatistics(receiveBundle);
            GameStatManager.getInstance().recordLaunch(gamePackage, receiveIntent, onCreateStartTime);
            if (TextUtils.isEmpty(lastGame)) {
                ToastUtil.showLongToast(getApplicationContext(),
                        R.string.start_failed_please_restart);
                QGLog.e(TAG, "onCreate; receiveIntent.getExtras = null, get last game "
                        + " from sp is empty,so finish");
                // The delayed finish gives the toast time to appear; the early return below skips
                // the rest of onCreate.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                try {
                    GameStatManager.getInstance().recordHapLaunch(gamePackage, false, "-1001",
                            launchStartTime);

                } catch (Throwable crash) {
                    QGLog.e(TAG, "onCreate; recordGameLoadProgress0 mGamePackage = "
                            + gamePackage, crash);
                }

                return;
            } else {
                QGLog.d(TAG, "onCreate; receiveIntent.getExtras = null, get last game "
                        + lastGame + " from sp is empty,so finish");
                // A synthetic bundle is written back into the intent, so later getIntent reads and
                // handleExtras see a reboot of lastGame.
                receiveBundle = new Bundle();
                receiveBundle.putString("EXTRA_APP", lastGame);
                receiveBundle.putBoolean("key_is_reboot_game", true);
                receiveBundle.putString("raw_hap_uri", "hap://game/" + lastGame);
                receiveIntent.putExtras(receiveBundle);
            }
        } else {
            gamePackage = receiveIntent.getStringExtra("EXTRA_APP");
            QGLog.d(TAG, "mGamePackage=" + gamePackage);
            initGameStatistics(receiveBundle);
            GameStatManager.getInstance().recordLaunch(gamePackage, receiveIntent, onCreateStartTime);
        }

        // Intent flags first, then extras, then hall params. handleGameHallParams reads isOneTask,
        // which handleExtras sets.
        handleIntentFlags(receiveIntent);
        handleExtras(receiveBundle, savedInstanceState);
        handleGameHallParams(receiveBundle.getBundle("extend_params"));
        frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.game_activity_frame_layout);
        setContentView(frameLayout);
        // The placeholder surface is added and then removed on the next post; see
        // createSurfaceView.
        createSurfaceView();
        // A non-root activity that is not a one-task launch stops here after reporting -1002,
        // without a loading page or runtime.
        if (!isTaskRoot() && !isOneTask) {
            QGLog.e(TAG, "current game activity is not root task and not in one task, "
                    + "so system will finish this");
            GameStatManager.getInstance().recordHapLaunch(gamePackage, false, "-1002",
                    launchStartTime);
            return;
        }

        // The watchdog starts before the loading page is created.
        LoadingWatchdog.getInstance().start(this);
        DevOverlay.setToolkitEnabled(fromBackdoor);
        // The loading page attaches to frameLayout's parent, the content container.
        loadPageProxy = GameLoadPageProxy.create(
                (ViewGroup) frameLayout.getParent(), loaderEvent, receiveIntent);
        // An unavailable game shows error 104; the focus listener also refuses to initialize the
        // runtime for it.
        if (!appAvailable) {
            QGLog.e(TAG, "onCreate; mGameAvailable is false ,maybe set offline by config");
            loadPageProxy.errorLoading(104);
            GameStatManager.getInstance().recordHapLaunch(gamePackage, false, "-1003",
                    launchStartTime);
        } else {
            InstantMobAdManager.getInstance().initAd(this, gamePackage, loadPageProxy, getIntent());
            loadPageProxy.showLoading(gameName, gameIcon);
            startLoadingTimeoutTask();
            setGameTaskDescription();
        }

        StartTraceRecorder.record(getIntent(),
                "game_intent_key_bundle_start", new Pair<>("request_on_splash_show",
                SystemClock.elapsedRealtime()));
        InstantSdkManager.getOrCreate(this).registerSdkListener();
        // The listener is added only if init was not already requested; its first focus event
        // starts runtime initialization.
        if (!focusInitPending) {
            frameLayout.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
        }

        // The last-launch record for this launcher class is written off the main thread; an
        // intent-less relaunch reads it back in onCreate.
        IOUtil.runUnBlockingOnIO(this::recordActivityLaunch);
        ElrarixScreenRecoderManager.onCreate(this);
        setupCvFace();

        GameStatManager.getInstance().putSharedInfo("from_new_intent", "0");
        GameStatManager.getInstance().recordHapLaunch(gamePackage, true, "", launchStartTime);
        QGLog.d(TAG, "onCreate, mGamePackage = mGamePackage = " + gamePackage
                + "mLaunchStartTime" + launchStartTime);

        // Fold screens record their initial status for onConfigurationChanged to compare against.
        if (ScreenModeChecker.getInstance().isFoldScreen()) {
            screenStatus = GameFoldTabletManager.getFoldStatus(this);
        }
        CloudConfigManager.Companion.getInstance().loadConfig();
        // The initial split-screen state, so checkSplitScreenChange reports only later changes.
        lastFlexibleSplit = com.nearme.play.sdk.utils.AppUtil.isFlexibleSplitScreen(this);
        ActivityInitHelper.onActivityCreated(this);
    }

    /**
     * On API level R the kill watchdog is armed first. The heavy teardown runs only when
     * killOnDetach is set; otherwise the process is killed at detach anyway.
     */
    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            if (anrCheckerHandler != null) {
                if (anrCheckerHandler.hasMessages(MSG_ANR_KILL)) {
                    anrCheckerHandler.removeMessages(MSG_ANR_KILL);
                }
                anrCheckerHandler.sendEmptyMessageDelayed(MSG_ANR_KILL, ANR_DELAY_MS);
            }
        }
        // Marks the transition so a delayed MSG_ANR_KILL is honored if destroy stalls.
        inLifecycleTransition = true;
        super.onDestroy();
        QGLog.d(TAG, "onDestroy; " + simpleClassName + ", hash=" + activityHashCode);
        if (gameHandle != null) {
            gameHandle.onDestroy();
        }
        if (killOnDetach) {
            AudioEngineStreamManage.getInstance().deleteAllEngineStreamObj();
            InstantSdkManager.getOrCreate(this)
                    .onGameActivityDestroy2();
            ElrarixScreenRecoderManager.onDestory();
            LaunchTaskManager.deactivateGameAsync(this, gamePackage);
            LoadingWatchdog.getInstance().release();
            QGLog.release();
            Glide.get(getApplicationContext()).clearMemory();
        }
        // Disarms the watchdog before the checker thread quits, so a normal destroy never triggers
        // the kill.
        inLifecycleTransition = false;
        if (anrCheckerHandler != null && anrCheckerHandler.hasMessages(MSG_ANR_KILL)) {
            anrCheckerHandler.removeMessages(MSG_ANR_KILL);
        }
        if (anrCheckerThread != null) {
            anrCheckerThread.quitSafely();
        }
    }

    /**
     * Unless killOnDetach was set, detaching from the window kills the whole process after the
     * static pointer is cleared.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        QGLog.d(TAG, "onDetachedFromWindow; " + simpleClassName + ", hash=" + activityHashCode);
        InstantSdkManager.getOrCreate(this)
                .onDetachedFromWindow();
        if (!killOnDetach) {
            QGLog.d(TAG, "kill the process");
            currentGameActivityInSameProcess = null;
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // The flag is reset so a kill skip applies only once.
        killOnDetach = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The watchdog looks at the new intent and stops if the game already launched or loading
        // failed.
        handleSessionIntent(intent);
        FloatingManager.getInstance().initFloatingViewOnNewIntent(this, intent);
        enableShowWhenLocked(intent);
        StartTraceRecorder.bindView(frameLayout, getIntent(), intent);
        QGLog.d(TAG, "onNewIntent; " + simpleClassName);
        GameSessionProvider sessionProvider = (GameSessionProvider) GameProviderManager
                .getDefault().getProvider("GameSessionProvider");
        long launchTime = System.currentTimeMillis();
        if (intent != null) {
            // The value read here is not used further in this method.
            long hapLaunchTime = intent.getLongExtra("hap_launch_time", 0L);
            Bundle receiveBundle = intent.getExtras();
            if (receiveBundle != null) {
                StatusBarHelper.updateLaunchParams(gamePackage, receiveBundle);
            }

            String sessionId = intent.getStringExtra("E_session_id");
            QGLog.d(TAG, "onNewIntent; sessionId = " + sessionId);
            QGLog.d(TAG, "mGamePackage=" + gamePackage);
            // the activity that saved its state is reused: keep the old session
            if (savedHashCode != 0 && savedHashCode == activityHashCode) {
                if (sessionProvider != null) {
                    sessionId = sessionProvider.getSession();
                }
                QGLog.d(TAG, "onNewIntent; use old session  = " + sessionId);
            }
            // A non-empty id is stored in the provider, whether it comes from the new intent or is
            // the old session kept by the check above.
            if (!TextUtils.isEmpty(sessionId) && sessionProvider != null) {
                sessionProvider.setSession(sessionId);
                QGLog.d(TAG, "onNewIntent; set session id success");
            } else {
                QGLog.d(TAG, "onNewIntent; set session id fail ");
            }

            updateIntentParams(intent, true);
            InstantMobAdManager.getInstance().applyAdTraceData(getIntent(), intent);
            if (InstantGameSDK.hasToolkit()) {
                DevOverlay.refreshDebugVisibility(this, intent, frameLayout);
            }
        }
        // A provider left without a session gets a fresh UUID.
        if (sessionProvider != null) {
            if (TextUtils.isEmpty(sessionProvider.getSession())) {
                sessionProvider.setSession(UUID.randomUUID().toString());
                QGLog.d(TAG, "onNewIntent; set new session id success");
            }
        } else {
            QGLog.d(TAG, "onNewIntent; session provider = null ");
        }
        // Reports the new-intent launch as a successful type-2 entry, together with last-play
        // state.
        Map<String, String> map = new HashMap<>();
        map.put("E_typeCode", "2");
        map.put("is_succ", "1");
        map.put("last_play_enable", lastPlayEnabled ? "1" : "0");
        GameStatManager.getInstance().putSharedInfo("from_new_intent", "1");
        GameStatManager.getInstance().reportAsync(gamePackage, "2010",
                "1006", 0L, map);
    }

    /**
     * Pause order: stop the assistant, arm the watchdog on R, call super, then forward pause to
     * the zoom manager, the handle and the SDK, and finally disarm the watchdog.
     */
    @Override
    public void onPause() {
        QGLog.w(TAG, "onPause; " + simpleClassName + ", hash=" + activityHashCode);

        sendAssistantStopMsg();

        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt == Build.VERSION_CODES.R) {
            if (anrCheckerHandler != null) {
                if (anrCheckerHandler.hasMessages(MSG_ANR_KILL)) {
                    anrCheckerHandler.removeMessages(MSG_ANR_KILL);
                }
                anrCheckerHandler.sendEmptyMessageDelayed(MSG_ANR_KILL, ANR_DELAY_MS);
            }
        }
        inLifecycleTransition = true;
        super.onPause();

        // Called once here and again below, where on R the second call runs on the checker thread.
        requestExitPush(true, true);

        GameZoomManager.Companion.getInstance().onGamePause(GameActivity.this);

        // Set before forwarding, so a handle created afterward sees the correct focus fallback.
        paused = true;
        if (gameHandle != null) {
            gameHandle.onPause();
        }
        InstantSdkManager.getOrCreate(this)
                .onGameActivityPause2();

        // Screen recording and face detection switch to background mode 200 ms after pause.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ElrarixScreenRecoderManager.handleBackground();
                ElrarixCVFaceManager.getInstance(GameActivity.this)
                        .handleBackground();
            }
        }, 200);

        // Only acts on a remapped second display without sub direct display; see
        // postWindowFocusRefresh.
        postWindowFocusRefresh(false, false);

        // On API level R the push request and pause notification run on the checker thread;
        // elsewhere they run inline on the main thread.
        if (sdkInt == Build.VERSION_CODES.R && anrCheckerHandler != null) {
            anrCheckerHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestExitPush(true, true);
                    GamePauseNotifier.notifyPause(GameActivity.this);
                }
            });
        } else {
            requestExitPush(true, true);
            GamePauseNotifier.notifyPause(GameActivity.this);
        }

        inLifecycleTransition = false;
        if (anrCheckerHandler != null && anrCheckerHandler.hasMessages(MSG_ANR_KILL)) {
            anrCheckerHandler.removeMessages(MSG_ANR_KILL);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Codes 8401 and 8403 go to the game handle, which must already exist for these codes.
        if (8401 == requestCode || 8403 == requestCode) {
            gameHandle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // 256 and 1536 go to their separately registered callbacks, each only if set.
        if (requestCode == 256) {
            if (permissionCallback != null) {
                permissionCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        } else if (requestCode == 1536) {
            if (permissionResultCallback != null) {
                permissionResultCallback.onResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Starts the checker thread once and clears any stale kill message before super.onResume.
     * Exceptions anywhere in the body are logged and swallowed.
     */
    @Override
    public void onResume() {
        QGLog.w(TAG, "onResume; " + simpleClassName + ", hash=" + activityHashCode);
        try {
            if (anrCheckerHandler == null) {
                anrCheckerThread = new HandlerThread("activity_anr_checker");
                anrCheckerThread.start();
                anrCheckerHandler = new Handler(anrCheckerThread.getLooper(), anrCallback);
                InstantGameSDK.getLifecyclePoster().setSubHandler(anrCheckerHandler);
            }
            if (anrCheckerHandler != null && anrCheckerHandler.hasMessages(MSG_ANR_KILL)) {
                anrCheckerHandler.removeMessages(MSG_ANR_KILL);
            }
            super.onResume();
            long currentTime = SystemClock.elapsedRealtime();
            setLastResumeTime(currentTime);
            QGLog.d(TAG, "recording mLastResumeTimestamp to: " + currentTime);

            paused = false;
            if (gameHandle != null) {
                gameHandle.onResume();
            }
            InstantSdkManager.getOrCreate(this)
                    .onGameActivityResume2();
            LaunchTaskManager.activateGameAsync(this, gamePackage);
            // A duplicate rejected in onCreate is finished 200 ms after resume without an
            // animation or a process kill; the live instance brings screen recording and face
            // detection back to the foreground.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (checkFailed) {
                        GameActivity.this.overridePendingTransition(0, 0);
                        finishWithoutKill();
                        return;
                    }
                    ElrarixScreenRecoderManager.handleForeground();
                    ElrarixCVFaceManager.getInstance(GameActivity.this).handleForeground();
                }
            }, 200);

            GameShortcutManager2.INSTANCE.onActivityResumed();
            // Remapped-display focus fix: reports focus to both the activity and the init listener
            // after 50 ms.
            postWindowFocusRefresh(true, true);
            // Subscribes again on every resume; see subscribeBackgroundJumpWhitelistConfig.
            subscribeBackgroundJumpWhitelistConfig();
        } catch (Exception e) {
            QGLog.e(TAG, "onResume; exception:" + e.getMessage());
        }
    }

    /**
     * Exceptions from fragment resumption are printed and swallowed.
     */
    @Override
    public void onResumeFragments() {
        try {
            super.onResumeFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the hash so a recreated instance can detect it and start a new session. savedHashCode
     * lets onNewIntent recognize that this instance is being reused.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        QGLog.d(TAG, "onSaveInstanceState");
        if (activityHashCode != 0) {
            outState.putInt(KEY_ACTIVITY_HASH_CODE, activityHashCode);
        }
        savedHashCode = activityHashCode;
        // A NullPointerException from the framework save is printed and swallowed, so the state
        // write above still counts.
        try {
            super.onSaveInstanceState(outState);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            InstantMobAdManager.getInstance().setStartTime(SystemClock.elapsedRealtime());
            QGLog.d(TAG, "onStart;" + simpleClassName + ", hash=" + activityHashCode);

            StatusBarHelper.setForeground(this, true);
            // The start time is what getForegroundDuration compares against the last stop time.
            startTimeMillis = SystemClock.elapsedRealtime();
            if (gameHandle != null) {
                gameHandle.onStart();
            }
            GameProviderUtil.recordForeground(getApplicationContext(),
                    gamePackage, System.currentTimeMillis(), gameRunning);
            InstantSdkManager.getOrCreate(this)
                    .onGameActivityStart2();

            // Statistics stages at or above 100 are moved to 105 on start.
            if (GameStatManager.getInstance().getStage() >= 100) {
                GameStatManager.getInstance().setStage(105);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onPause: arms the watchdog on R, records the stop time, forwards stop and background
     * state, and reports loading status once if the user left.
     */
    @Override
    public void onStop() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            if (anrCheckerHandler != null) {
                if (anrCheckerHandler.hasMessages(MSG_ANR_KILL)) {
                    anrCheckerHandler.removeMessages(MSG_ANR_KILL);
                }
                anrCheckerHandler.sendEmptyMessageDelayed(MSG_ANR_KILL, ANR_DELAY_MS);
            }
        }
        inLifecycleTransition = true;
        super.onStop();
        paused = true;
        QGLog.d(TAG, "onStop; " + simpleClassName + ", hash=" + activityHashCode);
        // Hides the system bars and unregisters the related listener.
        ActivityUtil.hideSystemBarAndUnRegister(this, true);
        this.stopTimeMillis = SystemClock.elapsedRealtime();
        if (gameHandle != null) {
            gameHandle.onStop();
        }
        InstantSdkManager.getOrCreate(this)
                .onGameActivityStop2();
        GameProviderUtil.recordBackground(getApplicationContext(), gamePackage,
                System.currentTimeMillis(), gameRunning);

        // A user-initiated leave (home key, for example) is reported once, then the flag is
        // cleared.
        if (userLeaving) {
            userLeaving = false;
            QGLog.d(TAG, "onStop: userLeaving " + ElrarixHelper.isGameLoadingHide);
            reportLoadingStatus();
        }
        inLifecycleTransition = false;
        if (anrCheckerHandler != null && anrCheckerHandler.hasMessages(MSG_ANR_KILL)) {
            anrCheckerHandler.removeMessages(MSG_ANR_KILL);
        }
    }

    /**
     * All trim levels go through notifyMemoryWarning, which filters and maps them.
     */
    @Override
    public void onTrimMemory(int level) {
        notifyMemoryWarning(level);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        userLeaving = true;
    }

    /**
     * Forwards focus to the game handle when it exists; refreshWindowFocus also calls this to fake
     * focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        QGLog.d(TAG, "onWindowFocusChanged; " + simpleClassName + ", hash=" + activityHashCode);
        if (gameHandle != null) {
            gameHandle.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Notifies the floating assistant only when the split state flips: stop on entering split
     * screen, enter on leaving it.
     */
    public final void checkSplitScreenChange() {
        boolean isCurrentSplit = com.nearme.play.sdk.utils.AppUtil.isFlexibleSplitScreen(this);
        QGLog.d(TAG, "checkFlexibleWindowStateChange isCurrentSplit: " + isCurrentSplit +
                ", mIsLastFlexibleSplit: " + lastFlexibleSplit);

        if (isCurrentSplit != lastFlexibleSplit) {
            if (isCurrentSplit) {
                QGLog.d(TAG, "checkFlexibleWindowStateChange enter split screen, stop assistant");
                FloatingManager.getInstance().notifyAssistant("STOP", "SPLIT_SHOW");
            } else {
                QGLog.d(TAG, "checkFlexibleWindowStateChange exit split screen, enter assistant");
                FloatingManager.getInstance().notifyAssistant("ENTER", "SPLIT_HIDE");
            }
        }

        lastFlexibleSplit = isCurrentSplit;
    }

    /**
     * The zoom listener receives the current landscape state.
     */
    public void registerZoomListener() {
        GameZoomManager.Companion.getInstance().registerGameAssistantZoomListener(this, isLandscape());
    }

    /**
     * Only one game activity is allowed in a process.
     */
    public final boolean checkSingleGameActivity() {
        // Another live instance exists. On a remapped second display with sub direct display, a
        // one-task holder is finished and the launch is handed to a card activity before the
        // process is killed. Without that support, the holder is finished, a restart service is
        // started, and the process is killed. Otherwise the existing task is brought to the front.
        if (currentGameActivityInSameProcess != null && currentGameActivityInSameProcess != this) {
            QGLog.e(TAG, "checkGameActivity; starting more than one game activity instance " +
                    "in same process \n" + "pre name = "
                    + currentGameActivityInSameProcess.simpleClassName + " ,hash = "
                    + currentGameActivityInSameProcess.activityHashCode + " \n" + "cur name = "
                    + simpleClassName + " ,hash = " + activityHashCode);

            RemapCardHelper remapCardHelper = RemapCardHelper.getInstance();
            if (remapCardHelper.isOnRemapSecondDisplay()) {
                if (remapCardHelper.isSupportSubDirectDisplay()) {
                    if (currentGameActivityInSameProcess.isOneTask) {
                        currentGameActivityInSameProcess.finishAndRemoveTask();
                        QuickGameCardActivity.startRemapLaunch(this, getIntent());
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                } else {
                    currentGameActivityInSameProcess.finishAndRemoveTask();
                    QuickGameCardService.startRestartService(this, getIntent());
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } else {
                ActivityManager am = (ActivityManager) currentGameActivityInSameProcess
                        .getSystemService(ACTIVITY_SERVICE);
                am.moveTaskToFront(currentGameActivityInSameProcess.getTaskId(),
                        ActivityManager.MOVE_TASK_WITH_HOME);
            }
            // The duplicate is recorded, and checkFailed makes the focus listener and onResume
            // treat this instance as rejected.
            GameLaunchTracker.INSTANCE.onDuplicateLaunch(gamePackage);
            checkFailed = true;
            return false;
        }
        // The first instance in the process claims the static slot.
        currentGameActivityInSameProcess = this;
        QGLog.d(TAG, "checkGameActivity; current process has no recorded activity");
        return true;
    }

    /**
     * Hands the frame layout to the zoom manager.
     */
    public void setZoomActivity() {
        GameZoomManager.Companion.getInstance()
                .setGameActivity(this, frameLayout);
    }

    /**
     * The watchdog is stopped on a new intent once the game has launched or loading has failed
     * (status 3).
     */
    public final void handleSessionIntent(Intent intent) {
        LoadingWatchdog.getInstance().onNewIntent(intent);
        if (LoadingWatchdog.getInstance().isRunning()) {
            boolean loadingFailed = loadPageProxy != null && loadPageProxy.getLoadingStatus() == 3;
            if (launchedFlag || loadingFailed) {
                LoadingWatchdog.getInstance().stop();
            }
        }
    }

    /**
     * Called by the loading timeout task; it posts the fade-out to the UI thread.
     */
    public void showCustomLoadingTimeout() {
        runOnUiThread(this::hideCustomLoading);
    }

    /**
     * Entry point callable from any thread; the work is posted to the UI thread.
     */
    public void showGameCustomizeLoading(String bgColor, String text, String textColor,
                                         String progressColorTop, String progressColorBottom,
                                         int progress) {
        QGLog.d(TAG, "createGameCustomizeLoading params: bg=" + bgColor +
                               ", text=" + text +
                               ", textColor=" + textColor +
                               ", colorTop=" + progressColorTop +
                               ", colorBottom=" + progressColorBottom +
                               ", progress=" + progress);
        runOnUiThread(() -> applyGameCustomizeLoading(bgColor, text, textColor, progressColorTop, progressColorBottom, progress));
    }

    /**
     * Reports the user quit with the current loading status, using 0 when no loading page exists.
     */
    public final void reportLoadingStatus() {
        int status = loadPageProxy != null ? loadPageProxy.getLoadingStatus() : 0;
        GameStatManager.getInstance().reportUserQuit(gamePackage, status);
    }

    /**
     * Clears FLAG_ACTIVITY_NEW_TASK for activities under one third-party package prefix, so they
     * start in this task.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        String dataString = null;
        if (intent.getComponent() != null) {
           dataString = intent.getComponent().getClassName();
        }
        if (dataString != null && dataString
                .startsWith("com.bytedance.sdk.openadsdk.activity")) {
            QGLog.d(TAG, "startActivity new_task falg, name=" + dataString);
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Only acts on a remapped second display without sub direct display; the refresh is delayed 50
     * ms.
     */
    public final void postWindowFocusRefresh(
            boolean enabled,
            boolean fallbackFocus) {
        if (RemapCardHelper.getInstance().isOnRemapSecondDisplay()
                && !RemapCardHelper.getInstance().isSupportSubDirectDisplay()) {
            mainHandler.postDelayed(() -> refreshWindowFocus(enabled, fallbackFocus), 50);
        }
    }

    /**
     * Three paths: a ready package runs at once, a missing package either reinstalls (reboot) or
     * shows error 101, and a package being downloaded starts distribution.
     */
    public final void requestGamePackage() {
        if (appReady) {
            GameInfo info = GameCacheManager.getInstance().getGameInfo(gamePackage);
            QGLog.d(TAG, "requestGamePackage; download finished");
            runGame(info);
        } else if (!fetchPkgInfo) {
            if (isRebootGame) {
                subpackageFetcher.retryInstall(gamePackage);
                QGLog.w(TAG, "requestGamePackage; start game from reboot");
            } else {
                QGLog.e(TAG, "requestGamePackage; fetch game info fail");
                loadPageProxy.errorLoading(101);
            }
        } else {
            QGLog.d(TAG, "requestGamePackage; download running");
            subpackageFetcher.startDistribution();
        }
    }

    public void resetGameCustomizeLoading() {
        QGLog.d(TAG, "resetGameCustomizeLoading");
        runOnUiThread(this::resetCustomLoading);
    }

    /**
     * Order: the finishing check, then the CP back listener, then the loading back-press logic,
     * and only then an immediate exit.
     */
    public void handleBackPress() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (gameBackListener != null && gameBackListener.onBackPress()) {
            QGLog.d(TAG, "onBackPressed; listener deal this");
            return;
        }
        // Status 3 is the failed-loading state; a back press then exits immediately.
        boolean loadingFail = loadPageProxy != null
                && loadPageProxy.getLoadingStatus() == 3;
        if (handleBackPressedLoading(loadingFail)) {
            return;
        }
        QGLog.d(TAG, "onBackPressed; exit game now");
        exitGame(null, 0, true);
    }

    /**
     * Starts the game once with the given info. Null info shows error 103, and a game already
     * running is refused.
     */
    public void runGame(final GameInfo gameInfo) {
        if (gameInfo == null) {
            loadPageProxy.errorLoading(103);
            GameStatManager.getInstance().reportGameRunStart(gamePackage, false, "-1001");
            return;
        }
        if (gameRunning) {
            QGLog.e(TAG, "runGame; game has running, so return");
            GameStatManager.getInstance().reportGameRunStart(gamePackage, false, "-1002");
            return;
        }
        // Must be set before buildRuntimeOptions runs, because that method reads gameInfo.
        this.gameInfo = gameInfo;
        gameRunning = true;
        if (TextUtils.isEmpty(gameName)) {
            gameName = this.gameInfo.getName();
        }
        QGLog.e(TAG, "runGame; start " + gamePackage
                + "(" + gameName + "," + this.gameInfo.getVersionCode()
                + "," + this.gameInfo.getVersionName() + ","
                + this.gameInfo.getMinPlatformVersion() + ")");
        if (Orientation.ORIENTATION_LANDSCAPE.getOrientation()
                .equalsIgnoreCase(this.gameInfo.getOrientation())) {
            // A fixed direction other than -1 is applied as given. Otherwise sensor landscape is
            // requested, except in LandscapeGameActivity instances.
            if (this.gameInfo.getFixDirection() != -1) {
                this.setRequestedOrientation(this.gameInfo.getFixDirection());
            } else if (!(this instanceof LandscapeGameActivity)) {
                QGLog.d(TAG, "runGame; check game orientation is not land, so request it");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        InstantMobAdManager.getInstance().initAd(this, gamePackage, loadPageProxy, getIntent());
        MicroEndManager.INSTANCE.prefetch(this, gamePackage);
        prepareGameLaunch();
        setGameTaskDescription();

        PatformGameAbilityProvider abilityProvider = (PatformGameAbilityProvider)
                GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
        if (abilityProvider != null) {
            abilityProvider.addBuglyValueMap(this, "runGame", gamePackage);
        }

        // Lets the SDK prepare before the run, using the restart flag and the raw game JSON.
        InstantGameSDK.onPreGameRun(isRestartGame, this.gameInfo.getRawJson());

        if (isRestartGame) {
            CommandService.reportClearGameResult(this);
        }

        // No foreground interval recorded yet (0 or less) means the load report later includes the
        // foreground duration measured at completion.
        boolean hasCost = false;
        final long startMillis = SystemClock.elapsedRealtime();
        if (getForegroundDuration() <= 0) {
            hasCost = true;
        }

        // Blocks until the runtime options have been built on an IO thread.
        Bundle bundle = IOUtil.runBlockingOnIO(this::buildRuntimeOptions);

        GameStatManager.getInstance().reportGameRunStart(gamePackage, true, "");
        final boolean reportCost = hasCost;
        gameRuntime.runGame(GameActivity.this, this.gameInfo.getPackage(), bundle,
                new InstantGameRuntime.GameRunListener() {
                    @Override
                    public void onFailure(Throwable error) {
                        QGLog.e(TAG, "runGame; run game fail reason:" + error.getMessage());
                        // Failure clears gameRunning so another runGame can be attempted, reports
                        // the timing, and shows error 103 with a toast.
                        gameRunning = false;
                        long endMillis = SystemClock.elapsedRealtime();
                        GameStatManager.getInstance().reportLoadGameResult(gamePackage, false,
                                getIntent(),
                                startMillis, endMillis,
                                reportCost ? getForegroundDuration() : 0L,
                                error);
                        StartTraceRecorder.record(getIntent(),
                                "game_intent_key_bundle_start", new Pair<>(
                                "request_call_run_game",
                                startMillis), new Pair<>("request_complete", endMillis));
                        loadPageProxy.errorLoading(103);
                        ToastUtil.showQuickToast(GameActivity.this,
                                "\u62c9\u8d77\u6e38\u620f\u5305\u5931\u8d25:" + error.getMessage());
                    }

                    @Override
                    public void onGameHandleCreated(InstantGameHandle handle) {
                        QGLog.d(TAG, "runGame; gameHandleCreated(canvas ready)");
                        // On canvas ready the handle is wired to the subpackage listener and the
                        // runtime listeners, and its view is added to frameLayout.
                        gameHandle = handle;
                        gameHandle.setGameLoadSubpackageListener(subpackageListener);
                        runtimeSetup.registerListeners(gameHandle);
                        runtimeSetup.registerRpkPermissionListener();
                        // Unfolded fold screens and tablets get the adjusted game view size before
                        // the view is added.
                        if ((GameMultiScreenUtil.INSTANCE.getScreenStatus(GameActivity.this) == 1
                                && ScreenModeChecker.getInstance().isFoldScreen())
                                || ScreenModeChecker.getInstance().isTabletScreen()) {
                            GameFoldTabletManager.adjustGameViewSize(GameActivity.this, frameLayout, gamePackage);
                        }
                        frameLayout.addView(gameHandle.getGameView());
                        StartTraceRecorder.bindView(frameLayout, getIntent(), null);
                        InstantSdkManager.getOrCreate(GameActivity.this).onGameActivityCreate2();
                        if (InstantGameSDK.hasToolkit()) {
                            DevOverlay.refreshDebugVisibility(GameActivity.this, getIntent(), frameLayout);
                        }
                        GameStatManager.getInstance().reportLaunchStart(gamePackage, null, getIntent());
                        GameStatManager.getInstance().reportCpProgressStart(gamePackage, true, null);
                        GameStatManager.getInstance().recordGameBeginRunJSFile(gamePackage);
                        LoadingWatchdog.getInstance().onGameHandleCreated();
                        // Fakes focus on remapped displays, reporting focus only when not paused.
                        postWindowFocusRefresh(false, !paused);
                        // The first handle is resumed explicitly, since onResume may already have
                        // run before it existed.
                        if (!runtimeInitialized) {
                            gameHandle.onResume();
                            runtimeInitialized = true;
                        }
                    }

                    @Override
                    public void onSuccess() {
                        QGLog.d(TAG, "runGame; game scene rendered, hide loading view");

                        // Marks a successful launch; shortcut-on-quit and the watchdog stop both
                        // read this flag.
                        launchedFlag = true;
                        long endTime = SystemClock.elapsedRealtime();
                        GameStatManager.getInstance().reportLoadGameResult(gamePackage, true, getIntent(),
                                startMillis, endTime,
                                reportCost ? getForegroundDuration() : 0L, null);
                        StartTraceRecorder.record(getIntent(),
                                "game_intent_key_bundle_start",
                                new Pair<>("request_call_run_game", startMillis),
                                new Pair<>("request_complete", endTime));
                        // The watchdog is stopped on the main thread because this callback may
                        // arrive elsewhere.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingWatchdog.getInstance().stop();
                            }
                        });
                        if (GameIdeMessenger.isInitialized()) {
                            GameIdeMessenger messenger = GameIdeMessenger.getInstance();
                            messenger.notifyGameStart(gamePackage, true, getIntent());
                        }
                    }
                });
        // The launch record is written right after the run is requested, before it succeeds or
        // fails.
        GameProviderUtil.insertLaunchRecord(getApplicationContext(), gamePackage, LaunchUtil.getLaunchMode(getIntent()), launchFrom);

    }

    /**
     * Uses the density from the overridden getResources and truncates. Example: at density 3.0, 8
     * dp is 24 px; at 2.75, 2 dp is 5 px (5.5 truncated).
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (density * dp);
    }

    public void runOnGLThread(Runnable runnable) {
        InstantGameHandle handle = gameHandle;
        // Only handles that are ElrarixActivity can run on the GL thread. Other handles and
        // null runnables are ignored.
        if (handle instanceof ElrarixActivity && runnable != null) {
            ((ElrarixActivity) handle).runOnGLThread(runnable);
        }
    }

    /**
     * Creates the full-screen center-crop image view once. Nothing is created without frameLayout;
     * an existing view is reused.
     */
    public final void ensureBackgroundImageView() {
        if (customLoadingImage != null) {
            return;
        }
        if (frameLayout == null) {
            return;
        }

        customLoadingImage = new ImageView(this);
        customLoadingImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        customLoadingImage.setAlpha(1f);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        frameLayout.addView(customLoadingImage, params);

    }

    /**
     * Arms a single 5 s timeout that hides the custom loading page and notifies native code,
     * replacing any earlier one.
     */
    public final void startLoadingTimeout() {
        cancelTimeoutTask();

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                showCustomLoadingTimeout();
                JNI.nativeOnGameCustomizeLoadingTimeout();
            }
        };
        customizeLoadingTimeoutTask = task;
        mainHandler.postDelayed(task, LOADING_TIMEOUT_MS);
    }

    /**
     * Creates the bar once, with max 1000, so percent values are multiplied by 10. It is 16 dp
     * tall, sits 60 dp above the bottom, and is a third of the screen width in landscape or full
     * width otherwise.
     */
    public final void ensureProgressBar() {
        if (customLoadingBar != null) {
            return;
        }
        if (frameLayout == null) {
            return;
        }

        customLoadingBar = new CustomProgressBar(this,
                null,
                android.R.attr.progressBarStyleHorizontal);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int barWidth = isLandscape() ? screenWidth / 3 : ViewGroup.LayoutParams.MATCH_PARENT;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                barWidth,
                dpToPx(16));
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.leftMargin = lp.rightMargin = dpToPx(25);
        lp.bottomMargin = dpToPx(60);
        customLoadingBar.setIndeterminate(false);
        customLoadingBar.setVisibility(View.VISIBLE);
        customLoadingBar.setMax(1000);
        customLoadingBar.setProgress(0);
        customLoadingBar.setProgressDrawable(ContextCompat.getDrawable(this,
                com.nearme.play.sdk.R.drawable.custom_progress_bar));

        frameLayout.addView(customLoadingBar, lp);
    }

    /**
     * With the checker thread available, the stop is queued at the front of its queue, and any
     * pending duplicate stop is removed. Before the first onResume it runs on the calling thread.
     */
    public final void sendAssistantStopMsg() {
        QGLog.w("GameAssistantManager", "sendAssistantStopMsg enter. thread=" + Thread.currentThread().getName()
                + ", isMain=" + (Looper.myLooper() == Looper.getMainLooper())
                + ", anrHandlerNull=" + (anrCheckerHandler == null)
                + ", gameInfo=" + gameInfo);
        if (anrCheckerHandler != null) {
            QGLog.w("GameAssistantManager", "onPause stop-assistant enter, mAnrCheckerHandler not null, use it");
            anrCheckerHandler.removeMessages(MSG_STOP_ASSISTANT);
            Message msg = anrCheckerHandler.obtainMessage(MSG_STOP_ASSISTANT);
            anrCheckerHandler.sendMessageAtFrontOfQueue(msg);
        } else {
            QGLog.w("GameAssistantManager", "onPause stop-assistant enter, mAnrCheckerHandler null, stop assistant floating on main thread");
            FloatingManager.getInstance().notifyAssistant("STOP", "GAME_PAUSE");
        }
    }

    /**
     * Posts the exit decision after delayMillis on the main handler. It chooses between the legacy
     * shortcut dialog, the strategy-based shortcut dialog, and a plain exit that may launch a deep
     * link first.
     */
    public void exitGame(String deepLink, int delayMillis, boolean finishApp) {
        Runnable exitRunnable = new Runnable() {
            @Override
            public void run() {
                long currentTime = SystemClock.elapsedRealtime();
                setExitInitiatedTime(currentTime);
                QGLog.d(TAG, "recording mExitInitiatedTimestamp to: " + currentTime);
                QGLog.d(TAG, "exitGame; deepLink" + deepLink);
                // A deep link counts only if it is non-empty after trimming.
                boolean launchExitPush = !TextUtils.isEmpty(deepLink) && !deepLink.trim().isEmpty();
                boolean canCreateShortcut = launchedFlag && shortcutFlag;
                boolean forceAlone = shortcutEligible;
                boolean isHapCreateShortcutNotAllow = EngineConfigManager.getInstance().isNotAllowCreateShortcut();
                boolean isQuitAddShortcutBlocked = GameBusinessBlockManager.Companion.getInstance().isBlockQuitAddShortcut();
                QGLog.d(TAG, "isQuitAddShortcutBlocked:" + isQuitAddShortcutBlocked);
                // The legacy dialog needs: dialog not suppressed, shortcuts allowed by config,
                // either eligibility or a launched game with shortcutFlag, and no business block.
                // confirmJump is the inverse of finishApp.
                if (!noShortcutDialog && !isHapCreateShortcutNotAllow && (forceAlone || canCreateShortcut) && !isQuitAddShortcutBlocked) {
                    QGLog.d(TAG, "when quit create shortcut by old condition");
                    createShortcutOnQuit(launchExitPush, deepLink, true, !finishApp, true, 2);
                } else if (XGameShortcutCreater.getInstance().needCreateWhenQuit()) {
                    QGLog.d(TAG, "when quit create shortcut by game shortcut strategy ");
                    createShortcutOnQuit(launchExitPush, deepLink, true, !finishApp, true, 5);
                } else {
                    boolean result = false;
                    if (launchExitPush) {
                        result = launchNearmePlay(deepLink);
                    }
                    // After loading, when finishing the app and not one-task, keep-alive games
                    // move to the back unless a deep link was launched. All other cases finish.
                    if (ElrarixHelper.isGameLoadingHide && finishApp && !isOneTask) {
                        AdExperienceManager adExperienceManager = AdExperienceManager.getInstance();
                        if (adExperienceManager.shouldKeepAliveCapability(GameActivity.this,
                                gamePackage)) {
                            if (!result) {
                                moveTaskToBack(true);
                            }
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            }
        };
        if (mainHandler != null) {
            mainHandler.postDelayed(exitRunnable, delayMillis);
        } else {
            exitRunnable.run();
        }
    }

    /**
     * Sends the quit-push request unless a checked condition applies: launched from the hall, or
     * the hall opens on quit. Every field must be non-empty before anything is sent.
     */
    public void requestExitPush(boolean needCheckLaunchFromHall, boolean needCheckJumpTo) {
        boolean fromHall = LaunchUtil.isLaunchFromHall(InstantGameSDK.getGameEngineHelper());
        boolean jumpTo =
                HallGuideInstallManager.getInstance().needOpenHallWhenQuit();
        QGLog.d(TAG, "exitGame; fromHall: " + fromHall + ", quitToHall: " + jumpTo);
        if ((!needCheckLaunchFromHall || !fromHall) && (!needCheckJumpTo || !jumpTo)) {
            String gameId = InstantGameSDK.getGameInfo().getAppId();
            String apkPkgName = com.nearme.play.sdk.utils.AppUtil.getGameHallPkg(this);
            String platToken = QuickLoginManager.getInstance().getPlatToken();
            String gameName = InstantGameSDK.getGameInfo().getGameName();
            // The token is logged as "***" when present. When it is empty, its literal value is
            // logged instead.
            String maskedToken = TextUtils.isEmpty(platToken) ? String.valueOf(platToken) : "***";
            if (!TextUtils.isEmpty(gameId)
                    && !TextUtils.isEmpty(apkPkgName)
                    && !TextUtils.isEmpty(platToken)
                    && !TextUtils.isEmpty(gameName)) {
                QGLog.d(TAG, "exitGame; request server for push, gameId: " + gameId
                          + ", apkPkgName: " + apkPkgName
                          + ", platToken: " + maskedToken
                          + ", gameName: " + gameName);
                // The request uses the game id parsed as a long.
                EngineQuitPushRequest req = new EngineQuitPushRequest(Long.parseLong(gameId), apkPkgName, platToken, gameName);
                transactionEndListener = new TransactionEndListener<Response<EnginQuitResDto>>() {
                    @Override
                    public void onTransactionSuccess(int id, int index, int resultCode,
                                                     Response<EnginQuitResDto> result) {
                        QGLog.d(TAG, "exitGame; EnginePush; onTransactionSuccessUI; "
                                  + "type=" + id + ", id=" + index + ", code=" + resultCode
                                  + ", result=" + (InstantGameSDK.shouldShowLog() ? result.getData() : ""));
                    }

                    @Override
                    public void onTransactionFailed(int id, int index, int resultCode,
                                                    Object exception) {
                        QGLog.w(TAG, "exitGame; EnginePush; onTransactionFailedUI; "
                                + "type=" + id + ", id=" + index + ", code=" + resultCode
                                + ", reason=" + exception);
                    }
                };
                // The listener is kept in a field; both outcomes are only logged.
                QgNetWorkManager.getInstance().request(req, transactionEndListener);
            } else {
                QGLog.d(TAG, "exitGame; not request server for push, gameId: " + gameId
                        + ", apkPkgName: " + apkPkgName
                        + ", platToken: " + maskedToken
                        + ", gameName: " + gameName);
            }
        } else {
            QGLog.w(TAG, "exitGame; exit but not send push, "
                    + "needCheckLaunchFromHall: " + needCheckLaunchFromHall
                    + ", needCheckJumpTo: " + needCheckJumpTo
                    + ", fromHall: " + fromHall + ", quit to hall: " + jumpTo);
        }
    }

    /**
     * Loads the recommendation task on the thread pool, except for one-task launches on the main
     * display.
     */
    public final void setGameTaskDescription() {
        QGLog.d(TAG, "setGameTaskDescription");
        if (!isOneTask || RemapCardHelper.getInstance().isOnRemapSecondDisplay()) {
            LoadGameRecommendTask task = new LoadGameRecommendTask(GameActivity.this,
                    gamePackage);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
