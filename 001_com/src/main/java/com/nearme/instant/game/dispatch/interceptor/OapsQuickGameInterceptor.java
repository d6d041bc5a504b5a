/*
 * Decides whether a quick-game deep link may open directly, must be blocked, or needs the user's
 * confirmation. onInterceptor runs a fixed sequence of checks: URL type, empty package, the shared
 * hap-app interceptor, exempt launch types, self and desktop launches, a 1000 ms anti-shake, a
 * stored per-caller refusal, and finally a caller/game white- and blacklist strategy parsed from
 * local config under "dp_jump_strategy". The first check that decides returns one of the
 * GameInterceptor result codes. The anti-shake timestamp is static state shared by every call.
 */
package com.nearme.instant.game.dispatch.interceptor;

import app.core.GameHapAppInterceptor;
import app.core.UrlMatcher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.util.VersionUtil;
import org.brivirel.dispatch.activity.AlertActivity;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.network.extend.EngineConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OapsQuickGameInterceptor {

    public static final String QUICK_APP_CENTER = "com.nearme.quickapp.center";
    public static final String QUICK_GAME_CENTER = "com.nearme.quickgame";
    /**
     * One instance, shared by every call, is consulted before the launch-type and list checks in
     * onInterceptor.
     */
    private static final GameHapAppInterceptor GAME_HAP_APP_INTERCEPTOR = new GameHapAppInterceptor();

    private static final String TAG = "OapsQuickGameInterceptor";

    /**
     * Internal verdicts of getInterceptType, mapped to GameInterceptor codes in onInterceptor.
     */
    private final static int TYPE_FORBIDDEN = 1;
    private final static int TYPE_DIALOG_ASK = 2;
    private final static int TYPE_DIRECT = 3;

    private static final int ANTI_SHAKE_INTERVAL = 1000;
    /**
     * Time of the previous check in milliseconds; it starts at 0, so the first call passes.
     */
    private static long sLastShakeTime;
    //true: enough time since the last launch, go on.  false: too quick, don't respond.
    private static boolean checkAntiShake() {
        long now = System.currentTimeMillis();
        boolean result = !(Math.abs(now - sLastShakeTime) < ANTI_SHAKE_INTERVAL) ;
        // The timestamp moves even on rejection: calls at 5000, 5600 and 6300 ms give true, false,
        // false, because each gap is measured from the previous call, not the last accepted one.
        // Math.abs also rejects a clock that went back by less than a second.
        sLastShakeTime = now;
        return result;
    }

    private static boolean checkDesktopLaunch(String callingPkg,Intent intent) {
        String fromShortCut = intent.getStringExtra("EXTRA_FROM_SHORTCUT");
        PatformGameAbilityProvider provider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
        boolean isDesktop = false;
        // Desktop means either the shortcut extra is set or the caller equals the launcher name
        // reported by the provider; with no provider only the shortcut extra counts.
        if ("launch_from_shortcut".equals(fromShortCut) ||
                (provider != null && TextUtils.equals(callingPkg, provider.getLauncherName(AppUtil.getAppContext())))) {
            isDesktop = true;
        }
        return isDesktop;
    }

    /*

        caller in whiteBox and game not in blackBox - direct
        caller in whiteBox and game in blackBox - ask
        caller in blackBox and game in whiteBox - ask
        caller in blackBox and game not in whiteBox - not allowed
        caller in no box: game in whiteBox - direct, game in blackBox - not allowed, else - ask
     */
    private static int getInterceptType(InterceptorStrategy strategy,String callingPkg,String destGamePkg) {
        int type;

        // Caller lists are checked before game lists, so a caller in both caller lists is treated
        // as white; a null caller matches neither and falls to the game-only branch. Example:
        // caller_white [A] and dest_game_black [G] give ask for A opening G.
        if (strategy.mListCallerWhite.contains(callingPkg)) {
            if (strategy.mListGameBlack.contains(destGamePkg)) {
                Log.w(TAG,"hit caller-white, hit game black, show ask dialog.");
                type = TYPE_DIALOG_ASK;

            } else {
                Log.w(TAG,"hit caller-white, direct open");
                type = TYPE_DIRECT;
            }

        } else if (strategy.mListCallerBlack.contains(callingPkg)){

            if (strategy.mListGameWhite.contains(destGamePkg)) {
                Log.w(TAG,"hit caller-black, hit game white, show ask dialog.");
                type = TYPE_DIALOG_ASK;
            } else {
                Log.w(TAG,"hit caller-black, forbidden");
                type = TYPE_FORBIDDEN;
            }

        } else {
            if (strategy.mListGameWhite.contains(destGamePkg)) {
                Log.w(TAG,"hit game-white, direct open");
                type = TYPE_DIRECT;
            } else if (strategy.mListGameBlack.contains(destGamePkg)) {
                Log.w(TAG,"hit game-black, forbidden");
                type = TYPE_FORBIDDEN;
            } else {
                Log.w(TAG,"hit nothing, show ask dialog");
                type = TYPE_DIALOG_ASK;

            }
        }
        return type;
    }

    /**
     * Parsed jump policy; mSwitch gates the whole strategy, and the four lists hold package names
     * compared by exact equality.
     */
    public static class InterceptorStrategy {
        public boolean mSwitch;
        public List<String> mListCallerWhite;
        public List<String> mListCallerBlack;
        public List<String> mListGameWhite;
        public List<String> mListGameBlack;

        private InterceptorStrategy() {

        }

        /**
         * A missing key or a non-array value gives an empty list; empty entries are skipped.
         */
        private static ArrayList<String> convert(JSONObject jsonObject,String key) {
            ArrayList<String> list = new ArrayList<>();
            JSONArray array = jsonObject.optJSONArray(key);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String item = array.optString(i);
                    if (!TextUtils.isEmpty(item)) {
                        list.add(item);
                    }
                }
            }

            return list;
        }

        public static InterceptorStrategy parseOrDefault(JSONObject jsonObject) {
            InterceptorStrategy strategy = new InterceptorStrategy();
            // With no stored config the defaults carry a filled caller whitelist but mSwitch
            // false, so onInterceptor returns before these lists are consulted.
            if (jsonObject == null) {
                strategy.mSwitch = false;
                strategy.mListCallerWhite = Arrays.asList(
                        "com.nearme.instant.platform","com.heytap.xgame",

                        "com.heytap.market","com.oppo.market",

                        "com.heytap.browser","com.coloros.browser","com.android.browser","com.oppo.quicksearchbox","com.heytap.quicksearchbox","com.android.quicksearchbox","com.coloros.assistantscreen",

                        "com.nearme.play","com.oplus.play", "om.nearme.gamecenter",

                        "com.tencent.mm","com.tencent.mobileqq", "com.tencent.mtt",

                        "com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite", "com.ss.android.article.news", "com.ss.android.article.lite", "com.sup.android.superb",

                        "com.sina.weibo","com.smile.gifmaker","com.kuaishou.nebula","com.baidu.tieba", "com.android.chrome", "org.mozilla.firefox");


                strategy.mListCallerBlack = Arrays.asList();
                strategy.mListGameWhite = Arrays.asList("com.oppo.littleGameDemo");

                strategy.mListGameBlack = Arrays.asList();

            } else {
                // Only the integer 1 turns the switch on; a missing key reads as 0.
                strategy.mSwitch = jsonObject.optInt("switch") == 1;
                strategy.mListCallerWhite = convert(jsonObject, "caller_white");
                strategy.mListCallerBlack = convert(jsonObject, "caller_black");
                strategy.mListGameWhite = convert(jsonObject, "dest_game_white");
                strategy.mListGameBlack = convert(jsonObject, "dest_game_black");
            }
            Log.w(TAG,"parse: " + strategy);
            return strategy;
        }

        @Override
        public String toString() {
            return "InterceptorStrategy{" +
                    "mSwitch=" + mSwitch +
                    ", mListCallerWhite=" + mListCallerWhite +
                    ", mListCallerBlack=" + mListCallerBlack +
                    ", mListGameWhite=" + mListGameWhite +
                    ", mListGameBlack=" + mListGameBlack +
                    '}';
        }


    }



    public static  int onInterceptor(Context context, Intent intent, String pkg) {
        // Non-game URLs and empty packages leave the launch untouched before the anti-shake state
        // is read or changed.
        if (!UrlMatcher.isInstantGameUri(intent.getDataString())) {
            Log.w(TAG,"url is not oapsGame");
            return GameInterceptor.RES_NOT_INTERCEPTED;
        }

        Log.w(TAG,"onInterceptor pkg =" + pkg);
        if (TextUtils.isEmpty(pkg)) {
            Log.w(TAG,"pkg is empty, intercept=false");
            return GameInterceptor.RES_NOT_INTERCEPTED;
        }
        // 先判断网页类HAP链接拦截
        int result = GAME_HAP_APP_INTERCEPTOR.onInterceptor(context, intent, pkg);
        QGLog.d(TAG,"GameHapAppInterceptor intercept result: " + result);
        // Any verdict from the hap-app interceptor, including a redirect, ends the chain here.
        if (result != GameInterceptor.RES_NOT_INTERCEPTED) {
            QGLog.i(TAG,"Intercepted by GameHapAppInterceptor, pkg=" + pkg + ", result=" + result);
            return result;
        }

        String launchType = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
        String callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG");
        String jumpType = intent.getExtras().getString("jp_type", "1");
        Log.w(TAG,"launchType=" + launchType + ", callingPkg=" + callingPkg + ", jumpType=" + jumpType);
        // SDK, preload and on-stack launches, and NFC deep links, bypass every later check,
        // including anti-shake.
        if (TextUtils.equals(launchType,"sdkPreload") || TextUtils.equals(launchType,"sdk")||
                TextUtils.equals(launchType,"onstack")) {
            Log.w(TAG,"sdk/preload launch, intercept=false");
            return GameInterceptor.RES_NOT_INTERCEPTED;
        } else if (TextUtils.equals(launchType,"deeplink") && "nfc".equals(intent.getStringExtra("EXTRA_SOURCE_TYPE"))) {
            Log.w(TAG,"nfc launch, intercept=false");
            return GameInterceptor.RES_NOT_INTERCEPTED;
        } else if (QUICK_APP_CENTER.equals(pkg) || QUICK_GAME_CENTER.equals(pkg) || checkDesktopLaunch(callingPkg, intent)) {
            Log.w(TAG,"desktop/backdoor/self, intercept=false");
            //快游戏中心自身打开，放过。
            return GameInterceptor.RES_NOT_INTERCEPTED;
        }

        //防抖
        if (!checkAntiShake() && (!EngineConfigManager.getInstance().isSdkLaunchDispatchByOldWay())) {
            // don't response 2 quick.
            Log.w(TAG,"anti shake forbidden, intercept=true");
            // Reached only when the previous call was under 1000 ms ago and the old-way dispatch
            // config is off; checkAntiShake runs first, so the timestamp updates even when that
            // config is on.
            return GameInterceptor.RES_BLOCKED;
        }

        PatformGameAbilityProvider provider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");

        //退弹拦截用户禁止
        if (!TextUtils.isEmpty(callingPkg) && provider != null && provider.getKeyJumpControlNoAsk(callingPkg,  pkg)) {
            Log.w(TAG,"user refused open with no ask, intercept=true");
            // A stored no-ask refusal for this caller and game blocks without a dialog; it needs
            // both a calling package and a provider.
            return GameInterceptor.RES_BLOCKED;
        }

        // The strategy is reparsed from local config on each launch, so a config change applies to
        // the next launch.
        InterceptorStrategy strategy = InterceptorStrategy.parseOrDefault(EngineConfigManager.getInstance().getSaveLocalConfigByKey("dp_jump_strategy"));
        if (!strategy.mSwitch) {
            Log.w(TAG,"control is off, intercept=false");
            return GameInterceptor.RES_NOT_INTERCEPTED;
        }
        // Example with the switch on, empty caller lists and dest_game_white [G]: any caller
        // opening G gets direct, so RES_NOT_INTERCEPTED is returned.
        int type = getInterceptType(strategy, callingPkg, pkg);
        if (type == TYPE_DIRECT) {
            return GameInterceptor.RES_NOT_INTERCEPTED;
        } else {
            // Both forbidden and ask verdicts refresh the engine config first and both return
            // RES_USER_CHECK; only the ask verdict opens the dialog, so a forbidden launch gets no
            // prompt.
            EngineConfigManager.getInstance().refreshConfigInAnyProcess(context, VersionUtil.getGameVersion(context, false));
            if (type == TYPE_DIALOG_ASK) {
                AlertActivity.B(context, pkg, callingPkg, intent, null);
            }
            return GameInterceptor.RES_USER_CHECK;
        }

    }
}
