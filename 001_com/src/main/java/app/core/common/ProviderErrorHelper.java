package app.core.common;

import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.nearme.common.util.AppUtil;

/**
 * Why a content provider could not be reached: 0 when its authority resolves (so one more try may reach it),
 * else PROVIDER_NOT_FOUND.
 */
public final class ProviderErrorHelper {
    // Chosen here: the tree has no code of its own for a provider that does not resolve.
    public static final int PROVIDER_NOT_FOUND = 1;

    private ProviderErrorHelper() {
    }

    public static int getErrorCode(String rpkPackage, Uri uri) {
        ProviderInfo info = AppUtil.getAppContext().getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
        return info != null ? 0 : PROVIDER_NOT_FOUND;
    }
}
