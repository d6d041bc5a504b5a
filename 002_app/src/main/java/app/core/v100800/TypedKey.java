package app.core.v100800;

import app.core.v100800.kk1;

public abstract class TypedKey implements Logger3 {
  public final OneArgFunction safeCast;
  public final Logger3 baseKey;

  public TypedKey(Logger3 baseKey, OneArgFunction safeCast) {
    kk1.f(baseKey, "baseKey");
    kk1.f(safeCast, "safeCast");
    this.safeCast = safeCast;
    // Nested keys are flattened, so baseKey always points at a non-TypedKey root.
    this.baseKey = baseKey instanceof TypedKey ? ((TypedKey) baseKey).baseKey : baseKey;
  }
}
