/*
 * Holder of text styling strings and a fitText flag, defaulting to empty strings and true, with
 * short keys in toString. The int constructor ignores its argument.
 */
package app.core.v100800;

public final class TextAttributes {
    public String color = "";
    public String backgroundColor = "";
    public String textColor = "";
    public String textBackgroundColor = "";
    public boolean fitText = true;
    public String backgroundImage = "";

    public TextAttributes() {
        this(0);
    }

    @Override
    public final String toString() {
        return "att(c=" + this.color + ",bgC=" + this.backgroundColor + ",tC=" + this.textColor + ",tBgC=" + this.textBackgroundColor + ",fT=" + this.fitText + " ,bgIM=" + this.backgroundImage + ")";
    }

    public TextAttributes(int i) {
    }
}
