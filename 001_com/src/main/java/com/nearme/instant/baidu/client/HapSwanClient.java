package com.nearme.instant.baidu.client;

import app.core.BaseLaunchClient;
import app.core.IntentStats;
import app.core.LaunchReporter;
import app.core.ShortcutController;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.swan.facade.init.SwanAppInitHelper;
import com.baidu.swan.facade.launcher.SwanAppLaunchHelper;
import com.nearme.instant.common.utils.LogUtility;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONObject;

/**
 * 百度Swan引擎打开方式
 */
public class HapSwanClient extends BaseLaunchClient {

    public static String TAG = "HapSwanClient";

    /**
     * Returned by getPrefixes; getPathFromUri strips whichever prefix getMatchedPrefix reports.
     */
    public static final String[] PREFIXES = {"heytapswan://swan/"};

    private String getPathFromUri(Uri uri) {
        String url = uri.toString();
        String prefix = getMatchedPrefix(url);

        if (prefix == null) {
            return null;
        }

        return url.substring(prefix.length());
    }
    public final boolean isSwitchOn(JSONObject config) {
        // A config without a switch key counts as on; any other value than 1 turns launching off.
        return config.optInt("switch", 1) == 1;
    }

    //白名单列表
    public final boolean checkWhiteList(String mPackage, JSONObject config) {
        // A missing whiteList key gives an empty string, which containsPackage treats as allowing
        // no package.
        String whiteList = config.optString("whiteList", "");
        StringBuilder append = new StringBuilder().append("swan whiteList:  ");
        StringBuilder append2 = append.append(whiteList);
        return containsPackage(whiteList, mPackage);
    }

    //检测
    public final boolean containsPackage(String whiteList, String mPackage) {
        if (TextUtils.isEmpty(whiteList)) {
            //没有白名单数据直接返回false
            return false;
        }
        // Entries must match exactly because split does not trim: "a, b" holds " b" and so rejects
        // package b.
        for (String equals : whiteList.split(",")) {
            if (Objects.equals(equals, mPackage)) {
                return true;
            }
        }
        return false;
    }
    public final JSONObject loadHeyTapSwanConfig() {
        MMKVUtil mmkvUtil = MMKVUtil.getInstance();
        String heyTapSwan = mmkvUtil.getHeyTapSwan();
        StringBuilder append = new StringBuilder().append("heyTapSwan config:  ");
        StringBuilder append2 = append.append(heyTapSwan);
        JSONObject obj = null;
        // An empty stored value and an unparsable one both end as an empty JSONObject, which
        // launch treats as no restrictions.
        if (TextUtils.isEmpty(heyTapSwan)) {
            return new JSONObject();
        }
        try {
            obj = new JSONObject(heyTapSwan);
        } catch (Exception e) {
            LogUtility.e(TAG, "parseHeyTapSwan fail:", e);
        }
        if (obj == null) {
            obj = new JSONObject();
        }
        return obj;
    }

    public final void parsePackage(String mPackage) {
        // Check if path contains querying parameters
        int queryIndex = -1;
        // The earliest of '/', '?', '#' or '%' ends the package name. Example:
        // com.demo.app/pages?x=1 gives package com.demo.app and passes /pages?x=1 to
        // parseQueryParams.
        for (char c : new char[]{'/', '?', '#', '%'}) {
            int index = mPackage.indexOf(c);
            if (index >= 0 && (queryIndex < 0 || index < queryIndex)) {
                queryIndex = index;
            }
        }

        if (queryIndex >= 0) {
            String packageName = mPackage.substring(0, queryIndex);
            String query = mPackage.substring(queryIndex);
            this.mPackage = packageName;
            parseQueryParams(query);
        } else {
            // path is package name
            this.mPackage = mPackage;
        }
    }
    public final void parseQueryParams(String query) {
        // The remainder is parsed as a relative Uri so parseParams receives a Uri rather than a
        // raw string.
        Uri uri = Uri.parse(query);
        parseParams(uri);
    }

    @Override
    public void launch(Context context, Intent intent) {
        // Requires intent data; the full URL, prefix included, is what gets logged, counted and
        // finally opened.
        final String url = intent.getData().toString();
        LogUtility.w(TAG,"SwanAppLaunchHelper.launch:" + url+",package="+mPackage);
        StatisticsProvider statisticsProvider =
                (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");

        // A missing launch type is treated as "url", so only intents naming some other type get
        // past the next block.
        String entity = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
        if (TextUtils.isEmpty(entity)) {
            entity = "url";
        }
        if (TextUtils.equals("url", entity)) {
            LogUtility.w(TAG,"SwanAppLaunchHelper.launch fail:block  TYPE_URL:" + url);
            Map<String, String> params2 = new HashMap<>();
            params2.put("E_l_url", url);
            // Each outcome sends one statistics event with the URL under E_l_url; the third
            // argument tells them apart: 2001 type blocked, 2000 not whitelisted, 1000 attempt,
            // 2002 exception.
            statisticsProvider.statHeyTapSwanEvent(mPackage, "2029", "2001", -1L, params2);
            return;
        }

        JSONObject heyTapSwanConfig = loadHeyTapSwanConfig();
        // With no stored config, both the switch and the whitelist are skipped and any package may
        // launch. Once any config exists, the package must also appear in its whitelist.
        if (heyTapSwanConfig.length() > 0) {
            if (!isSwitchOn(heyTapSwanConfig)) { // 服务器开关
                LogUtility.w(TAG,"SwanAppLaunchHelper.launch fail:switch off" + url);
                // Failure reports use distinct codes: -1 switch off, -2 not whitelisted, -3
                // exception.
                LaunchReporter.reportLaunchFailure(context, mPackage, "-1", "all swan app launch was closed by server");
                return;
            }
            if (!checkWhiteList(mPackage, heyTapSwanConfig)) { // 白名单控制
                LogUtility.w(TAG,"SwanAppLaunchHelper.launch fail:checkWhiteList fail=" + url);
                LaunchReporter.reportLaunchFailure(context, mPackage, "-2", "the launch no permission:" + url);

                Map<String, String> params = new HashMap<>();
                params.put("E_l_url", url);
                statisticsProvider.statHeyTapSwanEvent(mPackage, "2029", "2000", -1L, params);
                return;
            }
        }


        try {
            Map<String, String> params = new HashMap<>();
            params.put("E_l_url", url);
            // The attempt event is sent before launching, so it is counted even when the launch
            // then throws.
            statisticsProvider.statHeyTapSwanEvent(mPackage, "2029", "1000", -1L, params);

            // Module initialisation is attempted on every launch, immediately before the URL goes
            // to SwanAppLaunchHelper.
            SwanAppInitHelper.tryInitModules();
            SwanAppLaunchHelper.launch(url);
            ShortcutController permissionCheckProvider = (ShortcutController) ProviderManager.getDefault().getProvider("permission_check");
            // When the permission_check provider is absent, forwarding is skipped and the success
            // report still follows.
            if (permissionCheckProvider != null) {
                permissionCheckProvider.forwardIntent(intent, context,
                        intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"), 0, "success");
            }
            LaunchReporter.reportLaunchSuccess(context, mPackage);
            StringBuilder append = new StringBuilder().append("SwanAppLaunchHelper.launch success:");
            StringBuilder append2 = append.append(url);
        } catch (Exception e) {
            Map<String, String> params = new HashMap<>();
            params.put("E_l_url", url);
            statisticsProvider.statHeyTapSwanEvent(mPackage, "2029", "2002", -1L, params);
            LogUtility.e(TAG,"SwanAppLaunchHelper.launch fail:url=" + url);
            LaunchReporter.reportLaunchFailure(context, mPackage, "-3", "exception error");
        }

        // Reached after both success and exception but not after the early returns above; the
        // launch is recorded on the I/O executor.
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                IntentStats.recordLaunch(context, mPackage);
            }
        });
    }

    @Override
    public void parseUri(Intent intent, Uri uri) {
        String path = getPathFromUri(uri);
        if (path == null) {
            // A Uri without a known prefix is rejected here rather than leaving mPackage
            // unchanged.
            throw new IllegalArgumentException("Invalid uri: " + uri);
        } else {
            parsePackage(path);
        }
    }

    @Override
    public String[] getPrefixes() {
        return PREFIXES;
    }

    @Override
    public boolean needLauncherId() {
        return true;
    }
}
