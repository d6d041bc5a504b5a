package app.core.v100800;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

/**
 * Unfreezes the app whose content provider a uri names, as FrozenUtil does for a package. Answers the
 * unfreeze result (0 = unfrozen), or -1 when no provider is found or its app is not frozen.
 */
public final class FreezeUtils {
    public static int executeForUnfreeze(Uri uri, String rpkName) {
        Context context = AppContext.get();
        ProviderInfo provider = context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
        if (provider == null || !FrozenUtil.isFreezeSupported(context)
                || FrozenUtil.getFreezeState(context, provider.packageName) != 2) {
            return -1;
        }
        int result = FrozenUtil.unfreezePackage(context, provider.packageName);
        FrozenUtil.reportUnfreezeState(result, provider.packageName, rpkName);
        return result;
    }
}
