package app.core.v100800;

import android.content.Context;
import android.content.pm.ShortcutInfo;

/** Makes the platform's shortcut builders. */
public final class ShortcutBuilderFactory {
    /** The platform builder needs no setup. */
    public static void prepare() {
    }

    public static ShortcutInfo.Builder newBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }
}
