/*
 * Wraps a runtime enum constant as a Java enum annotation argument, and derives the enum's class
 * id and entry name from that constant by reflection.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaEnumValueAnnotationArgument;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EnumValueHolder extends AnnotationArgument implements JavaEnumValueAnnotationArgument {
  @NotNull
  public final Enum<?> enumValue;

  public EnumValueHolder(@Nullable Name name, @NotNull Enum<?> value) {
    super(name);
    this.enumValue = value;
  }

  @Nullable
  @Override
  public ClassId getEnumClassId() {
    Class<?> clazz = this.enumValue.getClass();
    // A constant that has its own body is an instance of an anonymous subclass, for which isEnum
    // is false; the enclosing class is then the declaring enum.
    if (!clazz.isEnum()) {
      clazz = clazz.getEnclosingClass();
    }

    return ReflectClassUtilKt.getClassId(clazz);
  }

  @Nullable
  @Override
  public Name getEntryName() {
    return Name.identifier(this.enumValue.name());
  }
}
