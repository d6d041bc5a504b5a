/*
 * Static helper that returns an owner's Lifecycle by calling its getLifecycle method; a null owner
 * throws NullPointerException.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

public final class LifecycleHelper {
    public static @NonNull Lifecycle lifecycleOf(LifecycleRegistryOwner owner) {
        return owner.getLifecycle();
    }
}
