/*
 * Abstract wrapper around an internal Kotlin reflection Visibility: subclasses supply the
 * delegate, the name, the inverse and the access check, while the public-API test, the comparison
 * and the string form all forward to that delegate.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorWithVisibility;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Visibility {
    public abstract boolean isAllowed(@Nullable Target2 target, @NotNull DeclarationDescriptorWithVisibility context, @NotNull DeclarationDescriptor descriptor, boolean flag);

    @NotNull
    public abstract String getName();

    @NotNull
    public abstract Visibility inverse();

    public final boolean isEnabled() {
        return this.getDelegate().isPublicAPI();
    }

    /**
     * Passes on the delegates' comparison result, which may be null.
     */
    @Nullable
    public final Integer compareVisibility(@NotNull Visibility visibility) {
        return this.getDelegate().compareTo(visibility.getDelegate());
    }

    @NotNull
    public abstract kotlin.reflect.jvm.internal.impl.descriptors.Visibility getDelegate();

    @Override
    public final @NotNull String toString() {
        return this.getDelegate().toString();
    }

}
