package app.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.ListUtils;
import com.nearme.play.log.QGLog;

import java.util.List;

public class UrlMatcher {

    public static final String LOG_TAG = "UriUtils";
    public static final String H5_QUERY_PARAM = "p";

    // 由免安装链接和包名生成 hap://game/ 游戏Uri，并带上原链接的查询参数
    public static Uri getHapGameUriByInstantAppUrl(String instantAppUrl, String pkg) {
        QGLog.i(LOG_TAG, "getHapGameUriByInstantAppUrl() instantAppUrl: " + instantAppUrl + " pkg:" + pkg);
        Uri defUri = Uri.parse("hap://game/" + pkg);

        if (instantAppUrl.isEmpty() || Uri.parse(instantAppUrl).getQueryParameterNames().isEmpty()) {
            return defUri;
        }

        final Uri instantAppUri = Uri.parse(instantAppUrl);
        // p 参数里内嵌了一段查询串时，将其展开为目标Uri的查询串，其余参数照常追加
        if (instantAppUrl.contains("?p=")
                && instantAppUri.getQueryParameter(H5_QUERY_PARAM) != null
                && instantAppUri.getQueryParameter(H5_QUERY_PARAM).contains("=")) {
            final String h5Query = Uri.decode(instantAppUri.getQueryParameter(H5_QUERY_PARAM));
            QGLog.i(LOG_TAG, "getHapGameUriByInstantAppUrl() h5Query: " + h5Query);

            final Uri targetUri = Uri.parse("hap://game/" + pkg + "?" + h5Query);
            Uri.Builder builder = targetUri.buildUpon();
            for (String paramName : instantAppUri.getQueryParameterNames()) {
                if (paramName.equals(H5_QUERY_PARAM)) {
                    continue;
                }
                builder.appendQueryParameter(paramName,
                        instantAppUri.getQueryParameter(paramName));
            }
            return builder.build();
        } else {
            Uri.Builder builder = defUri.buildUpon();
            for (String paramName : instantAppUri.getQueryParameterNames()) {
                builder.appendQueryParameter(paramName,
                        instantAppUri.getQueryParameter(paramName));
            }
            return builder.build();
        }
    }

    //获取第一级路径下的内容
    public static String getFirstPathSegment(String url){
        if(TextUtils.isEmpty(url)){
            return "";
        }

        Uri uri=Uri.parse(url);
        List<String> pathSegments=uri.getPathSegments();
        if(!ListUtils.isNullOrEmpty(pathSegments)){
            return pathSegments.get(0);
        }
        return "";
    }
    
    public static boolean isGameUri(String url) {
        // The || evaluation stops at the first test that returns true.
        return isHapGameUri(url)||isGameCenterOrMiniGameApp(url) ||isInstantGameUri(url)||isYingheVirtualPkgUri(url);
    }

    // 是否为游戏中心、小游戏应用
    public static boolean isGameCenterOrMiniGameApp(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.toLowerCase().startsWith("hap://app/")) {
            return false;
        }
        List<String> pathSegments = Uri.parse(url).getPathSegments();
        if (pathSegments == null || pathSegments.size() <= 0) {
            return false;
        }
        String pkg = pathSegments.get(0);
        Log.d("UriUtils", "hap app pkg = " + pkg);
        if (!TextUtils.isEmpty(pkg) && pkg.trim().endsWith(".nearme.gamecenter") || pkg.trim().endsWith(".minigame")) {
            return true;
        }
        return false;
    }

    // 判断是否为游戏中心app
    public static boolean isGameCenterApp(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (!url.toLowerCase().startsWith("hap://app/")) {
            return false;
        }

        List<String> pathSegments = Uri.parse(url).getPathSegments();
        if (pathSegments == null || pathSegments.size() <= 0) {
            return false;
        }
        String pkg = pathSegments.get(0);
        Log.d("UriUtils", "hap app pkg = " + pkg);
        // Unlike isGameCenterOrMiniGameApp, a ".minigame" package returns false here.
        if (!TextUtils.isEmpty(pkg) && pkg.trim().endsWith(".nearme.gamecenter")) {
            return true;
        }
        return false;
    }

    // 是否为hap://game/XXX前缀的游戏Uri
    public static boolean isHapGameUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.toLowerCase().startsWith("hap://game/");
    }

    // 是否为oaps://instant/game/前缀的游戏Uri
    public static boolean isInstantGameUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.toLowerCase().startsWith("oaps://instant/game/");
    }

    // 路径中是否含有 yinghe.*.minigame 形式的虚拟包名
    public static boolean isYingheVirtualPkgUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        List<String> pathSegments = uri.getPathSegments();
        if (!ListUtils.isNullOrEmpty(pathSegments)) {
            for (String pathSegment : pathSegments) {
                // Any segment in any position counts, and the scheme is not checked;
                // "yinghe.abc.minigame" matches, but "yinghe.minigame" does not because the
                // pattern needs two dots.
                if (!TextUtils.isEmpty(pathSegment) && pathSegment.matches("^yinghe\\..*\\.minigame$")) {
                    Log.d("UriUtils", "yinghe virtual pkg = " + pathSegment);
                    return true;
                }
            }
        }

        return false;
    }
}
