/*
 * Declares a lookup that maps a requested class to a component class or a target class, and builds
 * an Intent for it.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

public interface ComponentClassProvider {
    String COMPONENT_NAME = "CompatComponentProvider";

    Class getComponentClass(Context context, Class cls, int i);

    Intent createIntent(Context context, Class cls);

    Class getTargetClass(Context context, Class cls);
}
