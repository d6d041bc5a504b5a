/*
 * Routes launch intents whose URI starts with the HAP prefix to HapGameLauncher, after taking the
 * package name and the game's private query parameters from the URI. Because intercept returns
 * true, launching goes through an interceptor list: a pre-launch step, a token-validation step
 * only when a stored preference flag is on, and a game-launch step. prepare snapshots that flag,
 * and isConfigChanged reports whether the stored flag now differs from the snapshot. parseUri
 * fills mPackage and the private fields, launch copies them with intent extras into a
 * HapGameParam, and reset clears them between launches.
 */
package com.nearme.instant.quickgame.client;

import app.core.InterceptorLaunchClient;
import app.core.GameLaunchInterceptor;
import app.core.PreLaunchInterceptor;
import app.core.HapGameLauncher;
import app.core.TokenValidateInterceptor;
import app.core.LaunchInterceptorChain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.constant.Orientation;
import com.nearme.instant.game.model.HapGameParam;
import com.nearme.play.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * NOTE 包装了HAP引擎的Client
 */
public class GameHapGameClient extends InterceptorLaunchClient {
    public static final String TAG = "HapGameClient";

    // 游戏私有参数
    public String orientation;
    public String gameExtraOptions;
    public String noShowQuitGuide;
    public String finishToCode;
    public String adPush;
    public String userEntry;

    /**
     * Snapshot of the token flag taken by prepare and compared against the live value in
     * isConfigChanged.
     */
    public boolean tokenValidateEnabled;
    /**
     * Stays false until prepare runs; while false, isConfigChanged always answers false.
     */
    public boolean ready;

    /**
     * token校验开关在准备后是否发生了变化
     */
    @Override
    public boolean isConfigChanged() {
        // Before prepare there is no snapshot to compare against, so no change is reported.
        if (!ready) {
            return false;
        }
        boolean tokenValidateEnableNew = isTokenValidateEnable();
        return tokenValidateEnabled != tokenValidateEnableNew;
    }

    @Override
    public boolean intercept() {
        return true;
    }

    @Override
    public void prepare() {
        tokenValidateEnabled = isTokenValidateEnable();
        ready = true;
    }

    /**
     * Reads the flag from the "launch_interceptor" preferences on every call with no caching, and
     * answers false when the key was never written.
     */
    public static boolean isTokenValidateEnable() {
        return SPUtil.getBoolean(AppUtil.getAppContext(), "launch_interceptor", "KEY_TOKEN_VALIDATE_ENABLE", false);
    }

    @Override
    public List<LaunchInterceptorChain.Interceptor> createInterceptorList() {
        // Entries are added in a fixed order: pre-launch first, the token check only when enabled,
        // and game launch last.
        List<LaunchInterceptorChain.Interceptor> interceptorList = new ArrayList<>();
        interceptorList.add(new PreLaunchInterceptor());
        //token拦截
        boolean isTokenValidateEnable = isTokenValidateEnable();
        Log.d(TAG, "createInterceptorList: isTokenValidateEnable " + isTokenValidateEnable);
        if (isTokenValidateEnable) {
            interceptorList.add(new TokenValidateInterceptor());
        }
        interceptorList.add(new GameLaunchInterceptor());
        return interceptorList;
    }


    @Override
    public void parseParams(Uri uri) {
        super.parseParams(uri);
        // The comparison ignores case and is false for a missing key, so "p" or "P" gives
        // portrait, "l" or "L" gives landscape, and anything else leaves orientation null.
        if ("p".equalsIgnoreCase(uri.getQueryParameter("_ORNT_"))) {
            orientation = Orientation.ORIENTATION_PORTRAIT.getOrientation();
        } else if ("l".equalsIgnoreCase(uri.getQueryParameter("_ORNT_"))) {
            orientation = Orientation.ORIENTATION_LANDSCAPE.getOrientation();
        } else {
            orientation = null;
        }
        // Either key set to "1" suppresses the quit guide; every other case sets "0", so the field
        // is never null after parsing.
        if ("1".equalsIgnoreCase(uri.getQueryParameter("no_qg_dlg")) || "1".equalsIgnoreCase(uri.getQueryParameter("_NQG_"))) {
            noShowQuitGuide = "1";
        } else {
            noShowQuitGuide = "0";
        }
        // These stay null when the matching query key is absent.
        gameExtraOptions = uri.getQueryParameter("_GEOS_");
        finishToCode = uri.getQueryParameter("ftc");
        adPush = uri.getQueryParameter("adp");
        userEntry = uri.getQueryParameter("userEntry");
    }

    @Override
    public void parseUri(Intent intent, Uri uri) {
        final String uriStr = uri.toString();
        // Cuts off only the prefix's length, relying on respond having already matched the URI
        // against that prefix.
        String tmp = uriStr.substring(getUriPrefix().length());
        int index = -1;
        // Picks the earliest of the four delimiters. For "com.a.b?x=1/y", '?' sits at 7 and '/' at
        // 11, so index is 7 and the package is "com.a.b".
        for (char c : new char[]{'/', '?', '#', '%'}) {
            int i = tmp.indexOf(c);
            if (i >= 0 && (index < 0 || i < index)) {
                index = i;
            }
        }
        // Query parameters are parsed only when a delimiter exists, so a bare package URI leaves
        // the private fields untouched.
        if (index >= 0) {
            mPackage = tmp.substring(0, index);
            parseParams(uri);
        } else {
            mPackage = tmp;
        }
    }

    @Override
    public void reset() {
        // Without this, a bare-package URI would launch with the previous launch's private values,
        // because parseUri does not overwrite them in that case.
        super.reset();
        orientation = null;
        gameExtraOptions = null;
        noShowQuitGuide = null;
        finishToCode = null;
        adPush = null;
        userEntry = null;
    }

    /**
     * Subclasses override this to change both the match in respond and the cut point in parseUri.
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
        // getExtras is null for an intent with no extras, so the bundle lookup is guarded.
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
        // The m-prefixed values are inherited from InterceptorLaunchClient state.
        param.forceUpdate = mForceUpdate;
        param.extraSource = intent.getStringExtra("EXTRA_SOURCE");
        param.extraForceUpdate = intent.getBooleanExtra("FORCE_UPDATE", false);
        param.fromShortcut = intent.getStringExtra("EXTRA_FROM_SHORTCUT");
        param.showWhenLocked = mShowWhenLocked;
        param.disableShortcut = mDisableShortcut;
        param.statParamsFromUri = mStatParamsFromUri;
        param.oWdFrom = mOWdFrom;
        param.orientation = orientation;
        param.launchType = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
        HapGameLauncher.launch(context, intent, param);
    }

    @Override
    public boolean respond(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            // Only the URI is lowercased; the prefix is compared exactly as getUriPrefix returns
            // it.
            return uri.toString().toLowerCase().startsWith(getUriPrefix());
        } else {
            Log.e(TAG, "respond; fail because of uri is null");
            return false;
        }
    }

    @Override
    public boolean needLauncherId() {
        return true;
    }

}
