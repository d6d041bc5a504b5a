package app.runtime.shared.v100800;

import android.os.Bundle;

import org.brivirel.render.lite.JsonCardFrontend;

/**
 * A lite card's call to its provider with the page's bundle, run on the card's render dispatcher: type 0
 * (JsonCardFrontend.loadData) asks the provider for the card's data (an update that skips the cache), type 1
 * (notifyShow) sends the bundle to the provider as an event.
 */
public final class BundleRunnable implements Runnable {
    public final JsonCardFrontend frontend;
    public final Bundle bundle;
    public final int type;

    public BundleRunnable(JsonCardFrontend frontend, Bundle bundle, int type) {
        this.frontend = frontend;
        this.bundle = bundle;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 0) {
            frontend.providerProxy.onCardUpdate(false, bundle);
        } else {
            frontend.providerProxy.onCardEvent(bundle);
        }
    }
}
