package app.core;

/**
 * A DIDL-Lite item (cling's Item, renamed).
 */
public class DidlItem extends DidlProperties {

    public DidlItem() {
    }

    public DidlItem(DidlItem other) {
        super(other);
    }

    public DidlItem(String id, String parentID, String title, String creator, ClassName clazz) {
        super(id, parentID, title, creator, clazz);
    }
}
