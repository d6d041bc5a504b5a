/*
 * Bean carrying a style sheet id and text, both marked required; its private constructor allows
 * creation only inside the class or through reflection.
 */
package app.core.v100800;

public final class StyleSheetTextParams implements Bean {
    @FieldRequired(required = true)
    public String styleSheetId;
    @FieldRequired(required = true)
    public String text;

    private StyleSheetTextParams() {
    }
}
