/*
 * Adds an optional role to TextNode. writeToElement copies toString into a DOM element's text and
 * sets a role attribute only when role is non-null; the one-argument constructor leaves role null.
 */
package app.core;

import org.w3c.dom.Element;

public class RoleNode extends TextNode {
    public String role;

    public RoleNode(String text) {
        super(text);
    }

    public String getRole() {
        return this.role;
    }

    public RoleNode(String text, String role) {
        super(text);
        this.role = role;
    }

    public void writeToElement(Element element) {
        element.setTextContent(toString());
        if (getRole() != null) {
            element.setAttribute("role", getRole());
        }
    }
}
