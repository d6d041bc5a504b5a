/*
 * Returns the shared empty CreationExtras singleton; the owner argument is ignored, so every call
 * gives the same instance.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelExtrasHelper {
    @NonNull
    public static CreationExtras emptyCreationExtras(HasDefaultViewModelProviderFactory owner) {
        return CreationExtras.Empty.INSTANCE;
    }
}
