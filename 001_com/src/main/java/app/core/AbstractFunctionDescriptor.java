/*
 * Compares function declarations by their fully qualified location rather than by object
 * reference. equals narrows the match in cheap steps (reference, hash code, parameter count, then
 * whether both declarations can be cached) before the subclass's matchesSignature decides.
 * hashCode is computed once from the declaration's qualified name and stored in cachedHashCode, so
 * two wrapper objects for the same declaration hash alike. Error and local declarations get no
 * name-based identity: they hash by object identity and equal only themselves. areSignaturesEqual
 * is a final helper that compares the names of two declarations and of their containers.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractFunctionDescriptor implements TypeDescriptor {
    // cached hash code; 0 means not computed yet
    public int cachedHashCode;

    @Override
    @NotNull
    public abstract FluentConfig getDeclaration();

    public abstract boolean matchesSignature(@NotNull FluentConfig other);

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof TypeDescriptor)) return false;
        // Differing qualified-name hashes, or differing identity hashes, reject the pair here
        // without reading either declaration.
        if (o.hashCode() != this.hashCode()) return false;

        TypeDescriptor otherParam = (TypeDescriptor) o;
        if (otherParam.getParameters().size() != getParameters().size()) {
            return false;
        }
        FluentConfig declaration = getDeclaration();
        FluentConfig otherFunction = otherParam.getDeclaration();
        if (otherFunction == null) {
            return false;
        }
        // An error or local declaration on either side makes the pair unequal, which matches
        // hashCode falling back to identity hashing for those declarations.
        if (!isCacheable(declaration) || !isCacheable(otherFunction)) {
            return false;
        }
        return matchesSignature(otherFunction);
    }

    public final boolean areSignaturesEqual(
            @NotNull FluentConfig first,
            @NotNull FluentConfig second) {
        if (!Objects.equals(first.getName(), second.getName())) return false;

        DeclarationDescriptor param1 = first.getContainingDeclaration();
        DeclarationDescriptor param2 = second.getContainingDeclaration();
        // Walks both container chains in lockstep. Reaching a module ends the walk, with true only
        // if both sides are modules. A package fragment ends it by comparing qualified names. At
        // any other level the names must be equal. For example, f in class A of package p against
        // f in class A of package q fails at the package step. If either chain runs out first, the
        // loop exits and returns true.
        while (param1 != null && param2 != null) {
            if (param1 instanceof ModuleDescriptor) {
                return param2 instanceof ModuleDescriptor;
            }
            if (param2 instanceof ModuleDescriptor) return false;

            if (param1 instanceof PackageFragmentDescriptor) {
                if (!(param2 instanceof PackageFragmentDescriptor)) return false;
                PackageFragmentDescriptor cls1 = (PackageFragmentDescriptor) param1;
                PackageFragmentDescriptor cls2 = (PackageFragmentDescriptor) param2;
                return Objects.equals(cls1.getFqName(), cls2.getFqName());
            }
            if (param2 instanceof PackageFragmentDescriptor) return false;

            if (!Objects.equals(param1.getName(), param2.getName())) return false;

            param1 = param1.getContainingDeclaration();
            param2 = param2.getContainingDeclaration();
        }

        return true;
    }

    public final boolean isCacheable(FluentConfig declaration) {
        return !ErrorUtils.isError(declaration) &&
                !DescriptorUtils.isLocal(declaration);
    }

    @Override
    public int hashCode() {
        if (cachedHashCode != 0) return cachedHashCode;

        FluentConfig death = getDeclaration();
        // Caches only name-based hashes. Declarations that are not cacheable use this object's
        // identity hash, which equal declarations held in other wrappers will not share.
        cachedHashCode = isCacheable(death) ?
                DescriptorUtils.getFqName(death).hashCode() :
                System.identityHashCode(this);

        return cachedHashCode;
    }
}
