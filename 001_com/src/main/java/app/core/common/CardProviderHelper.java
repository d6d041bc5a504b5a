package app.core.common;

import android.content.Context;

/**
 * Asked to refresh an app's shared-data provider when it could not be reached. What a refresh
 * does is not in the tree: nothing is refreshed, and the caller's one retry decides.
 */
public final class CardProviderHelper {
    private CardProviderHelper() {
    }

    public static void refresh(Context context, String sourcePkg, String rpkPkg) {
    }
}
