package app.core;

import android.content.Context;

import java.util.Map;

/**
 * The "router.open" provider: whether an app may open another app's page, and the opening itself.
 */
public interface RouterProvider {
    boolean canOpen(int type, String fromPkg, String toPkg, String toPage, Map<String, String> params);

    boolean openForResult(Context context, int reqCode, int type, String fromPkg, String pkg, String page, Map<String, String> params);
}
