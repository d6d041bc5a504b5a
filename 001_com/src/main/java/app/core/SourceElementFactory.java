package app.core;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 * Creates source elements for runtime Java elements, which have no containing source file.
 */
public final class SourceElementFactory implements JavaSourceElementFactory {
    @NotNull
    public static final SourceElementFactory INSTANCE = new SourceElementFactory();

    /**
     * Only the single INSTANCE is used.
     */
    private SourceElementFactory() {}

    @Override
    @NotNull
    public JavaSourceElement createSourceElement(@NotNull JavaElement javaElement) {
        Intrinsics.checkNotNullParameter(javaElement, "javaElement");
        // Throws ClassCastException if the element is not a RuntimeJavaElement.
        return new ElementSource((RuntimeJavaElement) javaElement);
    }

    public static final class ElementSource implements JavaSourceElement {
        @NotNull
        public final RuntimeJavaElement javaElement;

        public ElementSource(@NotNull RuntimeJavaElement javaElement) {
            Intrinsics.checkNotNullParameter(javaElement, "javaElement");
            this.javaElement = javaElement;
        }

        @Override
        @NotNull
        public NamedItem2 getContainingFile() {
            // Runtime elements always report the shared no-source-file marker as their file.
            NamedItem2 file = NamedItem2.NO_SOURCE_FILE;
            Intrinsics.checkNotNullExpressionValue(file, "NO_SOURCE_FILE");
            return file;
        }

        @Override
        @NotNull
        public RuntimeJavaElement getJavaElement() {
            return javaElement;
        }

        @Override
        @NotNull
        public String toString() {
            return ElementSource.class.getName() + ": " + getJavaElement();
        }
    }
}
