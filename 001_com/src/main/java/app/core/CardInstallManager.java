package app.core;

import android.os.Bundle;

import org.brivirel.card.api.CardInstallManagerProvider;
import org.brivirel.card.api.distribution.CardInstallListener;
import org.brivirel.card.api.distribution.CardInstallProvider;
import org.brivirel.card.api.distribution.CardInstallProvider.CardInstallStatus;
import org.brivirel.common.executors.Executors;
import org.brivirel.runtime.ProviderManager;

/**
 * Installs a card package off the caller's thread through the "CardInstallProvider" and tells the
 * listener the outcome.
 */
public class CardInstallManager implements CardInstallManagerProvider {
    private static final CardInstallManager INSTANCE = new CardInstallManager();

    public static CardInstallManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void scheduleInstallCard(final String pkg, final String path, final Bundle extras,
            final CardInstallListener listener) {
        Executors.io().execute(() -> {
            CardInstallStatus status = new CardInstallStatus();
            status.statusCode = CardInstallStatus.INSTALL_FAIL;
            status.errorCode = CardInstallStatus.ERROR_CODE_HAVE_NO_PROVIDER;
            try {
                CardInstallProvider provider =
                        (CardInstallProvider) ProviderManager.getDefault().getProvider(CardInstallProvider.NAME);
                if (provider != null) {
                    status = provider.installCard(pkg, path, extras);
                }
            } catch (Exception e) {
                status.errorCode = CardInstallStatus.ERROR_CODE_EXCEPTION;
                status.msg = e.getMessage();
            }
            if (status.statusCode == CardInstallStatus.INSTALL_SUCCESS) {
                listener.onInstallSuccess(pkg, path);
            } else {
                listener.onInstallFail(pkg, status.statusCode, status.errorCode, status.msg);
            }
        });
    }

    /**
     * Whether the card kept here can be handed out as it is, asked of the "CardInstallProvider" (isHostCardReady:
     * the cached version, and a newer built-in package with its load strategy); with no provider it is not ready.
     */
    public boolean isCardReady(String pkg, String path, boolean checkRemote, int cacheVersion, String source,
            int builtInVersion, int builtInLoadStrategy) {
        CardInstallProvider provider =
                (CardInstallProvider) ProviderManager.getDefault().getProvider(CardInstallProvider.NAME);
        return provider != null && provider.isHostCardReady(pkg, path, checkRemote, cacheVersion, source,
                builtInVersion, builtInLoadStrategy);
    }
}
