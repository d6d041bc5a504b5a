/*
 * Key that pairs a safe-cast function with a base key. It flattens nested typed keys, so the
 * stored base is never itself a TypedKey.
 */
package app.core.v100800;

import kotlin.jvm.functions.Function1;
import app.core.v100800.kk1;

public abstract class TypedKey implements Logger3 {
  public final Function1 safeCast;
  public final Logger3 baseKey;

  public TypedKey(Logger3 baseKey, Function1 safeCast) {
    kk1.f(baseKey, "baseKey");
    kk1.f(safeCast, "safeCast");
    this.safeCast = safeCast;
    // Passing a TypedKey as the base stores that key's own base instead, so keys built on keys
    // share one root.
    this.baseKey = baseKey instanceof TypedKey ? ((TypedKey) baseKey).baseKey : baseKey;
  }
}
