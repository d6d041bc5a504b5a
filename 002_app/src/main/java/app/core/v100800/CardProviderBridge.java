/*
 * Relays card lifecycle calls to a remote provider over HTTP and turns each reply into a result
 * Bundle. When mode is 0, each callback except registerContentObserver returns code 0 with an
 * invalid-provider message and makes no request. Otherwise create, update, event, subscribe and
 * unsubscribe each POST a form from buildRequest to the card's provider URI with the shared
 * client. Each runs the call synchronously and copies the JSON reply's code, message and, except
 * for events, data into a Bundle. Empty bodies, HTTP failures and exceptions give code -4. Destroy
 * and observer registration make no request.
 */
package app.core.v100800;

import android.os.Bundle;

import app.core.HttpClientHolder;
import app.core.NullChecks;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.brivirel.model.CardInfo;
import org.brivirel.render.RootView;
import org.json.JSONObject;

public final class CardProviderBridge extends CardProxy {

    /**
     * Chooses the behaviour of every callback: 0 short-circuits to the invalid-provider reply, and
     * any other value talks to the provider.
     */
    public final int mode;

    public CardProviderBridge(CardInfo cardInfo, RootView rootView, int i) {
        super(cardInfo, rootView);
        mode = i;
    }

    @Override
    public final Bundle onCardCreate(Bundle bundle) {
        switch (mode) {
            case 0: {
                // Code 0 is paired here with an error message, so only the message key separates
                // this reply from the plain code 0 that onCardDestroy returns in the other mode.
                Bundle bundle2 = new Bundle();
                bundle2.putString("message", "invalid providerUri.");
                bundle2.putInt("code", 0);
                return bundle2;
            }
            default: {
                Bundle bundle2;
                // The request body is built outside the try block, so a failure in buildRequest
                // reaches the caller instead of becoming a -4 reply.
                Request.Builder builder = new Request.Builder();
                builder.url(cardInfo.getProviderUri());
                builder.method("POST", buildRequest(bundle, "onCardCreate"));
                // execute blocks the calling thread until the provider answers or the call fails.
                Call newCall = HttpClientHolder.getInstance().getClient().newCall(builder.build());
                try {
                    Response execute = newCall.execute();
                    if (execute.isSuccessful()) {
                        ResponseBody responseBody = execute.body();
                        String string = responseBody != null ? responseBody.string() : null;
                        // A null or empty body is reported as -4 with message "no data" rather
                        // than parsed.
                        if (string != null && string.length() != 0) {
                            // code, message and data must all be present, because getInt and
                            // getString throw JSONException otherwise. The catch turns that into a
                            // -4 reply carrying the exception message. Example: a reply holding
                            // only code 1 and message "ok" yields code -4.
                            JSONObject jSONObject = new JSONObject(string);
                            bundle2 = new Bundle();
                            bundle2.putInt("code", jSONObject.getInt("code"));
                            bundle2.putString("message", jSONObject.getString("message"));
                            bundle2.putString("data", jSONObject.getString("data"));
                        } else {
                            bundle2 = new Bundle();
                            bundle2.putInt("code", -4);
                            bundle2.putString("message", "no data");
                        }
                    } else {
                        bundle2 = new Bundle();
                        bundle2.putInt("code", -4);
                        // message() is the HTTP reason phrase and may be empty; the response is
                        // closed explicitly only on this path.
                        bundle2.putString("message", execute.message());
                        execute.close();
                    }
                } catch (Exception e) {
                    // Network, parsing and other exceptions all collapse into code -4 with the
                    // exception's message, which may be null.
                    e.printStackTrace();
                    bundle2 = new Bundle();
                    bundle2.putInt("code", -4);
                    bundle2.putString("message", e.getMessage());
                }
                return bundle2;
            }
        }
    }

    @Override
    public final Bundle onCardUpdate(boolean z, Bundle bundle) {
        switch (mode) {
            case 0: {
                Bundle bundle2 = new Bundle();
                bundle2.putString("message", "invalid providerUri.");
                bundle2.putInt("code", 0);
                return bundle2;
            }
            default: {
                Bundle bundle2;
                // Same flow as onCardCreate with the method name onCardUpdate; the boolean
                // argument is not used.
                Request.Builder builder = new Request.Builder();
                builder.url(cardInfo.getProviderUri());
                builder.method("POST", buildRequest(bundle, "onCardUpdate"));
                Call newCall = HttpClientHolder.getInstance().getClient().newCall(builder.build());
                try {
                    Response execute = newCall.execute();
                    if (execute.isSuccessful()) {
                        ResponseBody responseBody = execute.body();
                        String string = responseBody != null ? responseBody.string() : null;
                        if (string != null && string.length() != 0) {
                            JSONObject jSONObject = new JSONObject(string);
                            bundle2 = new Bundle();
                            bundle2.putInt("code", jSONObject.getInt("code"));
                            bundle2.putString("message", jSONObject.getString("message"));
                            bundle2.putString("data", jSONObject.getString("data"));
                        } else {
                            bundle2 = new Bundle();
                            bundle2.putInt("code", -4);
                            bundle2.putString("message", "no data");
                        }
                    } else {
                        bundle2 = new Bundle();
                        bundle2.putInt("code", -4);
                        bundle2.putString("message", execute.message());
                        execute.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle2 = new Bundle();
                    bundle2.putInt("code", -4);
                    bundle2.putString("message", e.getMessage());
                }
                return bundle2;
            }
        }
    }

    @Override
    public final Bundle onCardEvent(Bundle bundle) {
        switch (mode) {
            case 0: {
                // Unlike the other callbacks, this one rejects a null bundle up front in both
                // modes, reporting the parameter under the name cardInfo.
                NullChecks.checkParameter(bundle, "cardInfo");
                Bundle bundle2 = new Bundle();
                bundle2.putString("message", "invalid providerUri.");
                bundle2.putInt("code", 0);
                return bundle2;
            }
            default: {
                Bundle bundle2;
                NullChecks.checkParameter(bundle, "cardInfo");
                Request.Builder builder = new Request.Builder();
                builder.url(cardInfo.getProviderUri());
                builder.method("POST", buildRequest(bundle, "onCardEvent"));
                Call newCall = HttpClientHolder.getInstance().getClient().newCall(builder.build());
                try {
                    Response execute = newCall.execute();
                    if (execute.isSuccessful()) {
                        ResponseBody responseBody = execute.body();
                        String string = responseBody != null ? responseBody.string() : null;
                        // Event replies copy only code and message, and an empty body yields code
                        // -4 with no message key at all.
                        if (string != null && string.length() != 0) {
                            JSONObject jSONObject = new JSONObject(string);
                            bundle2 = new Bundle();
                            bundle2.putInt("code", jSONObject.getInt("code"));
                            bundle2.putString("message", jSONObject.getString("message"));
                        } else {
                            bundle2 = new Bundle();
                            bundle2.putInt("code", -4);
                        }
                    } else {
                        bundle2 = new Bundle();
                        bundle2.putInt("code", -4);
                        bundle2.putString("message", execute.message());
                        execute.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle2 = new Bundle();
                    bundle2.putInt("code", -4);
                    bundle2.putString("message", e.getMessage());
                }
                return bundle2;
            }
        }
    }

    @Override
    public final void registerContentObserver(PageTask task, String instanceId) {
        // Only validates instanceId; neither mode uses the task or registers anything.
        switch (mode) {
            case 0:
                NullChecks.checkParameter(instanceId, "instanceId");
                return;
            default:
                NullChecks.checkParameter(instanceId, "instanceId");
                return;
        }
    }

    @Override
    public final Bundle onCardSubscribe(Bundle bundle) {
        switch (mode) {
            case 0: {
                Bundle bundle2 = new Bundle();
                bundle2.putString("message", "invalid providerUri.");
                bundle2.putInt("code", 0);
                return bundle2;
            }
            default: {
                Bundle bundle2;
                Request.Builder builder = new Request.Builder();
                builder.url(cardInfo.getProviderUri());
                // Identical to onCardCreate apart from the method name sent to the provider.
                builder.method("POST", buildRequest(bundle, "onCardSubscribe"));
                Call newCall = HttpClientHolder.getInstance().getClient().newCall(builder.build());
                try {
                    Response execute = newCall.execute();
                    if (execute.isSuccessful()) {
                        ResponseBody responseBody = execute.body();
                        String string = responseBody != null ? responseBody.string() : null;
                        if (string != null && string.length() != 0) {
                            JSONObject jSONObject = new JSONObject(string);
                            bundle2 = new Bundle();
                            bundle2.putInt("code", jSONObject.getInt("code"));
                            bundle2.putString("message", jSONObject.getString("message"));
                            bundle2.putString("data", jSONObject.getString("data"));
                        } else {
                            bundle2 = new Bundle();
                            bundle2.putInt("code", -4);
                            bundle2.putString("message", "no data");
                        }
                    } else {
                        bundle2 = new Bundle();
                        bundle2.putInt("code", -4);
                        bundle2.putString("message", execute.message());
                        execute.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle2 = new Bundle();
                    bundle2.putInt("code", -4);
                    bundle2.putString("message", e.getMessage());
                }
                return bundle2;
            }
        }
    }

    @Override
    public final Bundle onCardUnsubscribe(Bundle bundle) {
        switch (mode) {
            case 0: {
                Bundle bundle2 = new Bundle();
                bundle2.putString("message", "invalid providerUri.");
                bundle2.putInt("code", 0);
                return bundle2;
            }
            default: {
                Bundle bundle2;
                Request.Builder builder = new Request.Builder();
                builder.url(cardInfo.getProviderUri());
                // Identical to onCardCreate apart from the method name sent to the provider.
                builder.method("POST", buildRequest(bundle, "onCardUnsubscribe"));
                Call newCall = HttpClientHolder.getInstance().getClient().newCall(builder.build());
                try {
                    Response execute = newCall.execute();
                    if (execute.isSuccessful()) {
                        ResponseBody responseBody = execute.body();
                        String string = responseBody != null ? responseBody.string() : null;
                        if (string != null && string.length() != 0) {
                            JSONObject jSONObject = new JSONObject(string);
                            bundle2 = new Bundle();
                            bundle2.putInt("code", jSONObject.getInt("code"));
                            bundle2.putString("message", jSONObject.getString("message"));
                            bundle2.putString("data", jSONObject.getString("data"));
                        } else {
                            bundle2 = new Bundle();
                            bundle2.putInt("code", -4);
                            bundle2.putString("message", "no data");
                        }
                    } else {
                        bundle2 = new Bundle();
                        bundle2.putInt("code", -4);
                        bundle2.putString("message", execute.message());
                        execute.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle2 = new Bundle();
                    bundle2.putInt("code", -4);
                    bundle2.putString("message", e.getMessage());
                }
                return bundle2;
            }
        }
    }

    @Override
    public final Bundle onCardDestroy(String str) {
        switch (mode) {
            case 0: {
                Bundle bundle = new Bundle();
                bundle.putString("message", "invalid providerUri.");
                bundle.putInt("code", 0);
                return bundle;
            }
            default: {
                // In the non-zero mode, destruction is acknowledged locally with code 0 and no
                // message; the id string is not sent anywhere.
                Bundle bundle = new Bundle();
                bundle.putInt("code", 0);
                return bundle;
            }
        }
    }

    /**
     * Builds a form body with two fields: method, holding the callback name, and params, a JSON
     * object of every bundle entry. Example: a bundle with id "a" and n 2, sent as onCardEvent,
     * gives method=onCardEvent and params {"id":"a","n":2}, with no guaranteed key order. Any
     * failure, such as a null bundle or a value JSONObject.put rejects, is rethrown unchecked.
     */
    public static RequestBody buildRequest(Bundle bundle, String str) {
        try {
            FormBody.Builder form = new FormBody.Builder();
            form.add("method", str);
            JSONObject jSONObject = new JSONObject();
            for (String str2 : bundle.keySet()) {
                jSONObject.put(str2, bundle.get(str2));
            }
            form.add("params", jSONObject.toString());
            return form.build();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
