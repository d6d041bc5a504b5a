package card.engine.support;

/**
 * Stands in for the absent card engine's event reporter (its own event channel and the reporting
 * config a JSON platform id carries): the channel is not in the tree, so nothing is recorded or
 * sent.
 */
public final class CardEventReporter {
    private CardEventReporter() {
    }

    public static void recordCardCreate() {
    }

    public static void recordInsetCreate() {
    }

    public static void initConfig(String config) {
    }

    public static void initDefaultConfig() {
    }
}
