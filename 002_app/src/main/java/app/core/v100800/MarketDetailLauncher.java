/*
 * Opens an app-store detail page for a package through a view intent. It first tries to pin the
 * intent to one installed, enabled store app, and if that attempt throws, to a second store app.
 * Construction copies the holder's values into the active credentials only while the holder's flag
 * is unset.
 */
package app.core.v100800;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public final class MarketDetailLauncher extends NativePackageProvider {
    public final String marketUrlTemplate = "market://details?id=%s&caller=%s&atd=false";

    public MarketDetailLauncher() {
        // One-time copy of the holder's values into the active credentials.
        if (!CredentialsHolder.initialized) {
            // The flag is set before copying so later constructions skip this block; extra is
            // always cleared.
            CredentialsHolder.initialized = true;
            String secret = CredentialsHolder.secret;
            ActiveCredentials.key = CredentialsHolder.key;
            ActiveCredentials.secret = secret;
            ActiveCredentials.extra = null;
        }
    }

    @Override
    public final boolean launchMarketDetails(final Context context, String packageName, final String source) {
        // A null or empty name returns false before any intent is built.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        final String marketUri = String.format(marketUrlTemplate, new Object[]{packageName, source});
        final Uri parsedUri = Uri.parse(marketUri);

        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, parsedUri);

        final PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws when the package is absent, sending control to the second
            // store; a disabled store leaves the intent unpinned, so any matching handler may open
            // it.
            final PackageInfo oppoMarket = pm.getPackageInfo("com.oppo.market", 0);
            if (oppoMarket != null) {
                ApplicationInfo appInfo = oppoMarket.applicationInfo;
                if (appInfo != null && appInfo.enabled) {
                    marketIntent.setPackage("com.oppo.market");
                }
            }
            context.startActivity(marketIntent);
            return true;
        } catch (final Exception marketEx) {
            try {
                final PackageInfo heytapMarket = pm.getPackageInfo("com.heytap.market", 0);
                if (heytapMarket != null) {
                    ApplicationInfo appInfo = heytapMarket.applicationInfo;
                    if (appInfo != null && appInfo.enabled) {
                        marketIntent.setPackage("com.heytap.market");
                    }
                }
                // If the first startActivity threw after pinning, the intent still names the first
                // store unless the second is found enabled; any failure here is logged and returns
                // false.
                context.startActivity(marketIntent);
            } catch (final Exception fallbackEx) {
                Log.w("NativePackageProviderImpl", fallbackEx.toString());
                return false;
            }
        }
        return true;
    }
}
