package card.engine.support;

import android.os.Bundle;

import app.core.CardInstallManager;

import org.brivirel.card.api.InstallListener;
import org.brivirel.card.api.distribution.CardInstallListener;
import org.brivirel.card.api.distribution.CardInstallProvider.CardInstallStatus;

/**
 * Installs a card package from a file through the platform's card installer (CardInstallManager)
 * and tells the listener the package, the status code and the error code.
 */
public final class InstallManager {
    private static final InstallManager INSTANCE = new InstallManager();

    public static InstallManager getInstance() {
        return INSTANCE;
    }

    public void install(String path, String packageName, InstallListener listener) {
        // No install extras come from the host's call: an empty bundle (chosen here).
        CardInstallManager.getInstance().scheduleInstallCard(packageName, path, new Bundle(),
                new CardInstallListener() {
                    @Override
                    public void onInstallSuccess(String pkg, String source) {
                        if (listener != null) {
                            listener.onInstallResult(pkg, CardInstallStatus.INSTALL_SUCCESS, 0);
                        }
                    }

                    @Override
                    // CardInstallManager hands on the install's status code, then its error code.
                    public void onInstallFail(String pkg, int statusCode, int errorCode, String msg) {
                        if (listener != null) {
                            listener.onInstallResult(pkg, statusCode, errorCode);
                        }
                    }
                });
    }
}
