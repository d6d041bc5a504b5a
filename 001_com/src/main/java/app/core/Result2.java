package app.core;

import java.util.Arrays;

/**
 * Represents the result of an operation that either returns a value or an error.
 */
public final class Result2 {
    /**
     * Exactly one side is set by each constructor; a value constructor with null leaves both null.
     */
    public final Object value;
    public final Throwable error;

    public Result2(Object value) {
        this.value = value;
        this.error = null;
    }

    public Result2(Throwable error) {
        this.value = null;
        this.error = error;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Result2)) {
            return false;
        }
        Result2 that = (Result2) other;
        // Equal values count only when this value is not null; otherwise errors are compared by
        // their toString text, and two results with neither side set are equal.
        if (this.value != null && EqualsUtil.areEqual(this.value, that.value)) {
            return true;
        }
        if (this.error == null || that.error == null) {
            return this.value == null && that.value == null && this.error == that.error;
        }
        return EqualsUtil.areEqual(this.error.toString(), that.error.toString());
    }

    @Override
    public final int hashCode() {
        // The hash covers the error text, matching how equals compares errors.
        return Arrays.hashCode(new Object[]{this.value, this.error == null ? null : this.error.toString()});
    }
}
