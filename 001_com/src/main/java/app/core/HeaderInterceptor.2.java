/*
 * OkHttp interceptor that adds business headers to requests passing shouldIntercept and then
 * continues the chain. Headers come from device, session and extra providers plus the manager's
 * custom headers, merged in that order into one map.
 */
package app.core;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class HeaderInterceptor extends BaseInterceptor {
   public static final String TAG = "HeaderInterceptor";
   public final Context context;
   public final BizHeaderManager headerManager;

   public HeaderInterceptor(Context context, BizHeaderManager headerManager) {
      this.context = context;
      this.headerManager = headerManager;
   }

   @Override
   @NotNull
   public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
      Request request = chain.request();
      if (!this.shouldIntercept(request)) {
         CloudLogger.info("HeaderInterceptor", "no need intercept");
         return chain.proceed(request);
      }

      try {
         Map<String, String> headers = DeviceHeaderProvider.getHeaders(this.context, this.headerManager);
         // putAll lets later sources override earlier ones on the same key, so custom headers win;
         // the map DeviceHeaderProvider returns must accept writes.
         headers.putAll(SessionHeaderProvider.getHeaders(this.context, this.headerManager));
         headers.putAll(ExtraHeaderProvider.getHeaders(this.headerManager));
         BizHeaderManager manager = this.headerManager;
         if (manager != null && manager.getCustomHeaders() != null) {
            headers.putAll(this.headerManager.getCustomHeaders());
         }

         if (!headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
               String key = entry.getKey();
               String value = entry.getValue();
               // Entries with an empty key or value are skipped; the key is trimmed and the
               // trimmed value passed through HeaderValueEncoder.
               if (!TextUtil.isEmpty(key) && !TextUtil.isEmpty(value)) {
                  String encoded = HeaderValueEncoder.encode(value.trim());
                  // addHeader appends rather than replaces, so a header already on the request
                  // gets a second value.
                  request = request.newBuilder().addHeader(key.trim(), encoded).build();
               }
            }
         }
      } catch (Exception e) {
         // A failure while collecting headers is only logged; the request goes on with whatever
         // headers were added before it.
         CloudLogger.error("HeaderInterceptor", e.toString());
      }

      try {
         return chain.proceed(request);
      } catch (Exception e) {
         CloudLogger.error("HeaderInterceptor", e.toString());
         // Every failure from the chain, runtime ones included, reaches the caller as an
         // IOException.
         throw new IOException(e);
      }
   }
}
