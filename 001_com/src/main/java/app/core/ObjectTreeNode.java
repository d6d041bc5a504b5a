package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree ObjectTreeModel shows: its child nodes, in order.
 */
public class ObjectTreeNode {
    public final List<ObjectTreeNode> children = new ArrayList<>();

    public List<ObjectTreeNode> getChildren() {
        return children;
    }
}
