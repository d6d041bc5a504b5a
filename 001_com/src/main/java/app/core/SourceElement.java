/*
 * Declares one accessor for the containing file, plus NO_SOURCE, a shared instance that returns
 * NamedItem2.EMPTY and prints as NO_SOURCE.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public interface SourceElement {
    @NotNull
    NamedItem2 getContainingFile();

    SourceElement NO_SOURCE = new SourceElement() {
        @Override
        public @NotNull NamedItem2 getContainingFile() {
            NamedItem2 file = NamedItem2.EMPTY;
            // Enforces the @NotNull contract at runtime: if EMPTY were null, reportNull would
            // throw IllegalStateException instead of letting null escape.
            if (file == null) {
                reportNull(0);
            }

            return file;
        }

        @Override
        public String toString() {
            return "NO_SOURCE";
        }

        // Fails when a @NotNull method would return null
        public static void reportNull(int i11) {
            String s = String.format("@NotNull method %s.%s must not return null",
                    "kotlin/reflect/jvm/internal/impl/descriptors/SourceElement$1", "getContainingFile");
            throw new IllegalStateException(s);
        }
    };
}
