/*
 * Wraps a Context so that getPackageName returns a supplied package name, while other calls pass
 * through to the base context.
 */
package app.core;

import android.content.Context;
import android.content.ContextWrapper;

public class PackageOverrideContext extends ContextWrapper {
    public final String packageName;

    public PackageOverrideContext(Context base, String packageName) {
        super(base);
        this.packageName = packageName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }
}
