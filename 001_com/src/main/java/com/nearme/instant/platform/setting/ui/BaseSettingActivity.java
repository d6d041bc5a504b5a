package com.nearme.instant.platform.setting.ui;

import app.core.AdPosInfo;
import app.core.QuickAppServiceState;
import app.core.ScreenListener;
import app.core.AppStateManager;
import app.core.DarkModeUtil;
import app.core.AppInfoInsertTask;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.nearme.instant.app.info.LocalAppInfo;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.platform.setting.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.FoldScreenUtil;
import org.brivirel.common.utils.GridUtil;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;

public class BaseSettingActivity extends AppCompatActivity {
    public static final String TAG = "BaseSettingActivity";

    /**
     * Extra keys read in onCreate; getStringExtra returns null when an extra is absent, so the ""
     * defaults below are overwritten with null in that case.
     */
    public static final String EXTRA_RPK_PACKAGE = "rpkPackage";
    public static final String EXTRA_RPK_NAME = "rpkName";
    public static final String EXTRA_CALLING = "calling";
    public static final String OS_SETTING = "os_setting";
    public static final String MENU_SETTING = "menu_setting";
    /**
     * Stripped by length in getPackageFromUri, so the package is whatever text follows these
     * characters.
     */
    public static final String PERMISSIONS_URI_PREFIX = "hap://settings/permissions/";
    /**
     * An activity counts as management mode only when its launching intent carries this action;
     * see isQuickAppManagement and both startActivity overrides.
     */
    public static final String QUICK_APP_MANAGEMENT_ACTION = "com.nearme.instant.quickapp.management";
    public static final String SYSTEM_SCENE = "system_scene";
    public Window window;
    public COUIToolbar toolbar;
    public boolean isDarkMode;
    public Context appContext;
    /**
     * Set by subclasses; while it is null, updateContentWidth and the fold branch of
     * onConfigurationChanged do nothing.
     */
    public View contentView;
    public TextView titleView;
    public TextView versionView;
    public ImageView iconView;
    /**
     * Created in onCreate, registered only when QuickAppServiceState reports the service
     * unavailable, and unregistered in onDestroy.
     */
    public ScreenListener quickAppHelper;
    public String appName = "";
    public String rpkPackage = "";
    public String callingPackage = "";
    /**
     * Static, so a value set by one activity is seen by the next instance's attachBaseContext,
     * which forces the system night mode and then clears it.
     */
    public static final AtomicBoolean nightModePending = new AtomicBoolean(false);
    /**
     * Set by the onResume that calls recreate(); later onResume calls clear it on either branch.
     */
    public static final AtomicBoolean recreateGuard   = new AtomicBoolean(false);
    // System night-mode bits (Configuration.UI_MODE_NIGHT_*) captured during
    // attachBaseContext() and used for change detection in onResume().
    public int uiModeAtStart = Configuration.UI_MODE_NIGHT_UNDEFINED;

    /**
     * Normalize a `hap://settings/permissions/<pkg>` `Uri` to the bare
     * package name. The {@code PERMISSIONS_URI_PREFIX} carries the scheme
     * + host + path-root, so the package starts immediately after it.
     * Returns null when the `Uri` lacks a package.
     */
    public String getPackageFromUri(Uri uri) {
        String rpkPackage = uri.toString().substring(PERMISSIONS_URI_PREFIX.length());
        if (TextUtils.isEmpty(rpkPackage)) {
            LogUtility.e(TAG, "Invalid uri: " + uri.toString());
            return null;
        }
        return rpkPackage;
    }

    /**
     * Width is adjusted only on screens GridUtil does not report as normal; management mode uses
     * the parent-width variant.
     */
    public final void updateContentWidth() {
        if (contentView != null && !GridUtil.getInstance().isNormalScreen()) {
            if (isQuickAppManagement()) {
                GridUtil.getInstance().setParentContentWidth(this, contentView);
            } else {
                GridUtil.getInstance().setContentWidth(this, contentView);
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The mask keeps only the night bits, e.g. a system uiMode of 0x21 (normal type plus night
        // yes) gives 0x20, UI_MODE_NIGHT_YES.
        uiModeAtStart = Resources.getSystem().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        // After a recreate() for a night-mode flip, force the system night mode
        // onto this instance, then consume the flag.
        if (nightModePending.get()) {
            // Any value other than NIGHT_YES, including UNDEFINED, maps to MODE_NIGHT_NO.
            int nightMode = uiModeAtStart == Configuration.UI_MODE_NIGHT_YES
                    ? AppCompatDelegate.MODE_NIGHT_YES
                    : AppCompatDelegate.MODE_NIGHT_NO;
            getDelegate().setLocalNightMode(nightMode);
            if ((newBase.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != uiModeAtStart) {
                Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
                // & binds tighter than |, so the night bits are replaced and the rest kept: with
                // uiModeAtStart 0x20 and a base uiMode of 0x11, 0x11 & ~0x30 is 0x01, and 0x01 |
                // 0x20 is 0x21.
                configuration.uiMode = uiModeAtStart | configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
                newBase = newBase.createConfigurationContext(configuration);
            }
            // Cleared here so only the one instance created right after the flag was set is
            // forced.
            nightModePending.set(false);
        }
        // Must receive the possibly replaced context, or the recreated activity would inflate with
        // the old night configuration.
        super.attachBaseContext(newBase);
    }

    public void initNavigationBar() {
        window.setNavigationBarColor(getResources().getColor(R.color.color_f3f4f6));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Management mode trusts the incoming configuration; other screens ask DarkModeUtil with
        // the application context.
        if (isQuickAppManagement()) {
            isDarkMode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        } else {
            isDarkMode = DarkModeUtil.isNightMode(appContext);
        }
        // Widths are recomputed only on fold devices whose FoldScreenUtil initFoldStatus() returns
        // 1.
        if (contentView != null && FoldScreenUtil.getInstance().isFoldDevice
                && FoldScreenUtil.getInstance().initFoldStatus() == 1) {
            if (isQuickAppManagement()) {
                GridUtil.getInstance().setParentContentWidth(this, contentView);
            } else {
                GridUtil.getInstance().setContentWidth(this, contentView);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        View decorView = getWindow().getDecorView();
        COUIDarkModeUtil.setForceDarkAllow(decorView, true);
        super.onCreate(savedInstanceState);
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        window = getWindow();
        appContext = getApplicationContext();
        // A failure here leaves any not yet assigned field at its "" default and is only logged.
        try {
            Intent intent = getIntent();
            rpkPackage = intent.getStringExtra(EXTRA_RPK_PACKAGE);
            appName = intent.getStringExtra(EXTRA_RPK_NAME);
            callingPackage = intent.getStringExtra(EXTRA_CALLING);
        } catch (Exception e) {
            Log.e(TAG, "Fail to get rpk message: ", e);
        }
        // Must run before subclasses call initToolbar variants, which choose back and overflow
        // icons from isDarkMode.
        if (isQuickAppManagement()) {
            isDarkMode = (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        } else {
            isDarkMode = DarkModeUtil.isNightMode(appContext);
        }
        initNavigationBar();
        // Receives rpkPackage as it stands after the extras, possibly null; a package filled in
        // later by resolvePackageFromIntent does not reach this helper.
        quickAppHelper = new ScreenListener(this, rpkPackage, "CLOSE_QUICK_APP");
        if (!QuickAppServiceState.isAvailable()) {
            quickAppHelper.register(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check covers an onCreate that never reached the helper's creation.
        if (quickAppHelper != null) {
            quickAppHelper.unregister();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's home arrow closes the screen, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the system night mode changed since attachBaseContext(), recreate
        // once. The recreateGuard is set before recreate() so that the next
        // onResume doesn't trigger another recreate().
        if (isQuickAppManagement() && uiModeAtStart != Configuration.UI_MODE_NIGHT_UNDEFINED) {
            // A change is seen when this instance's configuration no longer matches the system
            // value captured at attach time, e.g. captured YES but now NO.
            int currentNight = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            if (currentNight != uiModeAtStart) {
                if (!recreateGuard.get()) {
                    recreateGuard.set(true);
                    // Let the recreated activity apply the new night mode in attachBaseContext().
                    nightModePending.set(true);
                    recreate();
                    return;
                }
                // Second onResume after recreate: just clear the guard.
                recreateGuard.set(false);
                // Refresh isDarkMode to the new night mode.
                isDarkMode = currentNight == Configuration.UI_MODE_NIGHT_YES;
            } else {
                // Night mode unchanged: keep the guard clean for the next toggle.
                recreateGuard.set(false);
            }
        }
        // Reached on every resume except the one that calls recreate().
        updateContentWidth();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after subclasses set their content in onCreate, since setStatusBarStyle reaches
        // into the first child of the content root.
        applyStatusBar();
    }

    /**
     * Fills rpkPackage from the data Uri only when no extra supplied it; each failure calls
     * finish() and returns normally, so callers keep running unless they check isFinishing().
     */
    public void resolvePackageFromIntent() {
        try {
            Intent intent = getIntent();
            if (TextUtils.isEmpty(rpkPackage)) {
                Uri uri = intent.getData();
                if (uri == null) {
                    LogUtility.e(TAG, "uri is null");
                    finish();
                    return;
                }
                // getPackageFromUri can return null, which the check after the try block catches.
                rpkPackage = getPackageFromUri(uri);
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "Fail to get rpk message: ", e);
            finish();
            return;
        }
        if (TextUtils.isEmpty(rpkPackage)) {
            LogUtility.e(TAG, "Fail to get rpk package");
            finish();
        }
    }

    public void initToolbar() {
        // The subclass layout must contain setting_toolbar.
        toolbar = findViewById(R.id.setting_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(isDarkMode ? R.drawable.toolbar_back_dark : R.drawable.toolbar_back);
        toolbar.setNavigationContentDescription(R.string.talkback_back);
        // Without a name from the intent extras, load it from AppStateManager
        // in the background and set the title afterwards.
        if (TextUtils.isEmpty(appName)) {
            // loadAppName reads rpkPackage on the IO thread and posts the title back through
            // updateTitle.
            Executors.io().execute(this::loadAppName);
        } else {
            toolbar.setTitle(appName);
        }
    }

    /**
     * Variant of {@link #initToolbar()} with a title given as a string
     * resource; also sets the overflow icon for the current theme.
     */
    public void initToolbarWithTitleRes(int titleRes) {
        toolbar = findViewById(R.id.setting_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(titleRes);
        toolbar.setNavigationIcon(isDarkMode ? R.drawable.toolbar_back_dark : R.drawable.toolbar_back);
        toolbar.setNavigationContentDescription(R.string.talkback_back);

        // The overflow icon follows isDarkMode like the back icon.
        if (toolbar.getMenu() != null) {
            toolbar.setOverflowIcon(getDrawable(isDarkMode ? R.drawable.toolbar_menu_dark : R.drawable.toolbar_menu));
        }
    }

    /**
     * Variant of {@link #initToolbar()} with a title supplied by the caller.
     */
    public void initToolbarWithTitle(String title) {
        toolbar = findViewById(R.id.setting_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(isDarkMode ? R.drawable.toolbar_back_dark : R.drawable.toolbar_back);
        toolbar.setNavigationContentDescription(R.string.talkback_back);
    }

    @Override
    public void startActivity(Intent intent) {
        // Starting another management-action screen from a management screen arms nightModePending
        // so the launched activity applies the system night mode when it attaches.
        if (isQuickAppManagement()
                && QUICK_APP_MANAGEMENT_ACTION.equals(intent.getAction())) {
            nightModePending.set(true);
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        if (isQuickAppManagement()
                && QUICK_APP_MANAGEMENT_ACTION.equals(intent.getAction())) {
            nightModePending.set(true);
        }
        super.startActivity(intent, options);
    }

    /**
     * loadAppDetails writes to iconView, titleView and versionView from a posted runnable, so
     * subclasses must assign them before calling this.
     */
    public void loadAppInfoAsync() {
        Executors.io().execute(this::loadAppDetails);
    }

    public final void applyStatusBar() {
        window.setStatusBarColor(getResources().getColor(R.color.color_f3f4f6));
        setStatusBarStyle(window, isDarkMode);
    }

    public final void setStatusBarStyle(Window window, boolean darkTheme) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setSystemUiVisibility replaces all bits here, so the light-bar flag below is added
            // to or removed from this fresh value.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            ((ViewGroup) rootView.getChildAt(0)).setFitsSystemWindows(true);
            View decorView = window.getDecorView();
            if (darkTheme) {
                // A dark theme clears the light flag so the bar icons draw light on dark content;
                // the other branch sets it for dark icons.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            View decorView = window.getDecorView();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            ((ViewGroup) rootView.getChildAt(0)).setFitsSystemWindows(true);
            if (darkTheme) {
                // Below M this branch toggles the light navigation-bar flag rather than the
                // status-bar flag.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    public boolean isQuickAppManagement() {
        // Evaluated again on each call from the current intent, so setIntent() changes the mode.
        Intent intent = getIntent();
        return intent != null && QUICK_APP_MANAGEMENT_ACTION.equals(intent.getAction());
    }

    public final void loadAppName() {
        // The local cache is tried first, then AppStateManager's query; if neither gives a valid
        // entry, appName keeps its earlier value.
        LocalAppInfo cached = AppStateManager.getInstance().getLocalAppInfo(rpkPackage);
        if (cached.isInfoValid()) {
            appName = cached.getName();
        } else {
            AdPosInfo remote = AppStateManager.getInstance().queryAppInfo(rpkPackage);
            if (remote != null && remote.isInfoValid()) {
                appName = remote.getName();
            }
        }
        if (!TextUtils.isEmpty(appName)) {
            // Toolbar changes are posted to the UI executor because this method runs on the IO
            // executor.
            Executors.ui().execute(this::updateTitle);
        } else {
            LogUtility.e(TAG, "Fail to get name");
        }
    }

    public final void updateTitle() {
        toolbar.setTitle(appName);
    }

    public final void loadAppDetails() {
        // Without engine-side info, AppInfoInsertTask is asked instead, and the screen is updated
        // only when it returns a valid result.
        AppInfo appInfo = HapEngine.getInstance(rpkPackage)
                .getApplicationContext().getAppInfo();
        if (appInfo == null) {
            // No app info from the engine; fetch it through AppInfoInsertTask
            AppInfoInsertTask appInfoInsertTask = new AppInfoInsertTask(rpkPackage, 0L);
            AdPosInfo remoteAppInfo = appInfoInsertTask.onTask();
            if (remoteAppInfo != null && remoteAppInfo.isInfoValid()) {
                appName = remoteAppInfo.getName();
                // The remote result has no version here, so the version row is hidden and only the
                // icon and name are shown.
                final Uri imgUri = Uri.parse(remoteAppInfo.getIconUrl());
                Executors.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        versionView.setVisibility(View.GONE);
                        iconView.setImageURI(imgUri);
                        titleView.setText(appName);
                    }
                });
            }
        } else {
            // A name from the intent extras takes precedence here, and the posted runnable shows
            // the resolved appName as the title.
            if (TextUtils.isEmpty(appName)) {
                appName = appInfo.mName;
            }
            // The version name and icon Uri are read on the IO thread and captured as finals for
            // the UI runnable.
            final String versionName = appInfo.getVersionName();
            final Uri imgUri = HapEngine.getInstance(rpkPackage)
                    .getResourceManager().getResource(appInfo.getIcon());
            Executors.ui().execute(new Runnable() {
                @Override
                public void run() {
                    iconView.setImageURI(imgUri);
                    if (!TextUtils.isEmpty(versionName)) {
                        // The version is formatted into the setting_version string; an empty
                        // version hides the row.
                        versionView.setText(getResources().getString(R.string.setting_version, versionName));
                    } else {
                        versionView.setVisibility(View.GONE);
                    }
                    titleView.setText(appName);
                }
            });
        }
    }
}
