package app.core;

import android.content.Context;

/**
 * Makes the account net SDK's biz key from its seed (SignedRequest, when the AppConfig gives none). How the key is
 * made from the seed is not in the tree, so it fails.
 */
public final class BizKeyUtil {
    private BizKeyUtil() {
    }

    public static String generate(Context context, String seed) {
        // The biz key's derivation is not in the tree.
        throw new IllegalStateException("biz key derivation is not in the tree");
    }
}
