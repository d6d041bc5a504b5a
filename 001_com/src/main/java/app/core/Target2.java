/*
 * Declares one method that returns a non-null KotlinType.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import org.jetbrains.annotations.NotNull;

public interface Target2 {
  @NotNull
  KotlinType getType();
}
