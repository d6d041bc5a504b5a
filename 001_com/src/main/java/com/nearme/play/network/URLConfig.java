/*
 * Builds the HTTP endpoint strings that the client's request classes send to. Two mutable static
 * bases drive the URLs: BASE_URL for the main platform host and BASE_JIT_URL for the JIT host,
 * each starting at its release value. Every getter joins the current base with a fixed path, and a
 * few add query parameters, at the moment it is called. A call to switchEnv therefore changes
 * every URL built afterwards, but not strings that callers already hold. Nothing is cached.
 */
package com.nearme.play.network;

import com.nearme.play.utils.SLogger;

public class URLConfig {

    public static final String SERVER_HOST_TEST_CLOUD = "http://instantGame-cloud-test.example";
    public static final String SERVER_HOST_NORMAL = "https://api-cn.play.example";

    public static final String SERVER_HOST_DEV_CLOUD = "http://instantgame-dev.example";
    /**
     * Most getters read this when they are called, and only switchEnv reassigns it. Call switchEnv
     * before building requests so every URL uses the chosen host.
     */
    private static String BASE_URL = SERVER_HOST_NORMAL;

    public static final String PATH_INSTANT_GAME = "/instant-game-platform";
    public static final String PATH_RES = "/gamelist";
    public static final String PATH_OPEN = "/instant-game-open";

    public static final String JIT_HOST_TEST = "http://cn-jits-test.example";
    public static final String JIT_HOST_DEV = "http://instantgame-dev.example";
    public static final String JIT_HOST_RELEASE = "https://api-cn.instant.example";
    /**
     * Base for the /jits, /update, /config and /priva endpoints. switchEnv changes it together
     * with BASE_URL so both move to the same environment.
     */
    private static String BASE_JIT_URL = JIT_HOST_RELEASE;
    private static final String TAG = "URLConfig";

    public static String getGuestLoginServerUrl() {
        StringBuilder builder = new StringBuilder(BASE_URL)
                .append(PATH_INSTANT_GAME)
                .append("/login/tourist");
        return builder.toString();
    }
    /**
     * imei is appended as given, with no URL encoding, so it must already be valid inside a query
     * string. A null imei appends the text null.
     */
    public static String getGuestDevClearImeiUrl(String imei) {

        StringBuilder builder = new StringBuilder(BASE_URL)
                .append(PATH_INSTANT_GAME)
                .append("/login/tourist?imei=")
                .append(imei)
                .append("&key=")
                .append("YOUR_TOURIST_KEY");

        return  builder.toString();
    }
    /**
     * The three login URLs share the PATH_INSTANT_GAME prefix and differ only in their final
     * segment.
     */
    public static String getUserCenterLoginServerUrl() {
        StringBuilder builder = new StringBuilder(BASE_URL)
                .append(PATH_INSTANT_GAME)
                .append("/login/standAloneG");

        return  builder.toString();
    }

    public static String getGameCenterLoginServerUrl() {
        StringBuilder builder = new StringBuilder(BASE_URL)
                .append(PATH_INSTANT_GAME)
                .append("/login/platUser");

        return  builder.toString();
    }

    public static String getGameConfigServerUrl() {
        StringBuilder builder = new StringBuilder(BASE_URL)
                .append(PATH_INSTANT_GAME)
                .append("/config/v1");
        return  builder.toString();
    }

    public static String getPayOrderQueryServerUrl(String orderId) {
        // Payment endpoints sit under PATH_OPEN rather than PATH_INSTANT_GAME.
        StringBuilder builder = new StringBuilder(BASE_URL)
                .append(PATH_OPEN)
                .append("/pay/result");
        return  builder.toString();
    }

    public static String getPayNotifyServerUrl() {
        StringBuilder builder = new StringBuilder(BASE_URL)
                .append(PATH_OPEN)
                .append("/pay/callback");
        return  builder.toString();
    }

    public static String getRecommendGameServerUrl() {
        StringBuilder builder = new StringBuilder(BASE_URL)
                .append(PATH_RES)
                .append("/quit/guide/recommend/games");
        return  builder.toString();
    }


    public static String getForcePromoteGameUrl() {
        StringBuilder builder = new StringBuilder(BASE_URL)
                .append(PATH_RES)
                .append("/quit/guide/recommend/force");
        return  builder.toString();
    }

    public static String getAgoraTokenRequestUrl() {
        return new StringBuilder(BASE_JIT_URL).append("/jits/agora/getAgoraToken").toString();
    }

    public static String getOVoiceTokenInsideUrl() {
        return new StringBuilder(BASE_JIT_URL).append("/jits/ovoice/by/token").toString();
    }

    public static String getOVoiceTokenOutsideUrl() {
        return new StringBuilder(BASE_JIT_URL).append("/jits/ovoice/by/cp").toString();
    }

    public static String getGameTimerTaskUrl(){
        // Task URLs append their path directly to BASE_URL, with no platform prefix.
        StringBuilder builder = new StringBuilder(BASE_URL)
                .append("/user-task/v1/task/instant");
        return builder.toString();
    }

    public static String getTaskReportUrl() {
        StringBuilder builder = new StringBuilder(BASE_URL)
                .append("/user-task/v1/event/report");
        return builder.toString();
    }

    @Deprecated
    public static String getAntiAddictionUrl(){
        return BASE_URL + "/aegis/config/prevent/addiction/query";
    }

    /**
     * The v2 query lives on the same main host as the deprecated getter above it.
     */
    public static String getAntiAddictionUrlII(){
        return new StringBuilder(BASE_URL).append("/aegis/config/prevent/addiction/get/v2").toString();
    }

    /**
     * 查询channel配置
     */
    public static String getConfigChannelUrl() {
        // The PATH_INSTANT_GAME value is spelled out literally here, so this returns the same
        // string as getGameConfigServerUrl. Changing PATH_INSTANT_GAME would not change this URL.
        StringBuilder builder = new StringBuilder(BASE_URL)
                .append("/instant-game-platform")
                .append("/config/v1");
        return  builder.toString();
    }

    public static String getSnippetContentUrl() {
        return new StringBuilder(BASE_URL)
                .append("/snippet/query")
                .toString();
    }

    /**
     * HOT fix
     */
    public static String getCorePatchUrl(){
        StringBuilder builder = new StringBuilder(BASE_URL)
                .append("/hotupdate/resource/hotfix");
        return  builder.toString();
    }

    // GAME STRATEGY REQUEST URL
    public static String getShortcutStrategyUrl() {
        return new StringBuilder(BASE_URL).append("/aegis/shortcut/query").toString();
    }

    public static String getShortcutStrategyByTypeUrl() {
        return new StringBuilder(BASE_URL).append("/aegis/shortcut/query/by/type").toString();
    }


    /**
     * HAP SHORTCUT REQUEST URL
     */
    public static String getHapGameShortcutAuth() {
        // The trailing question mark lets callers append query parameters directly without adding
        // their own separator.
        return new StringBuilder(BASE_JIT_URL).append("/jits/auth/createIcon?").toString();
    }

    /**
     * Returns only the main host. No getter exposes BASE_JIT_URL.
     */
    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * Sets both bases in one step so main and JIT requests stay on the same environment. true
     * selects the test-cloud and JIT test hosts, and false restores the release defaults.
     */
    public static void switchEnv(boolean isTest) {
        if (isTest) {
            BASE_URL = SERVER_HOST_TEST_CLOUD;
            BASE_JIT_URL = JIT_HOST_TEST;
        } else {
            BASE_URL = SERVER_HOST_NORMAL;
            BASE_JIT_URL = JIT_HOST_RELEASE;
        }
    }

    public static String getWidgetsUrl() {
        return BASE_JIT_URL + "/jits/widget/detail";
    }

    /**
     * pkg.trim() throws NullPointerException for a null pkg. For example, pkg " com.a.b " with vid
     * 7 gives .../update/instantV2?pkg=com.a.b&vId=7. Only surrounding whitespace is removed;
     * nothing is URL-encoded.
     */
    public static String getAppInfo(String pkg, long vid) {
        return BASE_JIT_URL + "/update/instantV2?pkg=" + pkg.trim() + "&vId=" + vid;
    }

    /**
     * Same trimming and null rule as getAppInfo, but without a version parameter.
     */
    public static String getAppInfoWithUnpublished(String pkg){
        return BASE_JIT_URL + "/jits/instant?pkg=" + pkg.trim();
    }

    public static String getXGameRecommendGameCardSvrUrl() {
        // The /gamelist prefix is written out here instead of using PATH_RES.
        return BASE_URL+"/gamelist/quit/guide/query";
    }

    public static String getConfig() {
        // Same /config/v1 path as the platform config URLs, but on the JIT host and not under
        // PATH_INSTANT_GAME.
        return BASE_JIT_URL + "/config/v1";
    }

    public static String getVipQueryUrl() {
        return new StringBuilder(BASE_URL).append("/user/apk/vip/info/query").toString();
    }

    public static String getPriv() {
        return BASE_JIT_URL + "/priva/v1/auth";
    }

    public static String getTrialGameInfo(String pkg, long vid) {
        // Built like getAppInfo under a different path, with the same trim and null rule, and the
        // full URL is logged at debug level on every call.
        String url = BASE_JIT_URL + "/update/instant/trialGameConfig?pkg=" + pkg.trim() + "&vId=" + vid;
        SLogger.d(TAG, "getTrialGameInfo: url: " + url);
        return url;
    }

    /**
     * The three cloud-storage URLs differ only in their last segment on the JIT host.
     */
    public static String getGetUserCloudStorage() {
        return BASE_JIT_URL + "/jits/cloudStorage/getUserCloudStorage";
    }

    public static String getSetUserCloudStorage() {
        return BASE_JIT_URL + "/jits/cloudStorage/setUserCloudStorage";
    }

    public static String getRemoveUserCloudStorage() {
        return BASE_JIT_URL + "/jits/cloudStorage/removeUserCloudStorage";
    }

    public static String getBatchInfos() {
        return BASE_JIT_URL + "/update/instants";
    }

    public static String getBatchSubPackageInfos() {
        return BASE_JIT_URL + "/jits/widget/check4Update";
    }

    public static String getAnnouncementUrl() {
        // The popup endpoints, including the ban and subscribe ones below, share the /jits/popup
        // prefix on the JIT host.
        return new StringBuilder(BASE_JIT_URL).append("/jits/popup/getPopup").toString();
    }

    public static String getChildrenRetfundUrl() {
        return new StringBuilder(BASE_JIT_URL).append("/jits/popup/getBanPopup").toString();
    }

    public static String getGameSubscribeUrl() {
        return new StringBuilder(BASE_JIT_URL).append("/jits/popup/subscribe").toString();
    }


    public static String getAdConfigFilterUrl() {
        // Ad configuration sits under PATH_RES on the main host.
        return new StringBuilder(BASE_URL).append(PATH_RES)
                .append("/common/config/engine/getAdConfig").toString();
    }
    public static String getFloatingViewPlatformAdFreeTimeUrl() {
        // Voucher and floating-view endpoints all use the main host, each with its own full path.
        return new StringBuilder(BASE_URL).append("/voucher/vip/query/user/voucher/summary").toString();
    }

    public static String getFloatingViewUpdateUrl() {
        return new StringBuilder(BASE_URL).append("/user/apk/voucher/displayInfoByPkg").toString();
    }

    public static String getCouponNewGrantUrl() {
        return new StringBuilder(BASE_URL).append("/activity/welfare/grant/reward/popup").toString();
    }
    public static String getApkDownloadToken(){
        return new StringBuilder(BASE_JIT_URL).append("/jits/auth/apk/query/token").toString();
    }

    public static String getFloatingTicketConsume() {
        return new StringBuilder(BASE_URL).append("/voucher/user/consume").toString();
    }

    public static String getFloatingViewWhiteListUrl() {
        return new StringBuilder(BASE_URL).append("/gamelist/common/engine/buoy").toString();
    }

    public static String getFloatingViewFrameDataUrl() {
        return new StringBuilder(BASE_URL).append("/gamelist/card/instant/buoy/v2").toString();
    }

    public static String getFighterRelationUrl() {
        // Both friend endpoints live under /im/apk/friends on the main host.
        return new StringBuilder(BASE_URL).append("/im/apk/friends/query/battleUserInfo").toString();
    }

    public static String getFighterAddFriendUrl() {
        return new StringBuilder(BASE_URL).append("/im/apk/friends/apply/addFriend").toString();
    }
}
