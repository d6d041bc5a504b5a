/*
 * Extends TypeDescriptor with a nullable getHolder that returns a TypeParameterDescriptor.
 */
package app.core;

import org.jetbrains.annotations.Nullable;

public interface PluginSource extends TypeDescriptor {
    @Nullable
    TypeParameterDescriptor getHolder();
}
