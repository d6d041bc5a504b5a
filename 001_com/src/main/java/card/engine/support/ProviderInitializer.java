package card.engine.support;

import android.content.Context;

/**
 * Stands in for the absent card engine's provider set-up (the engine's own providers are not in
 * the tree): the providers the card worker uses come from the platform's provider manager, so
 * nothing is set up here.
 */
public final class ProviderInitializer {
    private ProviderInitializer() {
    }

    public static void init(Context context) {
    }
}
