/*
 * Generic pair of a lower and an upper value, both fixed at construction, with value-based
 * equality, hashing and a readable string form. Each value has two getters that read the same
 * field.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds a pair of approximate values, one lower and one upper
 */
public final class ApproximationBounds<T> {
    public final T lower;
    public final T upper;

    public ApproximationBounds(T lower, T upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public T getLower() {
        return this.lower;
    }

    public T getUpper() {
        return this.upper;
    }

    /**
     * Returns the same field as getLower; both names read the one lower value.
     */
    public T getLowerValue() {
        return this.lower;
    }

    public T getUpperValue() {
        return this.upper;
    }

    /**
     * Two bounds are equal when both lower and upper match by Intrinsics.areEqual; the type
     * parameter is not compared.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApproximationBounds)) {
            return false;
        }
        ApproximationBounds approximationBounds = (ApproximationBounds) obj;
        if (!Intrinsics.areEqual(this.lower, approximationBounds.lower)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.upper, approximationBounds.upper)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the two hashes as 31 * hash(lower) + hash(upper), with null counting as 0; for
     * example, a null lower and an upper hashing to 7 gives 7. Equals also treats two nulls as
     * equal, so equal bounds always share a hash.
     */
    @Override
    public int hashCode() {
        T lowerValue = this.lower;
        int i = 0;
        int hashCode = (lowerValue == null ? 0 : lowerValue.hashCode()) * 31;
        T upperValue = this.upper;
        if (upperValue != null) {
            i = upperValue.hashCode();
        }
        return hashCode + i;
    }

    @Override
    @NotNull
    public String toString() {
        return "ApproximationBounds(lower=" + this.lower + ", upper=" + this.upper + ')';
    }
}
