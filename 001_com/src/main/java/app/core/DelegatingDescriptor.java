/*
 * A Visibility that forwards to a Strategy delegate. Its name is the delegate's name, and inverse
 * converts the delegate's normalize result with VisibilityUtils.toDescriptorVisibility.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public abstract class DelegatingDescriptor extends Visibility {
    @NotNull
    public final Strategy delegate;

    public DelegatingDescriptor(@NotNull Strategy delegate) {
        super();
        // Throws at construction when delegate is null, so getDelegate never returns null.
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override
    @NotNull
    public Strategy getDelegate() {
        return delegate;
    }

    @Override
    @NotNull
    public String getName() {
        return getDelegate().getName();
    }

    @Override
    @NotNull
    public Visibility inverse() {
        Visibility normalized = VisibilityUtils.toDescriptorVisibility(getDelegate().normalize());
        Intrinsics.checkNotNullExpressionValue(normalized, "toDescriptorVisibility(delegate.normalize())");
        return normalized;
    }
}
