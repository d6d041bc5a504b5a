package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A DIDL-Lite container, with its child items (cling's Container, renamed).
 */
public class DidlObject extends DidlProperties {
    public Integer childCount;
    public List<DidlItem> children = new ArrayList<>();

    public DidlObject() {
    }

    public DidlObject(DidlObject other) {
        super(other);
        this.childCount = other.childCount;
        this.children = other.children;
    }

    public DidlObject(String id, String parentID, String title, String creator, ClassName clazz, Integer childCount) {
        super(id, parentID, title, creator, clazz);
        this.childCount = childCount;
    }

    public List<DidlItem> getChildren() {
        return children;
    }

    public void setChildren(List<DidlItem> children) {
        this.children = children;
    }
}
