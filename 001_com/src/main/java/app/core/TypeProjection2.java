/*
 * Supplies value equality, hashing and text for a type projection from its star flag, variance and
 * type, which subclasses provide. Equality accepts any TypeProjection, not only subclasses of this
 * one.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.TypeUtils;

public abstract class TypeProjection2 implements TypeProjection {
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TypeProjection)) return false;

        TypeProjection projection = (TypeProjection) obj;
        if (isStarProjection() != projection.isStarProjection()) {
            return false;
        }
        if (getProjectionKind() != projection.getProjectionKind()) {
            return false;
        }
        if (!getType().equals(projection.getType())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = getProjectionKind().hashCode();
        if (TypeUtils.noExpectedType(getType())) {
            // The type that marks no expected type hashes as a fixed 19, so its own hashCode is
            // not called here.
            result = 31 * result + 19;
        } else {
            // Example: a star projection whose kind hashes to h hashes as 31*h+17, whatever its
            // type.
            result = 31 * result + (isStarProjection() ? 17 : getType().hashCode());
        }
        return result;
    }

    @Override
    public String toString() {
        if (isStarProjection()) {
            return "*";
        }

        if (getProjectionKind() == Variance.INVARIANT) {
            return getType().toString();
        }

        // Example: an out projection of String prints as the kind's text, a space, then String.
        return getProjectionKind() + " " + getType();
    }
}
