/*
 * Handles hap URIs that UrlMatcher identifies as virtual-package links. onReceive checks the URL,
 * takes its first path segment as the virtual package, queues the real work on an IO executor and
 * returns at once. On that thread, redirectToRealPkg looks up the real package for the current
 * game version, rewrites the URL and passes it to the parent's onReceive. It reports the parent's
 * result, or 3 when no mapping exists, against the session id. It also records a stat event with
 * the original URL and the outcome.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.instant.game.common.executors.Executors;
import com.nearme.instant.game.util.VersionUtil;
import com.nearme.instant.quickgame.responder.request.HapGameResponder;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.xgame.GameRedirectHelper;

import java.util.HashMap;
import java.util.Map;

public class HapUriVirtualPkgResponder extends HapGameResponder {
   public static final String TAG = "HapUriVirPkgResponder";

   @Override
   public boolean match(String urlStr, Map<String, String> params) {
      return UrlMatcher.isYingheVirtualPkgUri(urlStr);
   }

   @Override
   public int onReceive(Context context, String urlStr, Map<String, String> headers, Map<String, String> cookies, Map<String, String> extraParams, Map<String, String> encryptedParams, String from, long callTimeSec, String pkgName, PreloadCallbacks.Callback2 callback2) {
      int ret;
      // An empty URL or a missing package segment returns 1, and no work is scheduled.
      if (TextUtils.isEmpty(urlStr)) {
         ret = 1;
      } else {
         String pkg = UrlMatcher.getFirstPathSegment(urlStr);
         if (TextUtils.isEmpty(pkg)) {
            ret = 1;
         } else {
            Executors.io().execute(() -> {
               redirectToRealPkg(
                       context,
                       pkg,
                       extraParams,
                       urlStr,
                       headers,
                       cookies,
                       encryptedParams,
                       from,
                       callTimeSec,
                       pkgName,
                       callback2
               );
            });

            // 17 is returned as soon as the work is queued, before the redirect outcome is known.
            // The parent's own result is only reported and never reaches this caller.
            ret = 17;
         }
      }

      return ret;
   }

   public final void redirectToRealPkg(
      Context context,
      String pkg,
      Map<String, String> extraParams,
      String urlStr,
      Map<String, String> headers,
      Map<String, String> cookies,
      Map<String, String> encryptedParams,
      String from,
      long callTimeSec,
      String pkgName,
      PreloadCallbacks.Callback2 callback2
   ) {
      // The log contains the virtual package name.
      QGLog.w("HapUriVirPkgResponder", "Game HapUrlRedirect:" + pkg);
      String version = VersionUtil.getGameVersion(context, false);
      String realPkg = GameRedirectHelper.queryRealPkg(version, pkg);
      // extraParams must not be null here, or this line throws on the IO thread. The session id is
      // null when the key is absent.
      String sessionId = extraParams.get("E_g_session_id");
      HashMap<String, String> map = new HashMap();
      map.put("E_url", urlStr);
      if (!TextUtils.isEmpty(urlStr) && !TextUtils.isEmpty(realPkg)) {
         String newUrl = urlStr.replaceFirst(pkg, realPkg).replaceFirst("hap://app/", "hap://game/");
         map.put("result", "1");
         int ret = super.onReceive(context, newUrl, headers, cookies, extraParams, encryptedParams, from, callTimeSec, pkgName, callback2);
         ErrorReporter.getInstance()
            .reportResult(sessionId, ret, "");
      } else {
         map.put("result", "0");
         map.put("i", "empty url or realPkg, " + realPkg);
         ErrorReporter.getInstance()
            .reportResult(sessionId, 3, "");
      }

      // The stat event is sent in both branches and is keyed by the virtual package, not the real
      // one.
      GameStatManager.getInstance().reportAsync(pkg, "20_1000", "1033", 0L, map);
   }
}
