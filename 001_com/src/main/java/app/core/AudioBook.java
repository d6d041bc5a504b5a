package app.core;

/**
 * A DIDL-Lite audio book (cling's AudioBook).
 */
public class AudioBook extends AudioItem {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.item.audioItem.audioBook");

    public AudioBook(DidlItem other) {
        super(other);
    }
}
