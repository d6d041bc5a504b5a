package app.core.v100800;

import android.content.Context;

/** A file in the app's assets. */
public final class AssetResource {
    public final Context context;
    public final String path;

    public AssetResource(Context context, String path) {
        this.context = context;
        this.path = path;
    }
}
