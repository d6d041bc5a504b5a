package app.core;

/**
 * A DIDL-Lite playlist container (cling's PlaylistContainer).
 */
public class PlaylistContainer extends DidlObject {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.container.playlistContainer");

    public PlaylistContainer(DidlObject other) {
        super(other);
    }
}
