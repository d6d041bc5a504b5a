/*
 * Holds a constant ResultSender built from the three keys "nm", "hd" and "it"; the class cannot be
 * instantiated.
 */
package app.core.v100800;

public final class FieldKeys {
    public static final ResultSender FIELD_KEYS = ResultSender.of("nm", "hd", "it");

    private FieldKeys() {
    }
}
