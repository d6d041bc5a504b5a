/*
 * Rewrites quick-app deep links so the game responder handles them. match accepts a URL only when
 * it is non-null, starts with the app prefix and UrlMatcher also approves it. onReceive swaps that
 * prefix for the game prefix and passes every other argument unchanged to the parent's onReceive.
 * onReceive dereferences url directly, so callers are expected to get true from match first.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.nearme.instant.quickgame.responder.request.HapGameResponder;
import com.nearme.play.log.QGLog;

import java.util.Map;

/**
 * 将 “hap://app/" 开头的 url 统一转换为 “hap://game/” 开头的 url
 */
public class AppToGameResponder extends HapGameResponder {

    public static final String TAG4 = "HapAppToGameResponder";

    public static final String APP_SCHEME_PREFIX = "hap://app/";

    @Override
    public boolean match(String url, Map<String, String> headers) {
        boolean match = false;
        if (url != null && url.startsWith(APP_SCHEME_PREFIX)) {
            // Stays false for null URLs and other schemes without consulting UrlMatcher.
            match = UrlMatcher.isGameCenterOrMiniGameApp(url);
        }
        QGLog.d(TAG4, "match; " + (match ? "success" : "fail") + ", url = " + url);
        return match;
    }

    @Override
    public int onReceive(final Context context, final String url, final Map<String, String> headers,
        Map<String, String> params, Map<String, String> flags,
        final Map<String, String> clientConfig, final String clientApi,
        long clientVersion, String callingPackage, final PreloadCallbacks.Callback2 callback2) {
        Log.d(TAG4, "onReceive; start");

        String newUrl = url.replaceFirst(APP_SCHEME_PREFIX, "hap://game/");

        Log.d(TAG4, "newUri = " + newUrl);
        return super.onReceive(context, newUrl, headers, params, flags, clientConfig, clientApi,
            clientVersion, callingPackage, callback2);
    }
}
