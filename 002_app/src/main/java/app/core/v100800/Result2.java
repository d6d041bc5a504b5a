package app.core.v100800;

import java.util.Arrays;

/**
 * Pairs a value with an error; either may be null.
 */
public final class Result2 {
  public final Object value;
  public final Throwable error;

  public Result2(Object value, Throwable error) {
    this.value = value;
    this.error = error;
  }

  public Result2(Object value) {
    this(value, null);
  }

  public Result2(Throwable error) {
    this(null, error);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof Result2)) {
      return false;
    }
    Result2 other2 = (Result2) other;
    // Two results match when this value is non-null and equals the other value.
    if (this.value != null && Intrinsics.areEqual(this.value, other2.value)) {
      return true;
    }
    // Errors are compared by their toString text, so distinct instances with the same message
    // count as equal.
    if (this.error != null && other2.error != null) {
      return Intrinsics.areEqual(this.error.toString(), other2.error.toString());
    }
    // Two results with neither side set are equal.
    return this.value == null && other2.value == null && this.error == other2.error;
  }

  @Override
  public int hashCode() {
    // The hash covers the error text, matching how equals compares errors.
    return Arrays.hashCode(new Object[]{this.value, this.error == null ? null : this.error.toString()});
  }
}
