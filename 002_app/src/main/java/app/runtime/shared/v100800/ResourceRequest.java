package app.runtime.shared.v100800;

import android.content.Context;

/** A file of an installed app package that a lite card page loads: its URI inside the package, for that page. */
public final class ResourceRequest {
    public final Context context;
    public final String pkg;
    public final String uri;
    public String pagePath;

    public ResourceRequest(Context context, String pkg, String uri) {
        this.context = context;
        this.pkg = pkg;
        this.uri = uri;
    }
}
