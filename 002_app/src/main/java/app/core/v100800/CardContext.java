/*
 * Context wrapper that serves resources and assets from a separately built FallbackResources while
 * a feature flag is on, and otherwise falls back to the base context. The first getResources or
 * getAssets call builds the resources lazily and caches them in cardResources. A failed build
 * leaves the field null, so later calls retry while the flag stays on. The wrapper also supplies
 * its own class loader and a layout inflater cloned into this context, so views inflated through
 * it are bound to this wrapper.
 */
package app.core.v100800;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.brivirel.render.RootView;

public final class CardContext extends ContextThemeWrapper {
    public FallbackResources cardResources;
    public LayoutInflater layoutInflater;

    public CardContext(Context context, int i) {
        super(context, i);
    }

    public static FallbackResources createCardResources(Context context) {
        AssetManager assetManagerA = ProviderArgParser.getAssetManager();
        // Combines the provider's asset manager with the base context's display metrics and
        // configuration, and also passes in the base Resources object.
        FallbackResources fallbackResources = assetManagerA != null ? new FallbackResources(assetManagerA, context.getResources().getDisplayMetrics(), context.getResources().getConfiguration(), context.getResources()) : null;
        // Without an asset manager the result is null and the failure is logged, so callers fall
        // back to the base context.
        if (fallbackResources == null) {
            Log.e("CardContext", "createCardResources fail");
        }
        return fallbackResources;
    }

    @Override
    public final AssetManager getAssets() {
        // Creation is retried on every call while the field is null and the flag is enabled.
        if (this.cardResources == null && FeatureFlags.isEnabled()) {
            this.cardResources = createCardResources(getBaseContext());
        }
        FallbackResources fallbackResources = this.cardResources;
        return fallbackResources != null ? fallbackResources.getAssets() : getBaseContext().getAssets();
    }

    @Override
    public final ClassLoader getClassLoader() {
        // Classes are loaded through the loader that loaded RootView, not through the base
        // context's loader.
        return RootView.class.getClassLoader();
    }

    @Override
    public final Resources getResources() {
        if (this.cardResources == null && FeatureFlags.isEnabled()) {
            this.cardResources = createCardResources(getBaseContext());
        }
        return this.cardResources == null ? getBaseContext().getResources() : this.cardResources;
    }

    @Override
    public final Object getSystemService(String name) {
        // Every service except the layout inflater is delegated unchanged to the base context.
        if (!"layout_inflater".equals(name)) {
            return getBaseContext().getSystemService(name);
        }
        if (this.layoutInflater == null) {
            // The inflater is cloned once and cached, so later inflations also use this wrapper as
            // their context.
            this.layoutInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
        }
        return this.layoutInflater;
    }
}
