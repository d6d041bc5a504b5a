package app.core.v100800;

import android.os.PersistableBundle;

/** Extras a shortcut carries for a launcher with its own add dialog. */
public final class ShortcutBundles {
    /** The tree names no default extras for such a launcher: none are added. */
    public static void putDefaults(PersistableBundle bundle) {
    }
}
