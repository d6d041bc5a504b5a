package app.core.v100800;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;

import org.brivirel.render.lite.XViewModel;
import org.json.JSONObject;

/**
 * A node of a card's virtual tree. Each node gets a process-unique id (read as nodeId and as
 * index) and belongs to the view model that compiled it (read as scope, owner and viewModel).
 * A "fragment" node is composed: it groups children and has no native view of its own.
 */
public class VNode {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public final int docId;
    public final XViewModel scope;
    public final String tagName;
    public final int nodeId;
    public VNode parent;
    public final ArrayList<VNode> children = new ArrayList<>();
    public final HashMap<String, Object> attrs = new HashMap<>();
    public final JSONObject meta = new JSONObject();

    public VNode(int docId, XViewModel scope, String tagName) {
        this.docId = docId;
        this.scope = scope;
        this.tagName = tagName;
        this.nodeId = NEXT_ID.getAndIncrement();
    }

    public int getIndex() {
        return nodeId;
    }

    public XViewModel getOwner() {
        return scope;
    }

    public XViewModel getViewModel() {
        return scope;
    }

    public boolean isComposed() {
        return "fragment".equals(tagName);
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public VNode getChild(int i) {
        return i >= 0 && i < children.size() ? children.get(i) : null;
    }

    public VNode child(int i) {
        return getChild(i);
    }

    /**
     * Calls the action on each child in order, over a copy so the action may remove children.
     */
    public void forEachChild(Function1<VNode, Boolean> action) {
        for (VNode child : new ArrayList<>(children)) {
            action.invoke(child);
        }
    }
}
