package app.core;

import android.content.Context;
import android.content.pm.ShortcutInfo;

/** Makes the builder of a pinned shortcut (game and quick-app shortcuts) with the given id. */
public class ShortcutInfoFactory {

    public static ShortcutInfo.Builder create(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }
}
