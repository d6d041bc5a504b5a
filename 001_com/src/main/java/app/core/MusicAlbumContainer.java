package app.core;

/**
 * A DIDL-Lite music album container (cling's MusicAlbum, renamed).
 */
public class MusicAlbumContainer extends AlbumContainer {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.container.album.musicAlbum");

    public MusicAlbumContainer(DidlObject other) {
        super(other);
    }
}
