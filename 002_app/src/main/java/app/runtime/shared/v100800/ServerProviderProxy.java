package app.runtime.shared.v100800;

import android.net.Uri;
import android.os.Bundle;

import app.core.v100800.AppContext;
import app.core.v100800.CardProxy;
import app.core.v100800.PageTask;

import org.brivirel.model.CardInfo;
import org.brivirel.render.RootView;

/**
 * A lite card whose provider URI is not a content URI (JsonCardFrontend). Mode 1 (an http or https URI): each call
 * goes through ContentResolver.call(uri, method, null, bundle), as CardProviderProxy calls its provider; no provider
 * answers such a URI, so the call fails with code -1 and the error's message. Mode 0: every call answers code -1.
 * A server has no content to observe.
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
        String message = "not found card provider";
        if (mode == 1) {
            try {
                Bundle answer = AppContext.getAppContext().getContentResolver()
                        .call(Uri.parse(cardInfo.getProviderUri()), method, null, arguments);
                if (answer != null) {
                    return answer;
                }
            } catch (Exception e) {
                message = String.valueOf(e.getMessage());
            }
        }
        Bundle result = new Bundle();
        result.putInt("code", -1);
        result.putString("message", message);
        return result;
    }
}
