/*
 * Turns HAP-prefix launch intents into a HapGameParam and hands it to HapGameLauncher, parsing the
 * package and private query parameters like the interceptor-based client. Here intercept is false,
 * and launch applies its own gates. A "url" launch type is dropped. A caller whose signature is
 * trusted launches directly. Otherwise, unless the intent is already marked handled,
 * MultiLaunchController decides: a result of 2 blocks the launch and any other result falls
 * through to a direct launch. reset clears the private fields so a later parse starts empty.
 */
package com.nearme.instant.quickgame.client;

import app.core.BaseLaunchClient;
import app.core.HapGameLauncher;
import app.core.MultiLaunchController;
import app.core.PackageFilter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.game.constant.Orientation;
import com.nearme.instant.game.model.HapGameParam;
import com.nearme.play.log.QGLog;

import java.util.UUID;

import org.brivirel.dispatch.activity.AlertActivity;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.json.JSONObject;

public class HapGameClient extends BaseLaunchClient {
    public static final String TAG = "HapGameClient";


    // 游戏私有参数
    public String orientation;
    public String gameExtraOptions;
    public String noShowQuitGuide;
    public String finishToCode;
    public String adPush;
    public String userEntry;


    @Override
    public boolean intercept() {
        // No interceptor chain is used; the gating happens inside launch instead.
        return false;
    }

    @Override
    public void parseParams(Uri uri) {
        super.parseParams(uri);
        if ("p".equalsIgnoreCase(uri.getQueryParameter("_ORNT_"))) {
            orientation = Orientation.ORIENTATION_PORTRAIT.getOrientation();
        } else if ("l".equalsIgnoreCase(uri.getQueryParameter("_ORNT_"))) {
            orientation = Orientation.ORIENTATION_LANDSCAPE.getOrientation();
        } else {
            orientation = null;
        }
        if ("1".equalsIgnoreCase(uri.getQueryParameter("no_qg_dlg")) || "1".equalsIgnoreCase(uri.getQueryParameter("_NQG_"))) {
            noShowQuitGuide = "1";
        } else {
            noShowQuitGuide = "0";
        }
        gameExtraOptions = uri.getQueryParameter("_GEOS_");
        finishToCode = uri.getQueryParameter("ftc");
        adPush = uri.getQueryParameter("adp");
        userEntry = uri.getQueryParameter("userEntry");
    }

    @Override
    public void parseUri(Intent intent, Uri uri) {
        final String uriStr = uri.toString();
        String tmp = uriStr.substring(getUriPrefix().length());
        // Delimiters are tried by priority, not by position: any '/' wins, and '?' is used only
        // when there is no '/', then '#', then '%'. For "com.a.b?p=1" the cut is at '?', giving
        // "com.a.b".
        int index = tmp.indexOf('/');
        if (index < 0) {
            index = tmp.indexOf('?');
            if (index < 0) {
                index = tmp.indexOf('#');
                if (index < 0) {
                    index = tmp.indexOf('%');
                }
            }
        }
        if (index >= 0) {
            mPackage = tmp.substring(0, index);
            // Runs only when a delimiter was found, so a bare package URI keeps the current
            // private field values.
            parseParams(uri);
        } else {
            mPackage = tmp;
        }
    }

    @Override
    public void reset() {
        // Clears the private fields, which parseUri leaves untouched for a bare package URI.
        super.reset();
        orientation = null;
        gameExtraOptions = null;
        noShowQuitGuide = null;
        finishToCode = null;
        adPush = null;
        userEntry = null;
    }

    /**
     * Overridden by subclasses to change both the prefix matched in respond and the cut point in
     * parseUri.
     */
    public String getUriPrefix() {
        return HapGameLauncher.getHapUriPrefix();
    }

    @Override
    public void launch(Context context, Intent intent) {
        HapGameParam param = new HapGameParam();
        param.pkg = mPackage;
        param.from = intent.getStringExtra("EXTRA_FROM");
        param.callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG");
        param.origin = intent.getStringExtra("EXTRA_ORIGIN");
        param.type = intent.getStringExtra("EXTRA_SOURCE_TYPE");
        if (intent.getExtras() != null) {
            param.extendParamsBundle = intent.getExtras().getBundle("extend_params");
        }
        param.fromBackdoor = intent.getBooleanExtra("EXTRA_FROM_BACKDOOR", false);
        param.globalSessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");

        // 添加游戏私有参数
        param.gameExtraOptions = gameExtraOptions;
        param.noShowQuitGuide = noShowQuitGuide;
        param.finishToCode = finishToCode;
        param.adPush = adPush;
        param.userEntry = userEntry;
        param.forceUpdate = mForceUpdate;
        param.extraSource = intent.getStringExtra("EXTRA_SOURCE");
        param.extraForceUpdate = intent.getBooleanExtra("FORCE_UPDATE", false);
        param.fromShortcut = intent.getStringExtra("EXTRA_FROM_SHORTCUT");
        param.showWhenLocked = mShowWhenLocked;
        param.disableShortcut = mDisableShortcut;
        param.statParamsFromUri = mStatParamsFromUri;
        param.orientation = orientation;
        param.launchType = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
        // A launch type of exactly "url" ends here with nothing launched; the emptiness check
        // keeps a null type from reaching equals.
        if (!TextUtils.isEmpty(param.launchType) && param.launchType.equals("url")) {
            QGLog.w(TAG, "Intercept launchType url");
            return;
        }
        // Callers with a trusted signature skip the multi-launch control entirely.
        if (!TextUtils.isEmpty(param.callingPkg) && PackageFilter.isSignatureTrusted(context, param.callingPkg)) {
            HapGameLauncher.launch(context, intent, param);
            return;
        }
        // An intent marked ALREADY_HANDLED skips the control and reaches the direct launch at the
        // end.
        if (!intent.getBooleanExtra("ALREADY_HANDLED", false)) {
            JSONObject config = MultiLaunchController.getJumpControlConfig();
            // 接入标识 默认为sdk
            String launchType = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
            // The "sdk" default is used only for the control call; param.launchType keeps the
            // original value.
            if (TextUtils.isEmpty(launchType)) {
                launchType = "sdk";
            }
            String currentGlobalSessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
            // A missing session id gets a fresh UUID written back into the intent, while
            // param.globalSessionId, read earlier, keeps its original value.
            if (TextUtils.isEmpty(currentGlobalSessionId)) {
                currentGlobalSessionId = UUID.randomUUID().toString();
                intent.putExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID", currentGlobalSessionId);
            }
            LaunchFromProvider fromProvider = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
            String jpType = intent.getExtras().getString("jp_type", "6");
            // Callback b launches unchanged; callback a first sets IS_SHOW_ALERT_DIALOG to 0 and
            // then launches.
            int handleRes = MultiLaunchController.handleMultipleLaunch(context, intent, mPackage, param.callingPkg, launchType, config, fromProvider, currentGlobalSessionId, jpType, new AlertActivity.e() {
                @Override
                public void b() {
                    HapGameLauncher.launch(context, intent, param);
                }

                @Override
                public void a() {
                    intent.putExtra("IS_SHOW_ALERT_DIALOG", 0);
                    HapGameLauncher.launch(context, intent, param);
                }
            });
            // Result 2 blocks the launch; any other value falls through to the launch below.
            if (handleRes == 2) {
                LogUtility.w(TAG, "launch intercepted by multiple launch control");
                return;
            }
        }
        HapGameLauncher.launch(context, intent, param);

    }


    @Override
    public boolean respond(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            // Only the URI is lowercased before the comparison; the prefix is used as returned.
            return uri.toString().toLowerCase().startsWith(getUriPrefix());
        } else {
            QGLog.e(TAG, "respond; fail because of uri is null");
            return false;
        }
    }

    @Override
    public boolean needLauncherId() {
        return true;
    }

}
