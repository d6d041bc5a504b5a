package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Resolver2 {
    /**
     * Returns null when the request cannot be resolved.
     */
    @Nullable
    PackageFragmentDescriptorNode resolve(@NotNull ResolveRequest resolveRequest);
}
