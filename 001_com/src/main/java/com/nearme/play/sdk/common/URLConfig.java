/*
 * Builds the absolute endpoint URLs the SDK calls and classifies URLs by host or path. The static
 * initializer reads the environment from EnvHelper once, at class load, and fixes two bases: a
 * general server host and a JIT host. Each getter appends a fixed path to one of these bases.
 * Three getters are the exception: getConfigChannelUrl, getXGameRecommendGameCardSvrUrl and
 * getFoldShowDatadUrl check a per-ability toolkit override on every call before falling back to
 * BASE_URL.
 */
package com.nearme.play.sdk.common;

import android.text.TextUtils;

import com.nearme.instant.game.common.env.Env;
import com.nearme.play.sdk.utils.AppUtil;

import java.net.URL;

public class URLConfig {

    public static final String JIT_HOST_TEST = "http://jit-test.api.example";
    public static final String JIT_HOST_RELEASE = "https://jit.api.example";
    /**
     * This is the same string as SERVER_HOST_DEV_CLOUD, so in DEV both bases point at one host.
     */
    public static final String JIT_HOST_DEV = "http://dev.api.example";

    public static final String SERVER_HOST_NORMAL = "https://server.api.example";

    public static final String SERVER_HOST_TEST_CLOUD = "http://server-test.api.example";

    public static final String SERVER_HOST_DEV_CLOUD = "http://dev.api.example";

    public static final String PATH_INSTANT_GAME = "/instant-game-platform";
    public static final String PATH_OPEN = "/instant-game-open";

    public static final String HOST_PRIVILEGE = "https://privilege.api.example";

    public static final String PATH_RES = "/gamelist";


    /**
     * Assigned only in the static block below, so later environment changes have no effect on it
     * or on BASE_JIT_URL while the class stays loaded.
     */
    private static String BASE_URL;
    private static String BASE_JIT_URL;


    // Pick the server hosts for the current environment.
    static {
        // RELEASE and any Env constant without its own case fall through to the release hosts.
        switch (EnvHelper.INSTANCE.getEnv()) {
            case DEV:
                BASE_URL = SERVER_HOST_DEV_CLOUD;
                BASE_JIT_URL = JIT_HOST_DEV;
                break;
            case TEST:
                BASE_URL = SERVER_HOST_TEST_CLOUD;
                BASE_JIT_URL = JIT_HOST_TEST;
                break;
            case RELEASE:
            default:
                BASE_URL = SERVER_HOST_NORMAL;
                BASE_JIT_URL = JIT_HOST_RELEASE;
                break;

        }


    }

    public static String getAbTestUrl() {
        // Paths are joined with no separator, because every path constant and literal here starts
        // with '/'.
        return BASE_URL + "/aegis/abTest/queryAll";
    }

    public static String getTaskReportUrl() {
        return BASE_URL + "/user-task/v1/event/report";
    }

    public static String getFloatingViewUpdateUrl() {
        return BASE_URL + "/user/apk/voucher/displayInfoByPkg";
    }

    public static String getSignDetails() {
        return BASE_URL + "/activity/ie/getActivitySignInfo";
    }

    public static String signRequest() {
        return BASE_URL + "/activity/ie/signActivity";
    }

    public static String getFloatingViewWhiteListUrl() {
        return BASE_URL + "/gamelist/common/engine/buoy";
    }

    public static String getAdConfigFilterUrl() {
        // PATH_RES adds "/gamelist", so this resolves to BASE_URL +
        // "/gamelist/common/config/engine/getAdConfig".
        return BASE_URL + PATH_RES + "/common/config/engine/getAdConfig";
    }

    public static String getFloatingViewFrameDataUrl() {
        return BASE_URL + "/gamelist/card/instant/buoy/v2";
    }

    public static String getOperationsDataUrl() {
        return BASE_URL + "/gamelist/mask/float/adList";
    }

    public static String getZoomModeDataUrl() {
        return BASE_URL + "/gamelist/common/engine/white/list";
    }

    public static String getSideBarInfoUrl() {
        return BASE_URL + "/gamelist/sidebar/query";
    }

    public static String getSnippetContentUrl() {
        return BASE_URL + "/snippet/query";
    }

    public static String getGameSubscribeUrl() {
        // This getter uses the JIT base, unlike the getters above it.
        return BASE_JIT_URL + "/jits/popup/subscribe";
    }

    public static String getAllVirtualPkgUrl(int pageNo, int size) {
        // Both ints are written in decimal form, for example pageNo 2 and size 20 give
        // "...pageFind?pageNo=2&size=20".
        return BASE_URL + "/jits/quickGame/virtualPkg/pageFind?pageNo=" + pageNo + "&size=" + size;
    }

    public static String getQueryVirtualPkgUrl(String virtualPkg) {
        // virtualPkg is concatenated as given, so any characters that need escaping in a query
        // must already be encoded by the caller.
        return BASE_URL + "/jits/quickGame/virtualPkg/findByVirtualPkg?virtualPkg=" + virtualPkg;
    }

    public static String getFloatingViewPlatformAdFreeTimeUrl() {
        return BASE_URL + "/voucher/vip/query/user/voucher/summary";
    }

    public static String getFloatingTaskRewardUrl() {
        return BASE_URL + "/user-task/v1/task/reward";
    }

    public static String getFloatingCoinAmountUrl() {
        return BASE_URL + "/user-growth/point/queryByType";
    }

    public static String getFloatingTicketConsume() {
        return BASE_URL + "/voucher/user/consume";
    }

    public static String getFloatingCardByIdUrl() {
        return BASE_URL + "/gamelist/card/getCardById";
    }

    public static String getOVoiceTokenInsideUrl() {
        return BASE_JIT_URL + "/jits/ovoice/by/token";
    }

    public static String getOVoiceTokenOutsideUrl() {
        return BASE_JIT_URL + "/jits/ovoice/by/cp";
    }

    public static String getPriv() {
        return BASE_JIT_URL + "/priva/v1/auth";
    }

    public static String getAppInfo(String pkgName, long versionCode) {
        // The package name is trimmed, so a null pkgName throws NullPointerException here; for
        // example " a.b " with versionCode 7 yields "/update/instantV2?pkg=a.b&vId=7".
        return BASE_JIT_URL + "/update/instantV2?pkg=" + pkgName.trim() + "&vId=" + versionCode;
    }

    public static String getAppInfoWithUnpublished(String pkg) {
        return BASE_JIT_URL + "/jits/instant?pkg=" + pkg.trim();
    }

    // The toolkit environment override wins over the global one; unknown values keep BASE_URL.
    public static String getConfigChannelUrl() {
        // The int is compared with Env ordinals, so it must follow Env's declaration order; a
        // value matching no ordinal leaves urlBase at BASE_URL.
        int env = EnvHelper.INSTANCE.getToolkitAbilityEnv(1);
        String urlBase = BASE_URL;
        if (env == Env.TEST.ordinal()) {
            urlBase = SERVER_HOST_TEST_CLOUD;
        }else if(env == Env.DEV.ordinal()){
            urlBase = SERVER_HOST_DEV_CLOUD;
        }
        else if (env == Env.RELEASE.ordinal()) {
            urlBase = SERVER_HOST_NORMAL;
        }
        // This is the same path as getGameConfigServerUrl, but here the host can come from the
        // toolkit override.
        return urlBase + PATH_INSTANT_GAME + "/config/v1";
    }

    public static String getConfig() {
        return BASE_JIT_URL + "/config/v1";
    }

    public static String getBatchInfos() {
        return BASE_JIT_URL + "/update/instants";
    }

    public static String getGetUserCloudStorageKeys() {
        return BASE_JIT_URL + "/jits/cloudStorage/getUserCloudStorageKeys";
    }

    public static String getGetUserCloudStorage() {
        return BASE_JIT_URL + "/jits/cloudStorage/getUserCloudStorage";
    }

    public static String getSetUserCloudStorage() {
        return BASE_JIT_URL + "/jits/cloudStorage/setUserCloudStorage";
    }

    public static String getRemoveUserCloudStorage() {
        return BASE_JIT_URL + "/jits/cloudStorage/removeUserCloudStorage";
    }

    public static String getHapGameShortcutAuth() {
        // The result ends in '?', so query parameters are appended directly after it.
        return BASE_JIT_URL + "/jits/auth/createIcon?";
    }

    public static String getApkDownloadToken() {
        return BASE_JIT_URL + "/jits/auth/apk/query/token";
    }

    public static boolean isGameHost(final String url) {
        // All three JIT hosts are accepted whatever the current environment is, using a plain
        // string prefix test; a null or empty url returns false.
        return !TextUtils.isEmpty(url)
                && (url.startsWith(JIT_HOST_RELEASE)
                || url.startsWith(JIT_HOST_TEST)
                || url.startsWith(JIT_HOST_DEV));
    }

    public static String getBatchSubPackageInfos() {
        return BASE_JIT_URL + "/jits/widget/check4Update";
    }

    public static boolean isJitsService(String downloadUrl) {
        try {
            // A null or malformed string, such as one with no scheme, throws inside the try block,
            // so the method returns false.
            URL url = new URL(downloadUrl);
            String path = url.getPath();
            return path.startsWith("/jits/");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isUpdateService(String downloadUrl) {
        try {
            URL url = new URL(downloadUrl);
            String path = url.getPath();
            // Same parsing as isJitsService; only paths starting with "/update/" match, as
            // produced by getAppInfo and getBatchInfos.
            return path.startsWith("/update/");
        } catch (Exception e) {
            return false;
        }
    }

    @Deprecated
    public static String getAntiAddictionUrl() {
        return BASE_URL + "/aegis/config/prevent/addiction/query";
    }

    public static String getAntiAddictionUrlII() {
        return BASE_URL + "/aegis/config/prevent/addiction/get/v2";
    }

    public static String getChildrenRetfundUrl() {
        return BASE_JIT_URL + "/jits/popup/getBanPopup";
    }

    public static String getAnnouncementUrl() {
        return BASE_JIT_URL + "/jits/popup/getPopup";
    }

    public static String getGameBusinessBlockUrl() {
        return BASE_URL + "/gamelist/game/block/query";
    }

    public static String getShortcutStrategyUrl() {
        return BASE_URL + "/aegis/shortcut/query/by/origin";
    }

    public static String getShortcutStrategyByTypeUrl() {
        return BASE_URL + "/aegis/shortcut/query/by/type";
    }

    public static String getMicroEndQueryUrl() {
        return BASE_JIT_URL + "/jits/quickGame/queryWdmini";
    }

    public static String getShortcutStrategyByTypes() {
        return BASE_URL + "/aegis/shortcut/batch/query/by/types";
    }

    public static String reportSubAccountSwitchUrl() {
        // PATH_INSTANT_GAME prefixes the account, login and config endpoints that follow, all on
        // the general server base.
        return BASE_URL + PATH_INSTANT_GAME + "/account/switch";
    }

    public static String getSubAccountListUrl() {
        return BASE_URL + PATH_INSTANT_GAME + "/account/list";
    }

    public static String getQuitPush() {
        return BASE_URL + "/push/instant/push/engin/quit";
    }

    public static String getRecommendGameServerUrl() {
        return BASE_URL + PATH_RES + "/quit/guide/recommend/games";
    }

    public static String getForcePromoteGameUrl() {
        return BASE_URL + PATH_RES + "/quit/guide/recommend/force";
    }


    public static String getUserCenterLoginServerUrl() {
        return BASE_URL + PATH_INSTANT_GAME + "/login/standAloneG";
    }

    public static String getGameCenterLoginServerUrl() {
        return BASE_URL + PATH_INSTANT_GAME + "/login/platUser";
    }

    public static String getGameDeviceLoginServerUrl() {
        return BASE_URL + PATH_INSTANT_GAME + "/login/v2/standAloneG";
    }

    public static String getGuestLoginServerUrl() {
        return BASE_URL + PATH_INSTANT_GAME + "/login/tourist";
    }


    public static String getGuestDevClearImeiUrl(String imei) {
        return BASE_URL + PATH_INSTANT_GAME + "/login/tourist" + "?imei=" + imei + "&key=YOUR_TOURIST_KEY";
    }

    public static String getGameConfigServerUrl() {
        return BASE_URL + PATH_INSTANT_GAME + "/config/v1";
    }


    public static String getGamePreloadConfigUrl() {
        return BASE_JIT_URL + "/update/instant/cacheConfig";
    }

    public static String getGameCacheResListUrl() {
        return BASE_JIT_URL + "/update/instant/getDynamicResources";
    }


    public static String getPayNotifyServerUrl() {
        // The pay endpoints use PATH_OPEN instead of PATH_INSTANT_GAME.
        return BASE_URL + PATH_OPEN + "/pay/callback";
    }


    public static String getPayOrderQueryServerUrl(String orderNo) {
        return BASE_URL + PATH_OPEN + "/pay/result";
    }

    public static String getGameTimerTaskUrl() {
        return BASE_URL + "/user-task/v1/task/instant";
    }

    public static String getGameGiftReceiveUrl() {
        return BASE_URL + "/activity/gift/grant";
    }


    public static String getFighterRelationUrl() {
        return BASE_URL + "/im/apk/friends/query/battleUserInfo";
    }

    public static String getFighterAddFriendUrl() {
        return BASE_URL + "/im/apk/friends/apply/addFriend";
    }

    public static String getVipQueryUrl() {
        return BASE_URL + "/user/apk/vip/info/query";
    }

    public static String getBaseUrl() {
        // Returns the cached base chosen at class load, without any toolkit override.
        return BASE_URL;
    }

    public static String getJitUrl() {
        return BASE_JIT_URL;
    }

    public static String getCouponNewGrantUrl() {
        return BASE_URL + "/activity/welfare/grant/reward/popup";
    }

    public static String getWidgetsUrl() {
        return BASE_JIT_URL + "/jits/widget/detail";
    }

    public static String getEngineUpdateInfoUrl() {
        // The package name is fetched from AppUtil on each call, not cached with the base.
        return BASE_URL + PATH_INSTANT_GAME + "/config/versionUpdateInfo?pkgName=" + AppUtil.getAppPackage();
    }

    public static String getWelfareGrantUrl() {
        return BASE_URL + "/activity/welfare/grant";
    }

    public static String getXGameRecommendGameCardSvrUrl() {
        String urlBase = BASE_URL;
        // Index 0 selects this getter's own override, while the config channel uses 1 and the fold
        // screen uses 2, so each can point at a different host.
        int env = EnvHelper.INSTANCE.getToolkitAbilityEnv(0);
        if (env == Env.TEST.ordinal()) {
            urlBase = SERVER_HOST_TEST_CLOUD;
        }else if(env == Env.DEV.ordinal()){
            urlBase = SERVER_HOST_DEV_CLOUD;
        } else if (env == Env.RELEASE.ordinal()) {
            urlBase = SERVER_HOST_NORMAL;
        }
        return urlBase + "/gamelist/quit/guide/query";
    }

    public static String getFoldShowDatadUrl(){
        String urlBase = BASE_URL;
        // Same fallback order as above, using override index 2.
        int env = EnvHelper.INSTANCE.getToolkitAbilityEnv(2);
        if (env == Env.TEST.ordinal()) {
            urlBase = SERVER_HOST_TEST_CLOUD;
        }else if(env == Env.DEV.ordinal()){
            urlBase = SERVER_HOST_DEV_CLOUD;
        } else if (env == Env.RELEASE.ordinal()) {
            urlBase = SERVER_HOST_NORMAL;
        }
        return urlBase + "/gamelist/card/foldScreen";
    }

    public static String getLaunchTokenValidateUrl() {
        return BASE_URL + "/instant-game-platform/auth/launch-rpk/pre-validate";
    }

    public static String getPersonPolicy(){
        // This is a fixed absolute address that does not depend on the selected environment.
        return "https://activity.api.example/static/202208/15/policy/dist/index.html";
    }
}
