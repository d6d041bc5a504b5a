/*
 * Opens a browser service connection by passing the context, component name, callback and options
 * bundle unchanged to the PackageUtil2 constructor.
 */
package app.core.v100800;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

public final class BrowserServiceConnection extends PackageUtil2 {
    public BrowserServiceConnection(Context context, ComponentName componentName, ConnectionCallback callback, Bundle bundle) {
        super(context, componentName, callback, bundle);
    }
}
