package app.core;

/**
 * A DIDL-Lite audio item (cling's AudioItem).
 */
public class AudioItem extends DidlItem {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.item.audioItem");

    public AudioItem(DidlItem other) {
        super(other);
    }
}
