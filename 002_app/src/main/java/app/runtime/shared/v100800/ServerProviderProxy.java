package app.runtime.shared.v100800;

import android.os.Bundle;

import app.core.v100800.CardProxy;
import app.core.v100800.PageTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.brivirel.model.CardInfo;
import org.brivirel.render.RootView;
import org.json.JSONObject;

/**
 * A lite card whose provider URI is not a content URI (JsonCardFrontend). Mode 1 (an http or https URI): each call
 * posts the card's bundle as a JSON object, with the call's name under "method", to the provider URI, and the JSON
 * answer comes back as the result bundle ("code", "message", "data", ...). Mode 0: the URI names no provider that can
 * be reached, and every call answers code -1. A server has no content to observe.
 */
public final class ServerProviderProxy extends CardProxy {
    public final int mode;

    public ServerProviderProxy(CardInfo cardInfo, RootView rootView, int mode) {
        super(cardInfo, rootView);
        this.mode = mode;
    }

    @Override
    public Bundle onCardCreate(Bundle arguments) {
        status = call("onCardCreate", arguments);
        return status;
    }

    @Override
    public Bundle onCardDestroy(String arguments) {
        Bundle bundle = new Bundle();
        bundle.putString("instanceId", arguments);
        return call("onCardDestroy", bundle);
    }

    @Override
    public Bundle onCardEvent(Bundle arguments) {
        return call("onCardEvent", arguments);
    }

    @Override
    public Bundle onCardUpdate(boolean cacheFirst, Bundle arguments) {
        arguments.putBoolean("cache_first", cacheFirst);
        return call("onCardUpdate", arguments);
    }

    @Override
    public Bundle onCardSubscribe(Bundle arguments) {
        status = call("onCardSubscribe", arguments);
        return status;
    }

    @Override
    public Bundle onCardUnsubscribe(Bundle arguments) {
        return call("onCardUnsubscribe", arguments);
    }

    @Override
    public void registerContentObserver(PageTask task, String instanceId) {
    }

    private Bundle call(String method, Bundle arguments) {
        Bundle result = new Bundle();
        if (mode != 1) {
            result.putInt("code", -1);
            result.putString("message", "not found card provider");
            return result;
        }
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("method", method);
            for (String key : arguments.keySet()) {
                body.put(key, JSONObject.wrap(arguments.get(key)));
            }
            connection = (HttpURLConnection) new URL(cardInfo.getProviderUri()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = answer.get(key);
                    if (value instanceof Integer) {
                        result.putInt(key, (Integer) value);
                    } else if (value instanceof Boolean) {
                        result.putBoolean(key, (Boolean) value);
                    } else {
                        result.putString(key, String.valueOf(value));
                    }
                }
            }
        } catch (Exception e) {
            result.putInt("code", -1);
            result.putString("message", String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
