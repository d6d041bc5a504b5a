package app.core;

import android.graphics.Bitmap;

import com.nearme.common.util.AppUtil;

import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.statistics.Source;

/**
 * Creates a web app's home-screen shortcut through the system's pinned shortcuts.
 */
public class ShortcutManagerProxy {
    public static final ShortcutManagerProxy INSTANCE = new ShortcutManagerProxy();

    public static ShortcutManagerProxy getInstance() {
        return INSTANCE;
    }

    /** The last four arguments are not read: the tree gives no use for them here. */
    public Result createShortcut(String pkg, String path, String params, String name, Bitmap icon, Source source,
                                 String extra, int type, int delay, boolean silent) {
        return new Result(ShortcutManager.installInBackground(AppUtil.getAppContext(), pkg, path, params, name, icon, source));
    }

    public static class Result {
        public final boolean success;

        public Result(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
