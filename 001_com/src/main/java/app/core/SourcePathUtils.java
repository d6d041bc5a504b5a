package app.core;

import android.content.Context;
import android.text.TextUtils;

/** The path a trusted source asks an app to open at (HapDispatcherActivity.resolveSourcePath). */
public class SourcePathUtils {

    /** The tree records no source path for any app, so none is found and the launch path stays. */
    public static String getSourcePath(Context context, String app, String path) {
        return null;
    }

    /** The launch path followed by the source path. */
    public static String mergePath(String path, String sourcePath) {
        return TextUtils.isEmpty(path) ? sourcePath : path + sourcePath;
    }
}
