/*
 * Recognizes onelink requests, either by a fixed URI prefix or by parameter values, and forwards
 * them to the market app's content provider through a named call method. The outcome is mapped to
 * a Status. The parameter map holds the package under key i, the platform under p and the payload
 * under a. The payload is passed on as onelink_param.
 */
package org.brivirel.dispatch.localacceptor;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import com.nearme.instant.common.utils.LogUtility;

import java.util.Map;

import org.brivirel.dispatch.localacceptor.AcceptorHandlerV4.Status;

public class OnelinkHelper {
    public static final String TAG = "OnelinkHelper";
    public static final String ONELINK_URI_PREFIX =
            "oaps://instant/app/com.heytap.market/onelink?";
    public static final String ONELINK_PLATFORM = "onelink";
    public static final String MARKET_PACKAGE = "com.heytap.market";
    public static final String MARKET_ONELINK_URI = "content://market_onelink/";
    public static final String HANDLE_ONELINK_METHOD = "handleOnelink";

    /**
     * A null URI becomes an empty string, so it never counts as a onelink URI.
     */
    public static boolean isOnelinkUri(Uri uri) {
        String uriStr = (uri != null) ? uri.toString() : "";
        return uriStr.startsWith(ONELINK_URI_PREFIX);
    }

    /**
     * The constants come first in each equals, so a missing key simply gives false.
     */
    public static boolean isOnelinkParams(Map<String, String> params) {
        String pkg = params.get("i");
        String p = params.get("p");
        return ONELINK_PLATFORM.equals(p) && MARKET_PACKAGE.equals(pkg);
    }

    /**
     * A null context gives INTERNAL_ERROR, a missing provider gives NOT_IMPLEMENTED, a
     * RemoteException gives INTERNAL_ERROR, and a call that returns normally gives OK.
     */
    public static Status callMarketOnelink(Context context, Map<String, String> params) {
        Status status;

        if (context == null) {
            status = Status.INTERNAL_ERROR;
            return status;
        }
        Uri marketUri = Uri.parse(MARKET_ONELINK_URI);
        // An unstable client is used, so the death of the market provider's process does not kill
        // this process. A null client means no provider was found for the URI.
        ContentProviderClient client =
                context.getContentResolver().acquireUnstableContentProviderClient(marketUri);
        if (client == null) {
            status = Status.NOT_IMPLEMENTED;
            LogUtility.e(TAG, "cannot get provider client");
            return status;
        }
        Bundle bundle = new Bundle();
        // A missing a key puts null into the bundle.
        bundle.putString("onelink_param", params.get("a"));
        try {
            // The returned bundle is ignored. Getting past this call without an exception counts
            // as OK.
            client.call(HANDLE_ONELINK_METHOD, null, bundle);
            status = Status.OK;
        } catch (RemoteException e) {
            status = Status.INTERNAL_ERROR;
            LogUtility.e(TAG, "call market method error");
        } finally {
            // Release runs in finally, so the client is freed after both success and a
            // RemoteException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client.release();
            } else {
                client.release();
            }
        }
        return status;
    }
}
