package app.core.v100800;

/**
 * Holds the card engine's event tracker (a CardStore) for reports made outside a card's own
 * statistics.
 */
public final class ResponseHelper {
    private static final ResponseHelper INSTANCE = new ResponseHelper();

    /** The tracker; null until init() made it. */
    public Object store;

    public static ResponseHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (store == null) {
            store = new CardStore();
        }
    }

    /** A render failure: logged with its cause. */
    public void reportError(Throwable e) {
        Logger2.error("ResponseHelper", "render error", e);
    }

    /** A failed request of a feature: logged with its code and message. */
    public void reportError(org.brivirel.bridge.Request request, String code, String message) {
        Logger2.error("ResponseHelper", request.getAction() + " failed: " + code + " " + message);
    }
}
