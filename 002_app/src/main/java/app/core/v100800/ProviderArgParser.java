package app.core.v100800;

import android.content.res.AssetManager;

/** The card engine's asset manager (CardContext builds its card resources over it); none unless the engine sets it. */
public final class ProviderArgParser {
    public static AssetManager assetManager;

    private ProviderArgParser() {
    }

    public static AssetManager getAssetManager() {
        return assetManager;
    }
}
