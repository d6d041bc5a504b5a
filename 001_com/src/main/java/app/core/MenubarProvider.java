/*
 * Supplies menu-bar behaviour for hosted apps. showMenu builds a dialog with a create-shortcut
 * item and, for debug-capable web apps, a debug toggle. Its clicks go to ShortcutClickListener,
 * which calls back into createShortcut, recordReject and shortcutExists. Other methods answer
 * configuration questions: the blacklist check, the show flag, per-package adaptive state cached
 * in menubarCache, the sorted point config, the launch style and notification permission.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;
import com.nearme.instant.platform.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.brivirel.common.utils.IconUtils;
import org.brivirel.model.AppInfo;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.brivirel.statistics.Source;

public class MenubarProvider extends SystemOperationProvider {

    public static final String TAG= "SysOpProviderImpl";
    public static final String NOTIFICATION_CHANNEL = "system.notification";

    /**
     * Adaptive menubar states; HIDDEN is also the fallback when no state is known.
     */
    public static final int MENUBAR_STATE_HIDDEN = 0;
    public static final int MENUBAR_STATE_SHOWN = 1;
    /**
     * Delay in milliseconds between the debug-toggle toast and ExitTask ending the process.
     */
    public static final int EXIT_DELAY_MS = 2000;

    /**
     * Makes shortcutExists checks run one at a time.
     */
    public final Object lock = new Object();
    /**
     * Maps a package name to its adaptive menubar state; filled lazily by getMenubarAdaptive or
     * directly by setMenubarAdaptive.
     */
    public final HashMap<String, Integer> menubarCache = new HashMap<>();
    //展示菜单栏
    public void showMenu(Context context, AppInfo appBrief) {
        String pkgName = appBrief.getPackage();
        String appName = appBrief.getName();
        COUIAlertDialogBuilder dialogBuilder = new COUIAlertDialogBuilder(context);
        // Item order fixes the click index: 0 is always create-shortcut and 1 the debug item,
        // matching the switch in ShortcutClickListener.onClick.
        ArrayAdapter menuAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1);
        menuAdapter.add(context.getString(R.string.menu_create_shortcut));
        // 点击调试菜单后要切换到的调试状态
        boolean debugEnabled;
        // The debug item is added only for web-info apps with a debug build, and its label follows
        // the current mode: with debug off, "open debug" is added and the target becomes true.
        if (appBrief.isWebInfo()) {
            if (appBrief.isDebug()) {
                if (!DebugModeHelper.isDebugMode(appBrief.getPackage())) {
                    menuAdapter.add(context.getString(R.string.menu_open_debug));
                    debugEnabled = true;
                } else {
                    menuAdapter.add(context.getString(R.string.menu_close_debug));
                    debugEnabled = false;
                }
            } else {
                CacheLog.warn(TAG,"no debug version");
                debugEnabled = false;
            }
        } else {
            CacheLog.warn(TAG,"no webinfo");
            debugEnabled = false;
        }

        //点击事件
        ShortcutClickListener clickListener = new ShortcutClickListener(this,context, pkgName,
                appBrief, appName, debugEnabled);

        // The listener receives the clicked item's position as which.
        dialogBuilder.setAdapter(menuAdapter, clickListener);

        Dialog menuDialog = dialogBuilder.create();
        DialogDarkModeUtil.disableForceDark(menuDialog);

        // Any exception from show() is printed and swallowed, so the menu simply does not appear.
        try {
            menuDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //记录快捷方式提示被拒绝的统计
    public final void recordReject(String pkgName, boolean newDebugMode, String nameSource) {
        RuntimeStatisticsHelper.getDefault().recordShortcutPromptReject(pkgName, newDebugMode, nameSource);
    }

    //创建桌面快捷方式
    public final void createShortcut(Context context, AppInfo appBrief, String nameSource) {
        // Builds the same source as CreateShortcutTask, but records an accept event, and results
        // are labelled with nameSource instead of a fixed "menu".
        Source source = new Source();
        source.putExtra("scene", "menu");
        source.putExtra("original",
                System.getProperty("runtime.source"));
        source.putInternal("subScene", "menu");
        String pkgName = appBrief.getPackage();
        String appName = appBrief.getName();
        Bitmap iconBitmap = IconUtils.getIconBitmap(context, Uri.parse(appBrief.getIcon()));
        RuntimeStatisticsHelper.getDefault().recordShortcutPromptAccept(pkgName, nameSource);
        if (ShortcutManagerProxy.getInstance().createShortcut(pkgName, "", null,
                appName, iconBitmap, source, "", 1, 500, false).isSuccess()) {
            RuntimeStatisticsHelper.getDefault().recordShortcutCreateSuccess(pkgName, nameSource);
        } else {
            RuntimeStatisticsHelper.getDefault().recordShortcutCreateFailed(pkgName, nameSource);
        }
    }

    /**
     * shortcutId is passed through unchanged; ShortcutClickListener passes an empty string.
     */
    public boolean shortcutExists(Context context, String pkg, String shortcutId) {
        synchronized (lock) {
            return DesktopShortcutUtil.hasShortcut(context, pkg, shortcutId);
        }
    }

    public void forwardIntent(String pkg, Intent intent) {
        LaunchStatistics.forwardIntent(pkg, intent);
    }

    /**
     * Only the package is compared; context and launcherData are not read. An empty or null
     * blacklist allows everything. Entries must match exactly: with "a,b", package "b" returns
     * false, but with "a, b" the entry " b" does not match "b".
     */
    public boolean isMenubarAllowed(Context context, AppInfo appBrief, Map<String, Object> launcherData) {
        String menubarBlackList = ConfigManager.getInstance().getMenubarShowBlacklist();
        if (TextUtils.isEmpty(menubarBlackList)){
            return true;
        }

        for (String blackListItem : menubarBlackList.split(",")) {
            if (Objects.equals(blackListItem, appBrief.getPackage())) {
                return false;
            }
        }
        return true;
    }

    public int getMenubarShow2() {
        return ConfigManager.getInstance().getMenubarShow();
    }

    /**
     * A cache hit returns at once. On a miss the value is cached only when AppStateManager knows
     * the package, so unknown packages are looked up again on each call and yield HIDDEN.
     */
    public int getMenubarAdaptive(String pkgName) {
        Integer menubarAdaptive = menubarCache.get(pkgName);
        if (menubarAdaptive == null) {
            AdPosInfo appInfo = AppStateManager.getInstance().getAppInfo(pkgName);
            if(appInfo != null){
                menubarAdaptive = appInfo.getMenubarForceShow();
                menubarCache.put(pkgName, menubarAdaptive);
            }
        }

        return menubarAdaptive == null ? MENUBAR_STATE_HIDDEN : menubarAdaptive;
    }

    /**
     * A null state makes the next getMenubarAdaptive call query AppStateManager again.
     */
    public void setMenubarAdaptive(String pkgName, Integer state) {
        menubarCache.put(pkgName, state);
    }

    /**
     * When non-empty, the loaded string is returned as a JSON array sorted ascending by
     * onlineTime, then by offlineTime. For example, (5,9), (5,7), (3,8) become (3,8), (5,7),
     * (5,9). If parsing or sorting throws, the unsorted string is returned; empty input comes back
     * unchanged.
     */
    public String getMenubarPointConfig() {

        PointConfigLoader pointConfigLoader = new PointConfigLoader();
        String pointConfigString = pointConfigLoader.onTask();

        if(!TextUtils.isEmpty(pointConfigString)){

            try {
                JSONArray pointConfigArray = JSON.parseArray(pointConfigString);

                Collections.sort(pointConfigArray, (o1, o2) -> {
                    JSONObject item1 = (JSONObject) o1;
                    JSONObject item2 = (JSONObject) o2;
                    long startOnlineTime = item1.getLong("onlineTime");
                    long compareStartTime = item2.getLong("onlineTime");
                    int startCompareResult = Long.compare(startOnlineTime, compareStartTime);

                    if(startCompareResult == 0){
                        long endOnlineTime = item1.getLong("offlineTime");
                        long compareEndTime = item2.getLong("offlineTime");
                        return Long.compare(endOnlineTime,compareEndTime);
                    }

                    return startCompareResult;
                });

                // Reached only on success, so a failure leaves the loaded string as it was.
                pointConfigString = pointConfigArray.toString();

            } catch (Exception e) {

                LogUtility.e(TAG, "compare menubar point config fail");
            }

        }

        return pointConfigString;
    }

    public int getLaunchStyle(Context context) {
        return org.brivirel.launch.RuntimeLauncher.getLauncherId(context);
    }

    /**
     * Both checks require that the package can notify and that it is allowed; context is not
     * consulted.
     */
    public boolean isNotificationAllowed(Context context, String pkgName) {
        return ShortcutNotifier2.canNotify(pkgName) && PackageSupportChecker.isItemAllowed(pkgName);
    }

    /**
     * Overrides the parent with the same rule as isNotificationAllowed.
     */
    @Override
    public boolean isNotificationEnabled(Context context, String pkg) {
        return ShortcutNotifier2.canNotify(pkg) && PackageSupportChecker.isItemAllowed(pkg);
    }
}
