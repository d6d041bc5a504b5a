package app.core;

import org.brivirel.card.api.CardInstallManagerProvider;

/**
 * Hands out the "CardInstallManagerProvider": the one CardInstallManager.
 */
public class CardInstallManagerFactory {
    public static CardInstallManagerProvider create() {
        return CardInstallManager.getInstance();
    }
}
