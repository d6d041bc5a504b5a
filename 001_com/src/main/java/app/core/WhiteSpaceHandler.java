package app.core;

/**
 * A cover view's CSS white-space style ("normal" when unset): whether its text stays on one line
 * ("nowrap") and how the text's white space is shown. "normal" and "nowrap" fold each run of white
 * space, line breaks included, into one space; "pre-line" keeps the line breaks; "pre" and
 * "pre-wrap" keep all white space.
 */
public class WhiteSpaceHandler {
    private String whiteSpace = "normal";

    public void setWhiteSpace(String whiteSpace) {
        this.whiteSpace = whiteSpace == null ? "normal" : whiteSpace.trim();
    }

    public boolean isSingleLine() {
        return "nowrap".equals(whiteSpace);
    }

    public String processText(String text) {
        if (text == null || "pre".equals(whiteSpace) || "pre-wrap".equals(whiteSpace)) {
            return text;
        }
        if ("pre-line".equals(whiteSpace)) {
            return text.replaceAll("[ \\t\\f\\r]*\\n[ \\t\\f\\r]*", "\n").replaceAll("[ \\t\\f\\r]+", " ");
        }
        return text.replaceAll("\\s+", " ");
    }
}
