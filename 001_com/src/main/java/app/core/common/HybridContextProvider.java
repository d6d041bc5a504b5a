package app.core.common;

import android.content.Context;

/**
 * Gives the context a running app's pages hand to the platform's providers.
 */
public interface HybridContextProvider {
    Context wrapContext(Context base);
}
