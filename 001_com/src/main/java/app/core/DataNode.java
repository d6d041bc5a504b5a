package app.core;

import org.w3c.dom.Element;

/**
 * An element of a message-box document (cling's MessageElement, renamed) over a DOM element.
 */
public class DataNode {

    public final Element element;

    public DataNode(Element element) {
        this.element = element;
    }

    /** Appends a child element of this name and returns it. */
    public DataNode child(String name) {
        Element child = element.getOwnerDocument().createElement(name);
        element.appendChild(child);
        return new DataNode(child);
    }

    /** Sets the element's text. */
    public void setValue(String value) {
        element.setTextContent(value);
    }
}
