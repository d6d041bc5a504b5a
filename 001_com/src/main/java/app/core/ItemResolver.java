package app.core;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * canHandle filters by package and name; findFor may return null, while listFor never returns
 * null.
 */
public interface ItemResolver {
    boolean canHandle(@NotNull QualifiedName packageFqName, @NotNull Name name);

    @Nullable
    PackageFragmentDescriptorNode findFor(@NotNull ClassId classId);

    @NotNull
    Collection<PackageFragmentDescriptorNode> listFor(@NotNull QualifiedName packageFqName);
}
