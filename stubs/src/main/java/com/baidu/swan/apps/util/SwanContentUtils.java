// Stand-in for com.baidu.swan.apps.util.SwanContentUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the URI another app is handed for a file (the runtime's
// file provider is absent, so the plain file URI).
package com.baidu.swan.apps.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class SwanContentUtils {
    private SwanContentUtils() {
    }

    public static Uri geProviderUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
