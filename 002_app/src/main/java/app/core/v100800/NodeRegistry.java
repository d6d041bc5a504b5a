/*
 * Root node group that is its own root and also indexes nodes by id. addNode and removeNode
 * recurse through the children of each group, so a whole subtree is indexed or dropped in one
 * call.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.HashMap;

public final class NodeRegistry extends NodeGroup {

    public final HashMap<Integer, Node> nodesById;
    public RenderContext context;

    public NodeRegistry(final RenderContext context) {
        super(null, -1, null);
        nodesById = new HashMap<>();
        this.root = this;
        this.context = context;
    }

    public final Node getNode(final int id) {
        return nodesById.get(id);
    }

    public final void addNode(final Node node) {
        // put overwrites, so a second node with the same id replaces the first one in the index.
        nodesById.put(node.id, node);
        if (node instanceof NodeGroup) {
            for (Node child : (ArrayList<Node>) ((NodeGroup) node).children) {
                addNode(child);
            }
        }
    }

    public final void removeNode(final Node node) {
        // Removal goes by id, so it drops whatever node is currently stored under that id.
        nodesById.remove(Integer.valueOf(node.id));
        if (node instanceof NodeGroup) {
            for (Node child : (ArrayList<Node>) ((NodeGroup) node).children) {
                removeNode(child);
            }
        }
    }
}
