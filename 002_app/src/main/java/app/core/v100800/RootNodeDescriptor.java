/*
 * Describes a single fixed root node for the Stetho element inspector: named root, typed
 * DOCUMENT_NODE, with a null node value and children taken from the children field. The attribute,
 * style, owner-document, removal and edit callbacks all do nothing.
 */
package app.core.v100800;

import com.facebook.stetho.common.ArrayListAccumulator;
import com.facebook.stetho.inspector.elements.Document;
import com.facebook.stetho.inspector.elements.NodeType;

public final class RootNodeDescriptor extends NodeDescriptorBase {
    public ChildNodeList children;

    @Override
    public final void getAttributes(Object obj, Document.AttributeListAccumulator attributeListAccumulator) {
    }

    @Override
    public final void getChildren(Object obj, ArrayListAccumulator arrayListAccumulator) {
        // The list object itself is stored as one child, not its entries one by one.
        arrayListAccumulator.store(this.children);
    }

    @Override
    public final void getStyles(Object obj, StyleAccumulator styleAccumulator) {
    }

    @Override
    public final String getLocalName(Object obj) {
        return "root";
    }

    @Override
    public final String getNodeName(Object obj) {
        return "root";
    }

    @Override
    public final NodeType getNodeType(Object obj) {
        return NodeType.DOCUMENT_NODE;
    }

    @Override
    public final String getNodeValue(Object obj) {
        return null;
    }

    @Override
    public final void getOwnerDocument(ResultSender resultSender, Object obj) {
    }

    @Override
    public final void setAttribute(Object obj, String str, AttributeValue attributeValue) {
    }

    @Override
    public final void onRemoved(Object obj) {
    }

    @Override
    public final void setAttributeValue(Object obj, String str, String str2) {
    }

    @Override
    public final void clearAttributes(Object obj) {
    }
}
