/*
 * Holds the outcome of a load as either a value or an error, never both as set by its
 * constructors. Equality treats two results as equal when the values are equal, or else when both
 * carry errors whose toString text matches. Two results with null value and null error equal each
 * other only if they are the same instance.
 */
package app.core.v100800;

import java.util.Arrays;

public final class LoadResult {
    public final Object value;
    public final Throwable error;

    public LoadResult(ResultValue value) {
        this.value = value;
        this.error = null;
    }

    public LoadResult(Throwable error) {
        this.value = null;
        this.error = error;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoadResult)) {
            return false;
        }
        LoadResult o = (LoadResult) other;
        Object thisValue = this.value;
        if (thisValue != null && thisValue.equals(o.value)) {
            return true;
        }
        Throwable oE = o.error;
        if (oE == null) {
            return false;
        }
        Throwable e = this.error;
        if (e == null) {
            return false;
        }
        return e.toString().equals(oE.toString());
    }

    @Override
    public final int hashCode() {
        // Hashes the error by its toString text, matching how equals compares errors, so results
        // with equivalent errors land in the same bucket.
        Object[] objArr = {this.value, this.error == null ? null : this.error.toString()};
        return Arrays.hashCode(objArr);
    }
}
