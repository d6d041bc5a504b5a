package card.engine.support;

import com.nearme.instant.xcard.statitics.StatConfig;

/**
 * Holds the statistics config the host hands the card engine.
 */
public final class StatManager {
    private static volatile StatConfig sStatConfig;

    private StatManager() {
    }

    public static void setStatConfig(StatConfig statConfig) {
        sStatConfig = statConfig;
    }
}
