/*
 * Opens an http or https URL from a hybrid page in an external browser activity. The open action
 * needs the page's activity, rejects empty URLs and other schemes, and builds a VIEW intent in the
 * BROWSABLE category. With type 0, the intent is pinned to the first installed of three browser
 * packages; otherwise the system resolves the target. Launch failures come back as code 1000 with
 * the exception message.
 */
package org.brivirel.features.nearme;

import app.core.v100800.NativePackageProvider;
import app.core.v100800.ServiceRegistry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class NearmeBrowser extends FeatureExtension {
   @Override
   public final String getName() {
      return "nearme.browser";
   }

   @Override
   public final Response invokeInner(Request request) throws JSONException {
      String action = request.getAction();
      if (TextUtils.isEmpty(action)) {
         return Response.NO_ACTION;
      } else {
         // Two-step dispatch: the hash case has no break, so every action falls into default, and
         // only an exact "open" sets index 0; anything else reaches NO_ACTION.
         byte actionIndex = -1;
         switch(action.hashCode()) {
         case 3417674:
            if (action.equals("open")) {
               actionIndex = 0;
            }
         default:
            switch(actionIndex) {
            case 0:
               Context context = request.getView().getActivity();
               if (context == null) {
                  return Response.ERROR;
               }

               JSONObject obj = request.getJSONParams();
               // getString throws JSONException when url is missing; only an empty string gets the
               // illegal-argument reply.
               String url = obj.getString("url");
               if (TextUtils.isEmpty(url)) {
                  return new Response(Response.CODE_ILLEGAL_ARGUMENT, "url cannot be empty");
               }

               Uri uri = Uri.parse(url);
               String scheme = uri.getScheme();
               if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                  return new Response(Response.CODE_ILLEGAL_ARGUMENT, "url scheme must be http or https");
               }

               // optInt defaults to 0, so omitting type also selects the preferred-browser lookup.
               int type = obj.optInt("type");
               Intent browserIntent = new Intent("android.intent.action.VIEW", uri);
               browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
               if (type == 0) {
                  ((NativePackageProvider)ServiceRegistry.INSTANCE.get("nativePackageProvider")).getClass();
                  // Packages are checked in a fixed order and the first installed one is used; if
                  // none is installed, the intent stays unpinned.
                  if (NativePackageProvider.isInstalled(context, "com.heytap.browser")) {
                     browserIntent.setPackage("com.heytap.browser");
                  } else {
                     if (NativePackageProvider.isInstalled(context, "com.coloros.browser")) {
                        browserIntent.setPackage("com.coloros.browser");
                     } else {
                        if (NativePackageProvider.isInstalled(context, "com.android.browser")) {
                           browserIntent.setPackage("com.android.browser");
                        }
                     }
                  }
               }

               try {
                  context.startActivity(browserIntent);
               } catch (Exception e) {
                  return new Response(1000, e.getMessage());
               }

               return Response.SUCCESS;
            default:
               return Response.NO_ACTION;
            }
         }
      }
   }
}
