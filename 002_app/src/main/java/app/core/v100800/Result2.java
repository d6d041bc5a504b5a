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
    // Two results match when their values are equal and their errors match.
    if (!Intrinsics.areEqual(this.value, other2.value)) {
      return false;
    }
    if (this.error == null || other2.error == null) {
      return this.error == other2.error;
    }
    // Errors are compared by their toString text, so distinct instances with the same message
    // count as equal.
    return Intrinsics.areEqual(this.error.toString(), other2.error.toString());
  }

  @Override
  public int hashCode() {
    // The hash covers the error text, matching how equals compares errors.
    return Arrays.hashCode(new Object[]{this.value, this.error == null ? null : this.error.toString()});
  }
}
