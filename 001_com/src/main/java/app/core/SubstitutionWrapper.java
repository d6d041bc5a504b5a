package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.types.Variance;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubstitutionWrapper extends kotlin.reflect.jvm.internal.impl.types.n {
    @NotNull
    public final kotlin.reflect.jvm.internal.impl.types.n delegate;

    public SubstitutionWrapper(@NotNull kotlin.reflect.jvm.internal.impl.types.n substitution) {
        super();
        Intrinsics.p(substitution, "substitution");
        this.delegate = substitution;
    }

    @Override
    public boolean a() {
        return delegate.a();
    }

    @NotNull
    @Override
    public Annotations d(@NotNull Annotations annotations) {
        Intrinsics.p(annotations, "annotations");
        return this.delegate.d(annotations);
    }

    @Nullable
    @Override
    public TypeProjection e(@NotNull KotlinType key) {
        Intrinsics.p(key, "key");
        return this.delegate.e(key);
    }

    @Override
    public boolean f() {
        return this.delegate.f();
    }

    @NotNull
    @Override
    public KotlinType g(@NotNull KotlinType topLevelType, @NotNull Variance position) {
        Intrinsics.p(topLevelType, "topLevelType");
        Intrinsics.p(position, "position");
        return this.delegate.g(topLevelType, position);
    }

    @Override
    public boolean b() {
        return delegate.b();
    }
}
