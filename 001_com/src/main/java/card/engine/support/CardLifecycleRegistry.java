package card.engine.support;

import android.content.Context;

/**
 * Stands in for the absent card engine's lifecycle registry: it keeps the card service it is
 * handed; the engine's lifecycle hooks are not in the tree.
 */
public final class CardLifecycleRegistry {
    private static volatile CardServiceSupport sService;

    private CardLifecycleRegistry() {
    }

    public static void register(Context context, CardServiceSupport service) {
        sService = service;
    }
}
