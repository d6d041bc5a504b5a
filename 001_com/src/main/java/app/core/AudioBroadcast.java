package app.core;

/**
 * A DIDL-Lite audio broadcast (cling's AudioBroadcast).
 */
public class AudioBroadcast extends AudioItem {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.item.audioItem.audioBroadcast");

    public AudioBroadcast(DidlItem other) {
        super(other);
    }
}
