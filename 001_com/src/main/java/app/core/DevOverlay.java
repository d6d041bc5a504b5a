/*
 * Builds a developer overlay on top of a GameActivity: a collapsible panel holding maintenance
 * buttons, a platform-info text built from infoMap, and a monitor text, plus a label at the bottom
 * showing game name, package and version. All views and values live in static fields, so one set
 * is shared by every activity and is replaced whenever addDebugPanel runs again.
 * refreshDebugVisibility decides whether to show the overlay, from an intent command or else from
 * stored settings, and creates the views on first show. putInfo, removeInfo and
 * refreshPlatformInfo lock the class while touching infoMap and post the finished text to the UI
 * thread. updateMonitorInfo does nothing until addDebugPanel has set monitorInfoView.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.common.util.ToastUtil;
import com.nearme.instant.game.common.env.EnvManager;
import com.nearme.instant.quickgame.CommandService;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.instant.quickgame.R;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.account.AccountUtil;
import com.nearme.play.sdk.account.network.GuestDevClearImeiRequest;
import com.nearme.play.sdk.splash.SplashGameLoadHelper;
import com.nearme.play.sdk.utils.KVUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DevOverlay {

    /**
     * Also serves as the KVUtil store name for the "dev_info_enable" setting read in
     * shouldShowDebugInfo.
     */
    public static final String TAG = "DevUtil";

    /**
     * When the intent's adbMethod extra equals testViewOperate, the JSON in adbParams decides
     * visibility through its "show" field.
     */
    public static final String ADB_METHOD_KEY = "adbMethod";
    public static final String ADB_PARAMS_KEY = "adbParams";
    public static final String TEST_VIEW_OPERATE_VALUE = "testViewOperate";
    /**
     * Point at the views from the most recent addDebugPanel call; null until then, which the
     * refresh methods check.
     */
    public static TextView platformInfoView;
    public static TextView monitorInfoView;
    /**
     * Insertion order fixes the panel's line order; putting an existing key again updates its
     * value but keeps its position.
     */
    public static LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();
    /**
     * When debuggableResolved is true, isDebuggable returns the stored flag without asking
     * AppUtil.
     */
    public static boolean debuggableResolved = false;
    public static boolean debuggable = false;

    public static boolean toolkitEnabled = false;
    // port shown after the local IP address in the platform info
    public static int debugPort = 0;

    /**
     * Positional format specifiers that double as the metric keys accepted by updateMonitorInfo.
     */
    public static final String PLACEHOLDER_ARG_1 = "%1$s";
    public static final String PLACEHOLDER_ARG_2 = "%2$s";
    public static final String PLACEHOLDER_ARG_3 = "%3$s";
    public static final String PLACEHOLDER_ARG_4 = "%4$s";
    public static final String PLACEHOLDER_ARG_5 = "%5$s";

    public static final String EMPTY_VALUE = "－－";

    public static final String MONITOR_FORMAT =
            "内存(PSS): " + PLACEHOLDER_ARG_1 + " \n"
                    + "实时FPS: " + PLACEHOLDER_ARG_2 + " \n"
                    + "流量: " + PLACEHOLDER_ARG_3 + " \n"
                    + "存储: " + PLACEHOLDER_ARG_4 + "";

    /**
     * Latest value per metric, kept so each update can redraw the whole monitor text; each starts
     * as EMPTY_VALUE.
     */
    public static String memoryValue = EMPTY_VALUE,
            fpsValue = EMPTY_VALUE,
            trafficValue = EMPTY_VALUE,
            storageValue = EMPTY_VALUE,
            otherValue = EMPTY_VALUE;

    public static TextView getMonitorInfoView() {
        return monitorInfoView;
    }

    public static TextView getPlatformInfoView() {
        return platformInfoView;
    }

    /**
     * Inflates the panel 20dp from the top-left corner with its container collapsed, and assigns
     * the static views before the first refresh so the initial info is drawn.
     */
    public static void addDebugPanel(GameActivity activity, FrameLayout mContent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.qg_dev_debug_layout, null);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.topMargin = DensityUtils.dpToPx(activity, 20.0F);
        flp.leftMargin = DensityUtils.dpToPx(activity, 20.0F);
        mContent.addView(view, flp);
        View but = view.findViewById(R.id.but);
        View container = view.findViewById(R.id.container);
        container.setVisibility(View.GONE);
        // The button toggles only the container, so the button itself stays on screen.
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container.getVisibility() == View.VISIBLE) {
                    container.setVisibility(View.GONE);
                } else {
                    container.setVisibility(View.VISIBLE);
                }
            }
        });

        View btnClearCache = view.findViewById(R.id.clear_cache);
        View btnClearGame = view.findViewById(R.id.clear_game);
        View btnClearImei = view.findViewById(R.id.clear_imei);
        View btnClearAccountCache = view.findViewById(R.id.clear_account_cache);

        // The four maintenance buttons are wired and shown only when the SDK allows logs;
        // otherwise all are hidden.
        if (InstantGameSDK.shouldShowLog()) {
            btnClearGame.setVisibility(View.VISIBLE);
            btnClearGame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears with the flag set to true, shows the returned message as a toast,
                    // then restarts the game through CommandService; the cache button does the
                    // same with false.
                    String result = CommandService.clearGame(activity, true);
                    ToastUtil.getInstance(activity).showLongToast(result);
                    CommandService.restartGame(activity);
                }
            });

            btnClearCache.setVisibility(View.VISIBLE);
            btnClearCache.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String result = CommandService.clearGame(activity, false);
                    ToastUtil.getInstance(activity).showLongToast(result);
                    CommandService.restartGame(activity);
                }
            });

            btnClearImei.setVisibility(View.VISIBLE);
            btnClearImei.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the device IMEI in a GuestDevClearImeiRequest; nothing here reacts to
                    // the outcome.
                    GuestDevClearImeiRequest request = new GuestDevClearImeiRequest(AccountUtil.getIMEI(activity));
                    request.doRequest(activity);

                }
            });

            btnClearAccountCache.setVisibility(View.VISIBLE);
            btnClearAccountCache.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Overwrites the cached platform uid with an empty string and the cached user
                    // info with an empty JSON object.
                    AccountUtil.saveCachePlatUid(activity, "");
                    AccountUtil.saveCacheUserInfo(activity, new JSONObject(), "", false);
                }
            });

        } else {
            btnClearGame.setVisibility(View.GONE);
            btnClearCache.setVisibility(View.GONE);
            btnClearImei.setVisibility(View.GONE);
            btnClearAccountCache.setVisibility(View.GONE);
        }

        monitorInfoView = (TextView) view.findViewById(R.id.monitor_info);
        platformInfoView = (TextView) view.findViewById(R.id.platform_info);

        refreshPlatformInfo(activity, true);
    }

    /**
     * Null keys or values are ignored; otherwise the value replaces any previous one and the panel
     * text is rebuilt.
     */
    public static synchronized void putInfo(GameActivity activity, String key, String value) {
        if (key != null && value != null) {
            infoMap.put(key, value);
            refreshPlatformInfo(activity, false);
        }
    }

    /**
     * Text is "name|package|version", for example "Demo|com.example.demo|1.2.0"; the version part
     * is dropped when gameInfo is null. The view id lets refreshDebugVisibility find it later.
     */
    public static void addGameInfoView(GameActivity activity, FrameLayout mContent) {
        FrameLayout.LayoutParams infolp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        infolp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        infolp.bottomMargin = DensityUtils.dpToPx(activity, 20.0F);
        TextView infoView = new TextView(activity);
        infoView.setGravity(Gravity.CENTER);
        int color = Color.parseColor("#E91E63");
        infoView.setTextColor(color);
        infoView.setTextSize(11);
        infoView.getPaint().setFakeBoldText(true);
        StringBuilder builder = new StringBuilder();
        builder.append(activity.gameName);
        builder.append("|");
        builder.append(activity.gamePackage);
        if (activity.gameInfo != null) {
            builder.append("|");
            builder.append(activity.gameInfo.getVersionName());
        }
        infoView.setText(builder.toString());
        infoView.setId(R.id.game_info_view);
        mContent.addView(infoView, infolp);
    }

    /**
     * With isInit, fixed entries are added first: minimum platform (-1 when gameInfo is null),
     * first launch time, apk version, and the local address only when the toolkit is enabled or
     * the app is debuggable. The text is built on the caller's thread and set on the UI thread.
     */
    public static synchronized void refreshPlatformInfo(GameActivity activity, boolean isInit) {
        if (isInit) {
            int minPlatform = -1;
            if (activity.gameInfo != null) {
                minPlatform = activity.gameInfo.getMinPlatformVersion();
            }
            infoMap.put("最低支持平台", String.valueOf(minPlatform));
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            infoMap.put("首次启动", dateFormat.format(new Date(SplashGameLoadHelper.getFirstLaunchTime(activity))));
            infoMap.put("apk名", AppUtil.getAppVersionName(activity));
            String localIpAddress = getLocalIpAddress();
            if (!TextUtils.isEmpty(localIpAddress) && (toolkitEnabled || isDebuggable(activity))) {
                infoMap.put("ip地址", localIpAddress + ":" + debugPort);
            }

            if (InstantGameSDK.shouldShowLog()) {
                //env
                String curEnv = EnvManager.getEnvStr();
                infoMap.put("环境", curEnv);
                infoMap.put("debuggable", String.valueOf(isDebuggable(activity)));
            }
        }
        // Checked on every call, so removing "openId" through removeInfo makes the following
        // refresh fetch and add it again.
        if (!infoMap.containsKey("openId")) {
            String openId = DeviceUtil.getOpenId();
            infoMap.put("openId", openId);
            QGLog.d(TAG, "openId:" + openId);
        }
        // Without a panel the map is still updated, and its contents appear once a panel exists
        // and refreshes.
        if (platformInfoView != null) {
            final StringBuilder builder = new StringBuilder();
            Iterator<Map.Entry<String, String>> iterator = infoMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> temp = iterator.next();
                builder.append(temp.getKey());
                builder.append(": ");
                builder.append(temp.getValue());
                builder.append("\n");
            }
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    platformInfoView.setText(builder.toString());
                }
            });
        }
    }

    /**
     * A valid command wins over stored settings. {"show":true} shows the overlay; {"foo":1} also
     * counts as valid, and since "show" defaults to false it hides it. Malformed JSON or a missing
     * command falls back to shouldShowDebugInfo.
     */
    public static void refreshDebugVisibility(GameActivity activity, Intent intent, FrameLayout contentView) {
        if (contentView == null) {
            return;
        }
        boolean valid = false;
        boolean show = false;
        if (intent.hasExtra(ADB_METHOD_KEY) && TEST_VIEW_OPERATE_VALUE
                .equals(intent.getStringExtra(ADB_METHOD_KEY))) {
            String args = intent.getStringExtra(ADB_PARAMS_KEY);
            if (!TextUtils.isEmpty(args)) {
                try {
                    JSONObject params = new JSONObject(args);
                    show = params.optBoolean("show", false);
                    valid = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!valid) {
            show = shouldShowDebugInfo(activity);
        }
        View debugInfoView = contentView.findViewById(R.id.game_debug_info_view);
        View gameInfoView = contentView.findViewById(R.id.game_info_view);
        // The first show creates both views; after that, visibility changes only when the debug
        // view's state differs, and the game label follows it.
        if (show) {
            if (debugInfoView == null) {
                addDebugViews(activity, contentView);

            } else {
                if (debugInfoView.getVisibility() != View.VISIBLE) {
                    debugInfoView.setVisibility(View.VISIBLE);
                    if (gameInfoView != null) {
                        gameInfoView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (debugInfoView != null && debugInfoView.getVisibility() != View.GONE) {
                debugInfoView.setVisibility(View.GONE);
                if (gameInfoView != null) {
                    gameInfoView.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void addDebugViews(GameActivity activity, FrameLayout contentView) {
        addDebugPanel(activity, contentView);
        addGameInfoView(activity, contentView);
    }

    /**
     * Returns the first address, in enumeration order, that is neither loopback nor link-local,
     * IPv4 or IPv6 alike; null when none exists or enumeration throws SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            QGLog.e(TAG, ex.toString());
        }
        return null;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any case, so a missing or odd property,
     * like any exception from the lookup, yields false.
     */
    public static boolean isAssertPanicEnabled() {
        boolean result = false;
        try {
            result = Boolean.parseBoolean(SystemPropertyHelper.getString("persist.sys.assert.panic"));
        } catch (Exception e) {
            QGLog.d(TAG, "UnSupportedApiVersionException");
        }
        return result;
    }

    /**
     * Same handling as isAssertPanicEnabled, for the assert.enable property.
     */
    public static boolean isAssertEnabled() {
        boolean result = false;
        try {
            result = Boolean.parseBoolean(SystemPropertyHelper.getString("persist.sys.assert.enable"));
        } catch (Exception e) {
            QGLog.d(TAG, "UnSupportedApiVersionException");
        }
        return result;
    }

    public static boolean isDebuggable(Context context) {
        if (!debuggableResolved) {
            debuggable = AppUtil.isDebuggable(context);
        }
        return debuggable;
    }

    public static boolean isToolkitEnabled() {
        return toolkitEnabled;
    }

    /**
     * Debuggable app with no stored setting: false, so debuggable builds stay hidden until the
     * setting is saved. Stored true and debuggable: true. Not debuggable: the stored setting
     * (default true) must allow it and the toolkit must be present and enabled.
     */
    public static boolean shouldShowDebugInfo(GameActivity activity) {
        boolean debuggable = isDebuggable(activity);
        boolean contains = KVUtil.contains(activity, DevOverlay.TAG, "dev_info_enable");
        return (contains || !debuggable)
                && (KVUtil.getBoolean(activity, DevOverlay.TAG, "dev_info_enable", true)
                && (debuggable || (InstantGameSDK.hasToolkit() && toolkitEnabled)));
    }

    /**
     * Refreshes only if the key was present, so removing an absent key redraws nothing.
     */
    public static synchronized void removeInfo(GameActivity activity, String key) {
        if (key == null) {
            return;
        }
        String value = infoMap.remove(key);
        if (value != null) {
            refreshPlatformInfo(activity, false);
        }
    }

    public static void setToolkitEnabled(boolean enabled) {
        DevOverlay.toolkitEnabled = enabled;
    }

    /**
     * Values arriving before the panel exists are dropped, not stored. An unknown placeholder
     * changes no stored value but still redraws, and a null value is stored and formats as the
     * text "null".
     */
    public static void updateMonitorInfo(GameActivity activity, String placeholder, String value) {
        if (monitorInfoView == null || placeholder == null) {
            return;
        }
        if (PLACEHOLDER_ARG_3.equals(placeholder)) {
            trafficValue = value;
        } else if (PLACEHOLDER_ARG_4.equals(placeholder)) {
            storageValue = value;
        } else if (PLACEHOLDER_ARG_2.equals(placeholder)) {
            fpsValue = value;
        } else if (PLACEHOLDER_ARG_1.equals(placeholder)) {
            memoryValue = value;
        } else if (PLACEHOLDER_ARG_5.equals(placeholder)) {
            otherValue = value;
        }
        final String text = String.format(MONITOR_FORMAT, fpsValue, trafficValue, storageValue, otherValue);
        // getMonitorInfoView is read when the runnable runs, so the text goes to whatever view is
        // current at that moment.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getMonitorInfoView().setText(text);
            }
        });
    }
}
