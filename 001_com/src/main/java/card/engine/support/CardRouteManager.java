package card.engine.support;

import android.content.Context;

/**
 * Stands in for the absent card engine's route manager (its route table is not in the tree): set
 * up with nothing to route.
 */
public final class CardRouteManager {
    private CardRouteManager() {
    }

    public static void init(Context context, String config) {
    }
}
