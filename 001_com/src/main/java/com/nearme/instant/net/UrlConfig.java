/*
 * Builds the server URLs the instant-app runtime calls, each as a host field followed by a fixed
 * path and sometimes query parameters. Class initialization chooses the hosts in declaration
 * order. initHostRelease first picks a regional host from the flavor and region flags. The SA,
 * stat, log and audit hosts then start at their release values. initHost runs last and, on
 * domestic builds only, may point them at test, dev, autotest or preview servers, chosen by an
 * environment index kept in MMKV storage. Every builder reads the host fields when called, so a
 * later change to those static fields shows up in URLs built afterwards.
 */
package com.nearme.instant.net;

import app.core.FlagHelper;

import android.text.TextUtils;

import com.nearme.instant.runtime.FlavorDifference;
import com.oppo.common.EnvConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.render.DebugUtils;

/**
 * 获取服务器url的地址
 */
public class UrlConfig {
    private static final String TAG = "UrlConfig";

    public static final String HOST_RELEASE_EUEX = "https://api-fr.example";


    public static final String HOST_RELEASE_NORTH_AMERICA = "";

    public static final String HOST_RELEASE_SG = "https://api-sg.example";
    public static final String HOST_RELEASE_IN = "https://api-in.example";
    public static final String HOST_RELEASE_RU = "https://api-ru.example";

    /**
     * Declared before HOST because initHost copies it on the release path and for SERVER_NORMAL.
     * initHostRelease assigns this field itself and returns it, and the initializer then stores
     * that same value again.
     */
    public static String HOST_RELEASE = initHostRelease();


    /**
     * Environment indexes stored through MMKVUtil and matched in initHost and setInitialEnvUrl.
     * SERVER_TEST_CHANGPING gets the same hosts as SERVER_TEST and differs only in the URL that
     * setInitialEnvUrl seeds.
     */
    public static final int SERVER_NORMAL = 0;
    public static final int SERVER_TEST = 1;
    public static final int SERVER_DEV = 2;
    public static final int SERVER_PREVIEW = 3;
    public static final int SERVER_AUTOTEST = 4;
    public static final int SERVER_TEST_CHANGPING = 5;
    public static final String HOST_SA_RELEASE = "https://sa-cn.example";// 快应用服务中心
    public static final String HOST_SA_TEST = "http://sa-cn-test.example";
    // These initializers run before initHost(), which may then replace the release values
    public static String HOST_SA = HOST_SA_RELEASE;

    public static final String HOST_STAT_BASE_HTTPS = "https://stat-cn.example";

    public static final String HOST_STAT_TEST = "http://172.17.160.111:48805";

    public static final String HOST_STAT_DEV = "http://stat-dev.example:8001";
    public static final String PATH_SOPORCOLLECT = "/soporcollect";
    /**
     * getStatUrl appends PATH_SOPORCOLLECT, so on release the stat URL is the HTTPS stat base
     * followed by /soporcollect.
     */
    public static String HOST_STAT = HOST_STAT_BASE_HTTPS;

    public static final String HOST_LOG_UP_RELEASE = "https://log-cn.example";
    public static String HOST_LOG_UP = HOST_LOG_UP_RELEASE;
    public static final String HOST_AUD_RELEASE = "https://api.example/audit";
    public static final String HOST_AUD_TEST = "http://audit-test.example";
    public static final String HOST_AUD_DEV = "http://audit-dev.example";

    /**
     * Read only by getQuickAppReviewService; initHost switches it between the release, test and
     * dev audit hosts.
     */
    public static String HOST_AUD = HOST_AUD_RELEASE;

    /**
     * Declared after every other host field so its initializer runs last; an initializer placed
     * after this one would reset a host that initHost had already switched back to its release
     * value.
     */
    public static String HOST = initHost();

    public static String getHost() {
        return HOST;
    }

    public static String getHostRelease() {
        return HOST_RELEASE;
    }

    /**
     * Account URLs use the regional release host even when initHost has pointed HOST at a test or
     * dev environment.
     */
    public static String getHostAccount() {
        return HOST_RELEASE;
    }

    public static String getHostStat() {
        return HOST_STAT;
    }

    public static String getHostLogUp() {
        return HOST_LOG_UP;
    }

    /**
     * Builders whose path ends in '?' leave the whole query string to the caller.
     */
    public static String getSingleConfigUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/config/single?");
        return sb.toString();
    }

    /**
     * pkg is appended as given, without encoding. Example: pkg com.a and vid 12 give HOST +
     * /update/instant?pkg=com.a&vid=12.
     */
    public static String getAppInfo(String pkg, long vid) {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/update/instant?");
        sb.append("pkg=").append(pkg);
        sb.append("&vid=").append(vid);
        return sb.toString();
    }

    public static String getAppInfoWithUnpublished(String pkg) {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/instant?");
        sb.append("pkg=").append(pkg);
        return sb.toString();
    }

    public static String getBatchMiniServiceInfos() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/common/batch-mini-service");
        return sb.toString();
    }

    public static String getBatchSubPackageInfos() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/widget/check4Update");
        return sb.toString();
    }

    public static String getBatchInfos() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/update/instants");
        return sb.toString();
    }

    public static String getPreviewAppInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/update/preview?");
        return sb.toString();
    }

    public static String getDetailRequestUrl(long id) {

        return new StringBuilder(HOST).append("/jits/instants/").append(id).toString();
    }

    /**
     * Example: id 7 and versionId 3 give HOST + /jits/instants/7/versions/3.
     */
    public static String getDetailRequestUrl(long id, long versionId) {

        return new StringBuilder(HOST).append("/jits/instants/").append(id).append("/versions/").append(versionId).toString();
    }

    public static String getDetailRequestUrl(String pkg) {
        // The package goes through trimAndEncode, so " com.a " becomes com.a. A null pkg stays
        // null and StringBuilder appends it as the text null.
        return new StringBuilder(HOST).append("/jits/instant?pkg=").append(trimAndEncode(pkg)).toString();

    }

    public static String getRecommendHapAppList(int count, String categoryCode) {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/menubar/recommend-data");
        return sb.toString();
    }

    public static String getMenubarUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/instant/aboutInfo");
        return sb.toString();
    }


    public static String getRpkConfig(String pkg) {
        return new StringBuilder(HOST).append("/update/app/config?pkg=").append(pkg).toString();
    }

    public static String getOapsToken() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/priva/v1/download/check");
        return sb.toString();
    }

    public static String getlatestengineversion() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/common/latest-engine-version");
        return sb.toString();
    }

    public static String getConfig() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/config/v1");
        return sb.toString();
    }

    public static String getSoPluginInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/file/download?");
        return sb.toString();
    }

    public static String getPluginUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/file/download/v2?");
        return sb.toString();
    }

    public static String getStatUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST_STAT).append(PATH_SOPORCOLLECT);
        return sb.toString();
    }

    public static String getLauncherFeatureUrl() {
        return HOST + "/priva/v1/jump";
    }

    public static String getPriv() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/priva/v1/auth");
        return sb.toString();
    }

    public static String getMarketBookTokenUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/auth/dynamic/token");
        return sb.toString();
    }

    public static String aliyunFacadeVerify() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/api/aliyun/initfaceVerify");
        return sb.toString();
    }

    public static String getComponentReportDailyUsedTimes() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/priva/v1/component/callback?");
        return sb.toString();
    }

    /**
     * Built on HOST_RELEASE, not HOST, so this and getNewAccountUrl always use the regional
     * release host.
     */
    public static String getAccountUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST_RELEASE).append("/jits/auth");
        return sb.toString();
    }

    public static String getNewAccountUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST_RELEASE).append("/oauth/v2");
        return sb.toString();
    }

    public static String getDpAppIconByPackage() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/file/download/icon?");
        return sb.toString();
    }

    public static String getH5Info(String id) {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/instant/h5/info?").append("id=").append(id);
        return sb.toString();
    }

    public static String getPermissionConfigure() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/config/user-permission");
        return sb.toString();
    }

    public static String getJumpPopControlConfigureUpdateWhenStart() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/common/init?");
        return sb.toString();
    }

    public static String getJumpPopControlConfigureUpdateWhenClock() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/common/time-job?");
        return sb.toString();
    }

    public static String getAutoDownlaodUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/enable/check/download");
        return sb.toString();
    }

    public static String getPayUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/pay/v1/order");
        return sb.toString();
    }
    public static String getPayUrlv2() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/pay/v2/order");
        return sb.toString();
    }

    public static String getHapAppShortcutAuth() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/auth/createIcon?");
        return sb.toString();
    }

    public static String getHapRedirectUrl(String uri) {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/redirect/v1?").append("origin=").append(trimAndEncode(uri));
        return sb.toString();
    }

    public static String getWebViewMenubarUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/instant");
        return sb.toString();
    }

    public static String getWidgetsUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append("/jits/widget/detail");
        return sb.toString();
    }

    /**
     * The service-center URLs use HOST_SA, which initHost sets to the SA test host for dev, test
     * and autotest and to the release host otherwise.
     */
    public static String followQuickAppService() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST_SA).append("/jits/service/follow");
        return sb.toString();
    }

    public static String unfollowQuickAppService() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST_SA).append("/jits/service/unfollow");
        return sb.toString();
    }

    public static String getQuickAppServiceDetail() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST_SA).append("/jits/service/details");
        return sb.toString();
    }

    public static String quickAppServiceFollowRelations() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOST_SA).append("/jits/service/relations");
        return sb.toString();
    }

    public static String getLogUpUrl() {
        StringBuilder sb = new StringBuilder();
        // In dev, test and autotest, HOST_LOG_UP equals HOST, so log uploads go to the chosen
        // environment's main server.
        sb.append(HOST_LOG_UP).append("/usertrace/log/jits/upload");
        return sb.toString();
    }

    /**
     * Returns null for null input and an empty string for input that is only whitespace; any other
     * input is trimmed and then URL-encoded.
     */
    private static String trimAndEncode(String uri) {
        if(uri != null){
            uri = uri.trim();
            if(uri.length()>0){
                try {
                    // URLEncoder uses form encoding, so a space becomes '+' rather than %20: "  a
                    // b " trims to "a b" and encodes to "a+b".
                    uri = URLEncoder.encode(uri,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch is not expected; if
                    // it were reached, the trimmed but unencoded value would be returned.
                    e.printStackTrace();
                }
            }
        }
        return uri;
    }

    public static String getQuickAppReviewService() {
        // The only URL built on HOST_AUD, so its host follows the audit choice made in initHost.
        return HOST_AUD + "/innerapi/jits/app-search/under-review";
    }

    /**
     * 查询用户信息
     */
    public static String updateUserInfo() {
        return HOST + "/jits/pay/v1/userInfo";
    }

    public static String getPlayUrl(String ssoToken, long userId, long dramaId, long videoId, long cpId) {
        new StringBuilder().append("Host: ").append(UrlConfig.getHost()).append(", token: ").append(ssoToken).append(", userId: ").append(userId).append(", dramaId: ").append(dramaId).append(", episodeId: ").append(videoId).append(", devAppId: ").append(cpId);
        StringBuilder sb = new StringBuilder();
        // All five values are appended raw, with no encoding. Example: token t1, userId 5, dramaId
        // 9, videoId 2, cpId 4 give HOST +
        // /video/getPlayUrl?token=t1&userId=5&dramaId=9&episodeId=2&devAppId=4.
        sb.append(UrlConfig.getHost());
        sb.append("/video/getPlayUrl");
        sb.append("?").append("token=").append(ssoToken).append("&");
        sb.append("userId=").append(userId).append("&");
        sb.append("dramaId=").append(dramaId).append("&");
        sb.append("episodeId=").append(videoId).append("&");
        sb.append("devAppId=").append(cpId);

        return sb.toString();
    }

    public static String initHostRelease() {
        // The flags are checked in order: domestic flavor, India, Russia, Europe, North America.
        // The first match wins, and Singapore is the fallback when none match.
        if (FlavorDifference.isDomestic()) {
            HOST_RELEASE = "https://api.example";
        } else if (FlagHelper.isIndia()) {
            HOST_RELEASE = HOST_RELEASE_IN;
        } else if(FlagHelper.isRussia()){
           HOST_RELEASE = HOST_RELEASE_RU;
        }else if(FlagHelper.isEurope()){
            HOST_RELEASE = HOST_RELEASE_EUEX;
        }else if(FlagHelper.isNorthAmerica()){
            HOST_RELEASE = HOST_RELEASE_NORTH_AMERICA;
        } else {
            HOST_RELEASE = HOST_RELEASE_SG;
        }
        return HOST_RELEASE;
    }

    public static String initHost() {
        // Builds that are not domestic can't switch environments, so every host is forced to its
        // release value and the stored index and URL are ignored.
        if (!supportSwitchEnv()) {
            HOST = HOST_RELEASE;
            HOST_SA = HOST_SA_RELEASE;
            HOST_STAT = HOST_STAT_BASE_HTTPS;
            HOST_LOG_UP = HOST_LOG_UP_RELEASE;
            HOST_AUD = HOST_AUD_RELEASE;
        } else {
            int index = EnvConstants.ENV;
            // The build's default index is used only when nothing is stored, which getEnvIndex
            // reports as -1. In that case the default is saved, so later launches and
            // setInitialEnvUrl read the same index.
            int envIndex = MMKVUtil.getInstance().getEnvIndex();
            if (envIndex != -1) {
                index = envIndex;
            } else {
                MMKVUtil.getInstance().setEnvIndex(index);
            }
            // Must run after the index has been stored, because setInitialEnvUrl reads the index
            // back from storage to decide which URL to seed.
            setInitialEnvUrl();

            // Replaces the build default that setInitialEnvUrl has just written here with the
            // index actually chosen, which may come from storage.
            DebugUtils.API_ENV = index;
            // The test, Changping test, dev, autotest and preview environments take HOST from the
            // stored environment URL, so HOST depends on setInitialEnvUrl having filled it in.
            // SERVER_TEST_CHANGPING shares the SERVER_TEST case.
            switch (index) {
                case SERVER_DEV: {
                    HOST = MMKVUtil.getInstance().getEnvUrl();
                    HOST_SA = HOST_SA_TEST;
                    HOST_STAT = HOST_STAT_DEV;
                    // Logs follow the stored environment URL instead of the release log host.
                    HOST_LOG_UP = HOST;
                    HOST_AUD = HOST_AUD_DEV;
                }
                break;
                case SERVER_TEST_CHANGPING:
                case SERVER_TEST: {
                    HOST = MMKVUtil.getInstance().getEnvUrl();
                    HOST_SA = HOST_SA_TEST;
                    HOST_STAT = HOST_STAT_TEST;
                    HOST_LOG_UP = HOST;
                    HOST_AUD = HOST_AUD_TEST;
                }
                break;
                case SERVER_AUTOTEST: {
                    HOST = MMKVUtil.getInstance().getEnvUrl();
                    HOST_SA = HOST_SA_TEST;
                    HOST_STAT = HOST_STAT_DEV;
                    HOST_LOG_UP = HOST;
                    HOST_AUD = HOST_AUD_TEST;
                }
                break;
                case SERVER_PREVIEW: {
                    // Preview switches only the main host; stat, log, SA and audit traffic still
                    // goes to the release servers.
                    HOST = MMKVUtil.getInstance().getEnvUrl();
                    HOST_SA = HOST_SA_RELEASE;
                    HOST_STAT = HOST_STAT_BASE_HTTPS;
                    HOST_LOG_UP = HOST_LOG_UP_RELEASE;
                    HOST_AUD = HOST_AUD_RELEASE;
                }
                break;
                case SERVER_NORMAL: {
                    // SERVER_NORMAL ignores whatever URL is stored and uses the regional release
                    // host from initHostRelease.
                    HOST = getHostRelease();
                    HOST_SA = HOST_SA_RELEASE;
                    HOST_STAT = HOST_STAT_BASE_HTTPS;
                    HOST_LOG_UP = HOST_LOG_UP_RELEASE;
                    HOST_AUD = HOST_AUD_RELEASE;
                }

                break;
            }

        }
        return HOST;
    }

    /**
     * Seeds the stored environment URL only on domestic builds and only when no URL is stored yet.
     * A URL already stored is kept, so it survives restarts and stays in use for the non-normal
     * environments.
     */
    public static void setInitialEnvUrl() {
        int index = EnvConstants.ENV;
        DebugUtils.API_ENV = index;
        if (FlavorDifference.isDomestic() && TextUtils.isEmpty(MMKVUtil.getInstance().getEnvUrl())) {
            // Uses the stored index rather than EnvConstants.ENV. For example, index 3 stores the
            // preview URL and index 0 stores the release host. An index outside 0 to 5 stores
            // nothing and leaves the URL empty.
            index = MMKVUtil.getInstance().getEnvIndex();
            if (index == SERVER_NORMAL) {
                MMKVUtil.getInstance().setEnvUrl(getHostRelease());
            } else if (index == SERVER_TEST) {
                MMKVUtil.getInstance().setEnvUrl("http://engine-test.example");
            } else if (index == SERVER_DEV) {
                MMKVUtil.getInstance().setEnvUrl("https://engine-dev.example");
            } else if (index == SERVER_PREVIEW) {
                MMKVUtil.getInstance().setEnvUrl("https://preview-cn.example");
            } else if (index == SERVER_AUTOTEST) {
                MMKVUtil.getInstance().setEnvUrl("http://engine-cn-test.example");
            } else if (index == SERVER_TEST_CHANGPING) {
                MMKVUtil.getInstance().setEnvUrl("https://cptest-cn.example");
            }
        }

    }

    /**
     * Environment switching is tied to the domestic flavor, the same check that setInitialEnvUrl
     * makes before seeding a URL.
     */
    private static boolean supportSwitchEnv() {
        return FlavorDifference.isDomestic();
    }

}
