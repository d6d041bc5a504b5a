/*
 * Cache key made of a component list and a generation number; keys are equal only when their
 * classes match exactly, their generations match and their components compare equal through kk1.a.
 */
package app.core.v100800;

import java.util.Arrays;

public final class CacheKey3 {
  public final KeyParts components;
  public final long generation;

  public CacheKey3(KeyPartsArray components, long generation) {
    this.generation = generation;
    this.components = components;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null || !kk1.a(CacheKey3.class, other.getClass())) return false;
    CacheKey3 otherKey = (CacheKey3) other;
    return generation == otherKey.generation && kk1.a(components, otherKey.components);
  }

  @Override
  public int hashCode() {
    long _generation = generation;
    int result = (int) _generation;
    // The constructor only accepts a KeyPartsArray, so this cast holds for every instance.
    result = result * 31 + Arrays.hashCode(((KeyPartsArray) this.components).values);
    return result;
  }
}
