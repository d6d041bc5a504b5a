package card.engine.support;

import android.content.Context;

import app.core.AppProviderManager;

/**
 * The card engine's provider manager, which the worker sets as the ProviderManager's proxy. The
 * card engine's own provider table is not in the tree; chosen here: it is the platform's provider
 * manager, so the providers the process uses stay found after the worker's init.
 */
public class ProviderProxy extends AppProviderManager {
    public ProviderProxy(Context context) {
        super(context);
    }
}
