/*
 * Resolves Kotlin metadata name indexes into strings using a string table and a qualified-name
 * table. resolveParts walks a name entry up through its parents and sorts each short name into
 * package parts or class parts. getQualifiedClassName and isLocalClassName both build on that
 * walk. getString reads the string table directly.
 */
package app.core;

import java.util.LinkedList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver;

import kotlin.Triple;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

import org.jetbrains.annotations.NotNull;

public final class StringNameResolver implements NameResolver {
    
    public StringNameResolver(@NotNull ProtoBuf.StringTable strings, @NotNull ProtoBuf.QualifiedNameTable qualifiedNames) {
        this.strings = strings;
        this.qualifiedNames = qualifiedNames;
    }

    @Override
    @NotNull
    public String getQualifiedClassName(int index) {
        Triple<List<String>, List<String>, Boolean> parts = resolveParts(index);
        // Package parts are joined with "/" and class parts with ".", with no limit. For example,
        // package [kotlin, collections] and class [Map, Entry] give
        // "kotlin/collections/Map.Entry", and an empty package gives just "Map.Entry".
        String packageName = CollectionsKt.joinToString(parts.component1(), "/", "", "", -1, "...", null);
        String className = CollectionsKt.joinToString(parts.component2(), ".", "", "", -1, "...", null);
        if (parts.component1().isEmpty()) {
            return className;
        }
        return packageName + '/' + className;
    }

    @Override
    public boolean isLocalClassName(int index) {
        return resolveParts(index).getThird().booleanValue();
    }

    @Override
    @NotNull
    public String getString(int index) {
        return this.strings.getString(index);
    }

    public final Triple<List<String>, List<String>, Boolean> resolveParts(int index) {
        LinkedList<String> packageParts = new LinkedList<>();
        LinkedList<String> classParts = new LinkedList<>();
        boolean local = false;
        // Walks from the given entry to the root, where a parent index of -1 ends the loop.
        // addFirst puts outer names first, so the parts come out from outermost to innermost. A
        // LOCAL entry joins the class parts and marks the whole name local; other kinds are
        // skipped.
        while (index != -1) {
            ProtoBuf.QualifiedNameTable.QualifiedName qualifiedName = this.qualifiedNames.getQualifiedName(index);
            String string = this.strings.getString(qualifiedName.getShortName());
            ProtoBuf.QualifiedNameTable.QualifiedName.Kind kind = qualifiedName.getKind();
            switch (kind) {
                case CLASS:
                    classParts.addFirst(string);
                    break;
                case PACKAGE:
                    packageParts.addFirst(string);
                    break;
                case LOCAL:
                    classParts.addFirst(string);
                    local = true;
                    break;
                default:
                    break;
            }
            index = qualifiedName.getParentQualifiedName();
        }
        return new Triple<>(packageParts, classParts, Boolean.valueOf(local));
    }

    @NotNull
    public final ProtoBuf.StringTable strings;

    @NotNull
    public final ProtoBuf.QualifiedNameTable qualifiedNames;
}
