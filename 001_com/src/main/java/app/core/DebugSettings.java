/*
 * Process-wide singleton that holds a target package name and a blocked flag. isEnabled is true
 * only while the package matches the app's own and blocking is off.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

public class DebugSettings {
    public boolean samePackage = true;
    public String packageName;
    public boolean blocked = false;

    private DebugSettings() {
    }

    public static DebugSettings getInstance() {
        return InstanceHolder.instance;
    }
    public String getPackageName3() {
        // A null or empty name is filled lazily from the runtime context's own package and then
        // kept.
        if(TextUtils.isEmpty(packageName)) {
            packageName = org.brivirel.runtime.Runtime.getInstance().getContext().getPackageName();
        }
        return packageName;
    }
    public void setPackageName(Context context, String packageName) {
        this.packageName = packageName;
        // samePackage is recomputed only here, so assigning the public packageName field directly
        // leaves it stale.
        samePackage = TextUtils.equals(packageName, context.getPackageName());
    }
    @Deprecated
    public boolean isEnabled() {
        return samePackage && !blocked;
    }
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
    public static class InstanceHolder {
        public static DebugSettings instance = new DebugSettings();

        private InstanceHolder() {
        }
    }
}
