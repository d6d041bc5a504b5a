/*
 * Broadcast receiver that resets an app context's cache manager when the intent names a package
 * and a platform equal to the configured one. The kind 0 branch and the default branch run the
 * same steps, so kind does not change the outcome.
 */
package app.core.v100800;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class PackageChangeReceiver extends BroadcastReceiver {
    public final int kind;

    public PackageChangeReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0: {
                String packageName = intent.getStringExtra("org.brivirel.extra.PACKAGE");
                String platformName = intent.getStringExtra("org.brivirel.extra.PLATFORM");
                // A missing or empty package skips the reset, and so does a platform extra that
                // differs from the configured platform. A missing platform extra matches only when
                // the configured platform is null too.
                if (!TextUtils.isEmpty(packageName) && TextUtils.equals(platformName, Config2.INSTANCE.getPlatform())) {
                    AppContextHolder.getInstance(packageName).getCacheManager().reset();
                }
                intent.getAction();
                return;
            }
            default: {
                String packageName = intent.getStringExtra("org.brivirel.extra.PACKAGE");
                String platformName = intent.getStringExtra("org.brivirel.extra.PLATFORM");
                if (!TextUtils.isEmpty(packageName) && TextUtils.equals(platformName, Config2.INSTANCE.getPlatform())) {
                    AppContextHolder.getInstance(packageName).getCacheManager().reset();
                }
                intent.getAction();
            }
        }
    }
}
