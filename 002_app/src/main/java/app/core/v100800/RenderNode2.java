package app.core.v100800;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One render action for a node of a page: what to do (type, also read and written as actionType,
 * with actionName as its name), on which node, and the attributes and styles it carries. For
 * example type 2 "removeElement" and type 17 "updateElement"; 11 closes the page's first render.
 */
public class RenderNode2 {
    public int type;
    public String actionName;
    public String tagName;
    public int nodeId;
    public int pageId;
    public int parentId;
    public int index;
    public final HashMap<String, Object> attributes = new HashMap<>();
    public final HashMap<String, Object> styles = new HashMap<>();
    public final ArrayList<String> events = new ArrayList<>();
    public final ArrayList<RenderNode2> children = new ArrayList<>();

    public int getActionType() {
        return type;
    }

    public void setActionType(int actionType) {
        this.type = actionType;
    }
}
