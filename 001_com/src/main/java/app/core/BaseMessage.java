package app.core;

import java.util.Arrays;

/**
 * A DIDL-Lite image item (cling's ImageItem, renamed).
 */
public class BaseMessage extends DidlItem {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.item.imageItem");

    public BaseMessage() {
        setClazz(CLASS);
    }

    public BaseMessage(DidlItem other) {
        super(other);
    }

    public BaseMessage(String id, String parentID, String title, String creator, MediaResource... resources) {
        super(id, parentID, title, creator, CLASS);
        if (resources != null) {
            getResources().addAll(Arrays.asList(resources));
        }
    }
}
