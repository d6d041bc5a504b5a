/*
 * Adds a TAP-APP-CONF-VER header to each request that lists the configuration product versions
 * known for every id returned by a_2.c(). It then reads the same header from the response and
 * feeds the returned versions back into each id's config. For each id it gathers up to three
 * (name, version) pairs: the global control's first, then the id's primary control, then its
 * secondary control. These are merged into one ordered map keyed by product name. The response
 * itself is returned unchanged, whether or not it carried the header.
 */
package app.core.v100800;

import java.io.FileNotFoundException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

import okhttp3.internal.http2.ConnectionShutdownException;

public final class CloudConfigInterceptor implements Interceptor {
   static {
      // Builds a Bootstrap(0) once when the class is loaded; the instance is not kept.
      new Bootstrap(0);
   }

   @Override
   public final ApiResponse intercept(RequestChain chain) throws FileNotFoundException, ProtocolException, ConnectionShutdownException {
      // LinkedHashMap keeps first-insertion order, and a later pair with the same name overwrites
      // the value in place. For example, global ("a",3) followed by primary ("a",5) leaves a ->
      // "5" at the first slot.
      LinkedHashMap versions = new LinkedHashMap<>();
      Long[] appIds = com.oplus.nearx.track.internal.common.content.a_2.c();
      // A null id array leaves the map empty, but the header is still set on the request.
      if (appIds != null) {
         for (Long appIdValue : appIds) {
            long appId = appIdValue.longValue();
            com.oplus.nearx.track.internal.remoteconfig.c config = com.oplus.nearx.track.internal.common.content.a_2.a_3.a(appId).j;
            com.oplus.nearx.track.internal.utils.d.b(Logger6.logger, "RemoteConfigManager",
                  StringHelpers.appendAll(new StringBuilder("appId=["), config.b, "] ===getProductVersion==="), null, 12);
            ArrayList productVersions = new ArrayList<>();
            com.oplus.nearx.track.internal.utils.d.b(Logger6.logger, "RemoteGlobalConfigManager",
                  "get globalConfig productInfo...", null, 12);
            com.oplus.nearx.track.internal.remoteconfig.control.b globalControl = com.oplus.nearx.track.internal.remoteconfig.e.f;
            Pair<String, Integer> globalVersion;
            // A missing global control or a null version simply contributes no pair; the same
            // applies to the primary and secondary controls below.
            if (globalControl != null) {
               globalVersion = globalControl.c.productVersion();
            } else {
               globalVersion = null;
            }

            if (globalVersion != null) {
               productVersions.add(globalVersion);
            }

            com.oplus.nearx.track.internal.remoteconfig.control.b primaryControl = config.d_2;
            if (primaryControl != null) {
               Pair<String, Integer> primaryVersion = primaryControl.c.productVersion();
               if (primaryVersion != null) {
                  productVersions.add(primaryVersion);
               }
            }

            com.oplus.nearx.track.internal.remoteconfig.control.b secondaryControl = config.e_2;
            if (secondaryControl != null) {
               Pair<String, Integer> secondaryVersion = secondaryControl.c.productVersion();
               if (secondaryVersion != null) {
                  productVersions.add(secondaryVersion);
               }
            }

            for (Pair version : (ArrayList<Pair>) productVersions) {
               com.oplus.nearx.track.internal.utils.d.b(Logger6.logger, "CloudCtrlUpdateInterceptor",
                     "appId=[" + appId + "] productVersion=" + version, null, 12);
               // The version is stored as its decimal int string, so a Pair("a", 7) becomes "a" ->
               // "7".
               versions.put(version.getFirst(), String.valueOf(((Number)version.getSecond()).intValue()));
            }
         }
      }

      // Builds one "name:version" string per map entry, in the map's order.
      ArrayList entries = new ArrayList<>(versions.size());
      for (Map.Entry entry : (Set<Map.Entry>) versions.entrySet()) {
         CallbackResponses.appendEntry(new StringBuilder().append((String)entry.getKey()).append(':'), (String)entry.getValue(), entries);
      }

      // Joins the entries with "," into a single header value, such as "a:5,b:2".
      String header = CollectionUtils.join(entries, ",", null, null, null, 62);
      RequestBuilder builder = chain.request.newBuilder();
      // The value is set rather than added, so any earlier TAP-APP-CONF-VER value on the request
      // is replaced.
      builder.headers.set("TAP-APP-CONF-VER", header);
      ApiResponse response = chain.proceed(builder.build());
      // With no such header in the response, no config is touched.
      String update = response.header("TAP-APP-CONF-VER");
      if (update != null) {
         com.oplus.nearx.track.internal.utils.d.b(Logger6.logger, "GatewayUpdate",
               "gateway exists update, result=[" + update + "]", null, 12);
         // The header text is broken into pieces with "," as the argument, and each piece is then
         // broken again with ":".
         Iterator iterator = kotlin.text.d.G(update, new String[]{","}).iterator();

         while(iterator.hasNext()) {
            List parts = kotlin.text.d.G((String)iterator.next(), new String[]{":"});
            // Pieces that yield fewer than two parts are skipped without logging.
            if (parts.size() >= 2) {
               String productId = (String)CollectionUtils.first(parts);
               Integer parsed = NumberParser.toIntOrNull((String)parts.get(1));
               // A version that does not parse as an int is passed on as 0.
               int version = parsed != null ? parsed.intValue() : 0;
               // Only names that pass the check against "compass_" are handed to g on every id's
               // config.
               if (kotlin.text.d.q(productId, "compass_")) {
                  try {
                     Long[] ids = com.oplus.nearx.track.internal.common.content.a_2.c();
                     if (ids != null) {
                        for (Long idValue : ids) {
                           long id = idValue.longValue();
                           com.oplus.nearx.track.internal.common.content.a_2.a_3.a(id).j.g(version, productId);
                        }
                     }
                     // The continue skips the log line below. Any Throwable thrown while updating
                     // is logged, and the loop moves on to the next piece.
                     continue;
                  } catch (Throwable error) {
                     com.oplus.nearx.track.internal.utils.d.d(Logger6.logger, "CloudCtrlUpdateInterceptor",
                           "Throwable error=[" + error + "]", null, 12);
                     continue;
                  }
               }

               // Names that fail the "compass_" check are only logged.
               com.oplus.nearx.track.internal.utils.d.n(Logger6.logger, "CloudCtrlUpdateInterceptor",
                     "trackApi for app is null", null, 12);
            }
         }
      }

      return response;
   }
}
