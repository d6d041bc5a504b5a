/*
 * Shows an update-check screen that runs before a launch intent passed in the extras is continued.
 * onCreate shows a loading view, registers a check listener on ConfigManager2 and starts the
 * check. When a new update with info arrives, the screen switches to the update view, where
 * tapping the progress bar downloads and installs, and tapping skip, when shown, forwards the
 * saved intent. Check failures other than code 11, and results without info, go to
 * handleUpdateError, which shows a market fail view if the platform is flagged incompatible and
 * otherwise forwards the saved intent. Every statistics event carries logParams, built once from
 * both intents.
 */
package org.brivirel.dispatch;

import app.core.ConfigManager2;
import app.core.DelayedTaskScheduler;
import app.core.DownloadListener3;
import app.core.InstallUtil;
import app.core.StatisticsHelper;
import app.core.StatusBarHelper2;
import app.core.UpgradeHelper;
import app.core.UpgradeListener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.progressbar.COUIInstallLoadProgress;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.heytap.upgrade.model.UpgradeInfo;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.transaction.BaseTransaction;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.common.utils.FoldScreenUtil;
import org.brivirel.launch.LaunchIntentDispatcher;
import org.brivirel.platform.R;
import org.brivirel.views.AVLoadingIndicatorView;

public class CheckUpdateActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "CheckUpdateActivity";

    public static final String INTENT_KEY = "intent";
    public static final String EXTRA_FROM_CHECK_UPDATE_KEY = "extra_from_check_update";

    public static final String PLATFORM_PACKAGE_NAME = "com.nearme.instant.platform";

    public static final String NOTIFIED_KEY = "notified";

    /**
     * Controls the skip button; it starts true, is set by upgrade flags 0 and 2 on each check
     * result, and is forced false when platformIncompatible is set.
     */
    public boolean allowSkip = true;

    public TextView skipView;
    public COUIInstallLoadProgress progressBar;
    public ConfigManager2 upgradeManager;

    /**
     * Intent to continue once the update flow ends, taken from the INTENT_KEY extra; it may be
     * null, in which case forwarding only logs and finishes.
     */
    public Intent mOriginIntent;
    /**
     * Shared parameters for every statistics report, filled in initLogParams and extended by
     * handleUpdateError.
     */
    public Map<String, String> logParams;

    /**
     * Read from the PLATFORM_INCOMPATIBLE_KEY extra; when true, skipping is blocked and check
     * errors show the market fail view instead of forwarding.
     */
    public boolean platformIncompatible = false;
    public static final String PLATFORM_INCOMPATIBLE_KEY = "platform_incompatible";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        COUIDarkModeUtil.setForceDarkAllow(this.getWindow().getDecorView(), true);
        super.onCreate(savedInstanceState);
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        applyWindowStyle();
        initNavigationBar();
        Intent intent = getIntent();
        mOriginIntent = (Intent) intent.getParcelableExtra(INTENT_KEY);
        // The origin intent must be read before the log params use it
        initLogParams();
        platformIncompatible = intent.getBooleanExtra(PLATFORM_INCOMPATIBLE_KEY, false);
        upgradeManager = ConfigManager2.getInstance(this);

        // The loading view stays until a check callback replaces the content view.
        showLoadingView();

        upgradeManager.setDownloadDir(getCacheDirectory());
        upgradeManager.setCheckListener(new UpgradeListener() {
            @Override
            public void onCheckFailed(int i, int res) {
                // Result code 11 only swaps in the plain fail layout, with no report and no
                // forwarding; any other code goes through handleUpdateError.
                if (res == 11) {
                    setContentView(R.layout.fail);
                } else {
                    handleUpdateError();
                }
            }

            @Override
            public void onCheckResult(int i, boolean hasNew, UpgradeInfo upgradeInfo) {
                if (hasNew && upgradeInfo != null) {
                    int upgradeFlag = upgradeInfo.getUpgradeFlag();
                    // Flag 0 permits skipping and 2 forbids it; 1 or any other value keeps the
                    // current allowSkip, so a first result with flag 1 still allows skipping.
                    switch (upgradeFlag) {
                        case 0:
                            allowSkip = true;
                            break;
                        case 1:
                            break;
                        case 2:
                            allowSkip = false;
                            break;
                        default:
                            break;
                    }
                    if (platformIncompatible) {
                        allowSkip = false;
                    }
                    showUpdateView(allowSkip);
                    UpgradeHelper.onUpdateShown(CheckUpdateActivity.this);
                } else {
                    // 无有效升级信息则报错
                    handleUpdateError();
                }
            }
        });
        upgradeManager.startUpdateCheck(false);
        // Sensor-driven rotation applies only when the device is a pan display and horizontal
        // layout is allowed; every other case is locked to portrait.
        if (FoldScreenUtil.getInstance().isPanDisplay() && DisplayUtil.canAppHorizontalScreen()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        LogUtility.w(TAG, "VersionCodeAndName:" + getVersionNameAndCode(this));
    }

    /**
     * Looks up package info twice, once for the code and once for the name, and joins them with a
     * space, e.g. name 2.1 and code 30 give "2.1 30"; if the package is not found, the initial
     * values yield " 0".
     */
    public String getVersionNameAndCode(Context context) {
        String versionNameCode = "";
        int versionCode = 0;
        String versionName = "";
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0).versionCode;
            versionName = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionNameCode = versionName + " " + versionCode;
        return versionNameCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both listeners this activity registered, then cancels any update in progress.
        upgradeManager.setCheckListener(null);
        upgradeManager.setDownloadListener(null);
        upgradeManager.cancelUpdate();
    }

    private void applyWindowStyle() {
        StatusBarHelper2.applyStatusBarStyle(this, getWindow());
    }

    private void initNavigationBar() {
        getWindow().setNavigationBarColor(
            getResources().getColor(com.nearme.instant.platform.setting.R.color.color_f3f4f6));
    }

    private File getCacheDirectory() {
        return getCacheDir();
    }

    private void showLoadingView() {
        setContentView(R.layout.activity_check_update);
        AVLoadingIndicatorView chase = findViewById(R.id.circle_progress);
        TextView loadingSlogan = findViewById(R.id.loading_slogan);
        loadingSlogan.setVisibility(View.VISIBLE);
        chase.show();
    }

    /**
     * Registers the download listener before starting, so progress, failure and success reach this
     * screen; it is reached from onClick while the activity is still the progress bar's click
     * listener.
     */
    public final void startDownload() {
        upgradeManager.setDownloadListener(new DownloadListener3() {
            @Override
            public void onProgress(int i, long l) {
                // progressBar is null until showUpdateView has run, so earlier progress updates
                // are dropped.
                if (progressBar != null) {
                    progressBar.setProgress(i);
                    progressBar.setText(i + "%");
                }
            }

            @Override
            public void onDownloadFail() {
                // A failed download sets the bar to state 3 and reports event 2008; no retry is
                // started here.
                progressBar.setState(3);
                StatisticsHelper.getInstance().reportEvent2020("2008", logParams);
            }

            @Override
            public void onDownloadSuccess(File file) {
                // Install starts at once, and the bar is rebound so a later tap reinstalls the
                // same file instead of downloading again.
                startInstall(file);
                bindInstallClickListener(file);
            }
        });
        upgradeManager.startDownload();
    }

    /**
     * Records the incompatibility as "1" or "0" before reporting event 2006, so the report shows
     * which branch follows.
     */
    public final void handleUpdateError() {
        LogUtility.w(TAG, "onUpdateError:" + platformIncompatible);
        logParams.put("PlatformIncompatible", platformIncompatible ? "1" : "0");
        StatisticsHelper.getInstance().reportEvent2020("2006", logParams);
        if (platformIncompatible) {
            showUpgradeFailView();
        } else {
            // Without incompatibility the error does not block the user: the update is cancelled
            // and the saved intent forwarded.
            upgradeManager.cancelUpdate();
            launchOriginalIntent();
        }

    }

    public final void startInstall(File file) {
        // A null or missing file is ignored without a report, so a tap after the file is gone does
        // nothing.
        if (file != null && file.exists()) {
            LogUtility.w(TAG, "startInstall");
            InstallUtil.installAutomatically(getApplicationContext(), file);
            StatisticsHelper.getInstance().reportEvent2001(logParams);
        }
    }

    public final void showUpdateView(boolean allowSkip) {
        // Replacing the content view means skipView and progressBar are looked up fresh from this
        // layout; the progress bar also acts as the download button handled in onClick.
        setContentView(R.layout.update_view);
        skipView = findViewById(R.id.skip);
        progressBar = findViewById(R.id.progressBar);
        if (allowSkip) {
            skipView.setVisibility(View.VISIBLE);
            skipView.setOnClickListener(this);
        } else {
            skipView.setVisibility(View.GONE);
        }
        progressBar.setOnClickListener(this);
        StatisticsHelper.getInstance().reportEvent2020("2003", logParams);
    }

    private void showUpgradeFailView() {
        // Reuses the fail layout with an upgrade error text and a button that opens the platform's
        // market details page.
        setContentView(R.layout.fail);
        TextView failView = findViewById(R.id.hybrid_view);
        failView.setText(getString(R.string.error_upgrade));

        TextView jumpAction = findViewById(R.id.jump_action);
        jumpAction.setText(getString(R.string.go_to_market));
        jumpAction.setVisibility(View.VISIBLE);
        jumpAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = Intent.parseUri("market://details?id=" + PLATFORM_PACKAGE_NAME, Intent.URI_INTENT_SCHEME);
                    // Returns early when no activity handles the market URI, which keeps
                    // startActivity from throwing ActivityNotFoundException.
                    if (getPackageManager().resolveActivity(intent, 0) == null) {
                        LogUtility.e(TAG, "启动软件商店失败");
                        return;
                    }
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Skip forwards the saved intent; the progress bar starts the download and reports event
        // 2004.
        int id = v.getId();
        if (id == R.id.skip) {
            skipUpgrade();
        } else if (id == R.id.progressBar) {
            startDownload();
            StatisticsHelper.getInstance().reportEvent2020("2004", logParams);
        }
    }

    private void skipUpgrade() {
        StatisticsHelper.getInstance().reportEvent2020("2005", logParams);
        upgradeManager.cancelUpdate();
        launchOriginalIntent();
    }

    private void launchOriginalIntent() {
        StatisticsHelper.getInstance().reportEvent2020("2007", logParams);
        if (mOriginIntent != null) {
            mOriginIntent.putExtra("WITHOUT_ANIM", true);
            // WITHOUT_ANIM is set right away, while the other extras and the flag change happen
            // inside the scheduled task; finish() below runs without waiting for that task.
            DelayedTaskScheduler.execute6(new BaseTransaction<Object>() {
                @Override
                public Object onTask() {
                    // Clears only FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS and keeps the rest, e.g.
                    // NEW_TASK plus EXCLUDE_FROM_RECENTS becomes NEW_TASK alone.
                    mOriginIntent.setFlags(mOriginIntent.getFlags() & (~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
                    mOriginIntent.putExtra("EXTRA_IS_THROUGH_DIALOG", true);
                    mOriginIntent.putExtra(EXTRA_FROM_CHECK_UPDATE_KEY, true);
                    // Uses the application context rather than the activity; the last argument is
                    // true unless the platform is flagged incompatible.
                    LaunchIntentDispatcher.dispatch(AppUtil.getAppContext(), mOriginIntent, !platformIncompatible);
                    return null;
                }
            });
        } else {
            LogUtility.w(TAG, "launcher fail msg : mOriginIntent is null");
        }
        finish();
    }

    public final void bindInstallClickListener(final File file) {
        // Replaces the activity as the bar's click listener, so onClick no longer starts downloads
        // from it.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInstall(file);
            }
        });
    }


    private void initLogParams() {
        logParams = new HashMap<>();
        // The session id comes from this activity's own intent first; the origin intent's value is
        // used only when that one is null or empty, and the uri is added only when the origin
        // intent carries data.
        logParams.put("E_session_id", getIntent().getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
        if (mOriginIntent != null) {
            if (TextUtils.isEmpty(logParams.get("E_session_id"))) {
                logParams.put("E_session_id", mOriginIntent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
            }
            Uri uri = mOriginIntent.getData();
            if (uri != null) {
                logParams.put("uri", uri.toString());
            }
        }
    }
}
