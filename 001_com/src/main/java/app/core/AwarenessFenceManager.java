package app.core;

import com.oplus.deepthinker.sdk.app.awareness.AwarenessFenceClient;

/**
 * Hands out the one client of the device's awareness service that the scene service registers its
 * near-field fences with.
 */
public class AwarenessFenceManager {
    public static final Companion Companion = new Companion();

    private final AwarenessFenceClient fenceClient = new AwarenessFenceClient();

    public AwarenessFenceClient getFenceClient() {
        return fenceClient;
    }

    public static final class Companion {
        private static final AwarenessFenceManager INSTANCE = new AwarenessFenceManager();

        private Companion() {
        }

        public AwarenessFenceManager getInstance() {
            return INSTANCE;
        }
    }
}
