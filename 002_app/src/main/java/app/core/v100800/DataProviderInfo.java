package app.core.v100800;

import android.net.Uri;

/** The app's own persistent data provider: its content uri and kind. */
public final class DataProviderInfo {
    public static DataProviderInfo instance;

    public final Object contentUri;
    public final int kind;

    public DataProviderInfo(String packageName, int kind) {
        // The authority is the package name (chosen here: the provider's authority is not in the tree).
        this.contentUri = Uri.parse("content://" + packageName);
        this.kind = kind;
    }
}
