/*
 * Extension-style helpers that turn an index into a metadata NameResolver into a ClassId or a
 * Name, checking the receiver and the result for null.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ClassIdsKt {
    @NotNull
    public static final ClassId getClassId(@NotNull NameResolver nameResolver, int i) {
        Intrinsics.checkNotNullParameter(nameResolver, "<this>");
        // Both lookups use the same index, so the qualified name and the local flag describe one
        // entry.
        ClassId classId = ClassId.Companion.fromString(nameResolver.getQualifiedClassName(i), nameResolver.isLocalClassName(i));
        Intrinsics.checkNotNullExpressionValue(classId, "fromString(getQualifiedC\u2026 isLocalClassName(index))");
        return classId;
    }

    @NotNull
    public static final Name getClassName(@NotNull NameResolver nameResolver, int i) {
        Intrinsics.checkNotNullParameter(nameResolver, "<this>");
        // guessByFirstCharacter decides from the string's first character whether the Name is
        // special or ordinary.
        Name name = Name.guessByFirstCharacter(nameResolver.getString(i));
        Intrinsics.checkNotNullExpressionValue(name, "guessByFirstCharacter(getString(index))");
        return name;
    }
}
