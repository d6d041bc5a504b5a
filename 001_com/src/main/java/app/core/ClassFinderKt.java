/*
 * Looks up a class by its fully qualified name in a given class loader without running its static
 * initializers, and returns null instead of throwing when the loader cannot find it.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClassFinderKt {

    @Nullable
    public static final Class<?> findClass(@NotNull ClassLoader clZ, @NotNull String fqName) {
        Intrinsics.checkNotNullParameter(clZ, "<this>");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        try {
            return Class.forName(fqName, false, clZ);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

}
