package app.core;

/**
 * A node of text; its text is what it prints (RoleNode writes it as an element's content).
 */
public class TextNode {
    public final String text;

    public TextNode(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
