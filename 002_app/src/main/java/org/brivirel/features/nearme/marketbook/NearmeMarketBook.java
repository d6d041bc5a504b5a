/*
 * Serves the "nearme.marketbook" bridge feature by forwarding book, cancel, querySingle,
 * jumpToAppDetail and isSupport to a market-book service obtained from the provider. For each
 * action invokeInner builds the arguments, stores a MarketBookCallback in the provider's callbacks
 * map under a fixed key, then calls the service with the provider's channel, returning null so the
 * answer comes back asynchronously. buildBookBundle validates bookId and pkgName and reports bad
 * input itself. onBookResult turns a result bundle into a success or error response on the request
 * callback.
 */
package org.brivirel.features.nearme.marketbook;

import app.core.v100800.MarketBookService;
import app.core.v100800.ResultObject;
import app.core.v100800.Logger2;
import app.core.v100800.MarketBookCallback;
import app.core.v100800.MarketBookProvider;
import app.core.v100800.ServiceRegistry;
import app.core.v100800.CallbackResponses;
import app.core.v100800.MarketBookClient;

import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class NearmeMarketBook extends FeatureExtension {
    public final MarketBookProvider marketBookProvider = (MarketBookProvider) ServiceRegistry.INSTANCE.getProvider("MarketBookProvider");

    @Override
    public final String getName() {
        return "nearme.marketbook";
    }

    @Override
    public final Response invokeInner(Request request) throws RemoteException, JSONException {
        String action = request.getAction();
        // An empty or null action returns NO_ACTION; any other unknown action falls out of the
        // switch and returns null with no callback.
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }
        Bundle bundle = null;
        long bookId = 0;
        MarketBookCallback callback;
        MarketBookService service;
        switch (action) {
            case "book":
                bundle = buildBookBundle(request, true);
                if (bundle != null) {
                    callback = new MarketBookCallback(this, request, 0);
                    service = this.marketBookProvider.getService();
                    // The callback is stored before the service null check, so when getService
                    // returns null it stays in the map under "book" and no call is made from here.
                    this.marketBookProvider.callbacks.put("book", callback);
                    if (service != null) {
                        ((MarketBookClient) service).book(bundle, this.marketBookProvider.channel);
                    }
                }
                break;
            case "cancel":
                bundle = buildBookBundle(request, true);
                if (bundle != null) {
                    callback = new MarketBookCallback(this, request, 1);
                    service = this.marketBookProvider.getService();
                    this.marketBookProvider.callbacks.put("cancel", callback);
                    if (service != null) {
                        ((MarketBookClient) service).cancel(bundle, this.marketBookProvider.channel);
                    }
                }
                break;
            case "querySingle":
                String value = request.getJSONParams().optString("bookId", "");
                try {
                    // Unlike the other actions, querySingle does not reject a bad bookId: a
                    // missing or non-numeric value is logged and sent as 0.
                    bookId = Long.parseLong(value);
                } catch (Exception e) {
                    Logger2.info("NearmeSceneService", "parse bookId error");
                }
                callback = new MarketBookCallback(this, request, 2);
                service = this.marketBookProvider.getService();
                this.marketBookProvider.callbacks.put("querySingle", callback);
                if (service != null) {
                    ((MarketBookClient) service).querySingle(bookId, this.marketBookProvider.channel);
                }
                break;
            case "jumpToAppDetail":
                bundle = buildBookBundle(request, false);
                if (bundle != null) {
                    // For example, bookId 42 and trackId "t1" give a URI carrying id=42 and
                    // tk_id=t1, followed by trackContent and extStat from the bundle;
                    // appendQueryParameter encodes each value.
                    String detailUri = Uri.parse("oaps://mk/dt").buildUpon()
                            .appendQueryParameter("id", "" + bundle.getLong("bookId"))
                            .appendQueryParameter("tk_id", bundle.getString("trackId"))
                            .appendQueryParameter("trackContent", bundle.getString("trackContent"))
                            .appendQueryParameter("extStat", bundle.getString("extStat"))
                            .build().toString();
                    callback = new MarketBookCallback(this, request, 3);
                    service = this.marketBookProvider.getService();
                    // This callback is keyed "jumpAppDetail", not by the action name.
                    this.marketBookProvider.callbacks.put("jumpAppDetail", callback);
                    if (service != null) {
                        ((MarketBookClient) service).jumpToAppDetail(detailUri, this.marketBookProvider.channel);
                    }
                }
                break;
            case "isSupport":
                String method = request.getJSONParams().optString("method");
                callback = new MarketBookCallback(this, request, 4);
                service = this.marketBookProvider.getService();
                this.marketBookProvider.callbacks.put("isSupport", callback);
                if (service != null) {
                    ((MarketBookClient) service).isSupport(method, this.marketBookProvider.channel);
                }
                break;
        }
        return null;
    }

    /**
     * Builds the argument bundle shared by book, cancel and jumpToAppDetail, or returns null after
     * sending error 998 to the callback. Callers must stop on null, as each case in invokeInner
     * does.
     */
    public static Bundle buildBookBundle(Request request, boolean withPkgName) throws JSONException {
        long jParseLong;
        JSONObject jSONParams = request.getJSONParams();
        Bundle bundle = new Bundle();
        String str = jSONParams.optString("bookId");
        try {
            jParseLong = Long.parseLong(str);
        } catch (Exception e) {
            Logger2.info("NearmeSceneService", "parse bookId error");
            jParseLong = 0;
        }
        Long l = Long.valueOf(jParseLong);
        // A parse failure and a literal 0 both end here, for example "abc" or "0"; any other long,
        // negative values included, passes.
        if (l.longValue() == 0) {
            CallbackResponses.callbackError(998, "bookId is error,please check", request.getCallback());
            return null;
        }
        // pkgName is required only when withPkgName is true, which book and cancel pass and
        // jumpToAppDetail does not.
        if (withPkgName) {
            String pkgName = jSONParams.optString("pkgName", "");
            if (TextUtils.isEmpty(pkgName)) {
                CallbackResponses.callbackError(998, "pkgName is empty,please check", request.getCallback());
                return null;
            }
            bundle.putString("pkgName", pkgName);
        }
        bundle.putLong("bookId", l.longValue());
        bundle.putString("trackId", jSONParams.optString("trackId", ""));
        bundle.putString("trackContent", jSONParams.optString("trackContent", ""));
        bundle.putBoolean("allowLogin", jSONParams.optBoolean("allowLogin"));
        bundle.putBoolean("allowLogin", jSONParams.optBoolean("allowLogin"));
        StringBuilder sb = new StringBuilder();
        // extStat is assembled through the CallbackResponses helpers from a value on the request's
        // engine, the ";" string and the caller's extStat, which is empty if absent.
        bundle.putString("extStat", CallbackResponses.toBuilder(CallbackResponses.append(sb, request.getHapEngine().b, ";"))
                .append(jSONParams.optString("extStat", "")).toString());
        return bundle;
    }

    /**
     * A null bundle gives 999 "generic error". Code 1 or 200 sends the data object as a success.
     * Any other code, for example 500 with message "busy", sends 803 with a result carrying that
     * code and message.
     */
    public static void onBookResult(NearmeMarketBook book, Request request, Bundle bundle) {
        if (bundle == null) {
            CallbackResponses.callbackError(999, "generic error", request.getCallback());
            return;
        }
        int i = bundle.getInt("code");
        String string = bundle.getString("message");
        Object obj = bundle.get("data");
        if (i == 1 || i == 200) {
            request.getCallback().callback(new Response(obj));
        } else {
            ResultObject result = new ResultObject();
            result.putInt(i, "code");
            result.putString("message", string);
            request.getCallback().callback(new Response(803, result));
        }
    }
}
