/*
 * Supplies Kotlin reflection's JavaSourceElementFactory for elements read through runtime
 * reflection. The shared INSTANCE wraps each element in an ElementSource. ElementSource keeps the
 * element and always reports SourceFile.NO_SOURCE_FILE as its containing file.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.load.java.sources.JavaSourceElementFactory;
import kotlin.reflect.jvm.internal.impl.load.java.sources.JavaSourceElement;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaElement;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 * Creates source elements for runtime Java elements, which have no containing source file.
 */
public final class SourceElementFactory implements JavaSourceElementFactory {
    @NotNull
    public static final SourceElementFactory INSTANCE = new SourceElementFactory();

    /**
     * The private constructor leaves INSTANCE as the way to get this factory.
     */
    private SourceElementFactory() {}

    @Override
    @NotNull
    public JavaSourceElement source(@NotNull JavaElement javaElement) {
        // Throws immediately on a null element, before the cast.
        Intrinsics.checkNotNullParameter(javaElement, "javaElement");
        // Throws ClassCastException if the element is not a ReflectJavaElement.
        return new ElementSource((ReflectJavaElement) javaElement);
    }

    /**
     * Holds one ReflectJavaElement, checked non-null on construction, and exposes it as a
     * JavaSourceElement.
     */
    public static final class ElementSource implements JavaSourceElement {
        @NotNull
        public final ReflectJavaElement javaElement;

        public ElementSource(@NotNull ReflectJavaElement javaElement) {
            Intrinsics.checkNotNullParameter(javaElement, "javaElement");
            this.javaElement = javaElement;
        }

        @Override
        @NotNull
        public SourceFile getContainingFile() {
            SourceFile file = SourceFile.NO_SOURCE_FILE;
            // Guards the platform constant against null and throws if it is null; otherwise the
            // same shared NO_SOURCE_FILE is returned for every element.
            Intrinsics.checkNotNullExpressionValue(file, "NO_SOURCE_FILE");
            return file;
        }

        @Override
        @NotNull
        public ReflectJavaElement getJavaElement() {
            return javaElement;
        }

        @Override
        @NotNull
        public String toString() {
            // The nested class name uses $, for example
            // "app.core.SourceElementFactory$ElementSource: " followed by the element's own
            // toString.
            return ElementSource.class.getName() + ": " + getJavaElement();
        }
    }
}
