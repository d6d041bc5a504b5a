package app.core;

/**
 * A DIDL-Lite photo album container (cling's PhotoAlbum, renamed).
 */
public class PhotoAlbumContainer extends AlbumContainer {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.container.album.photoAlbum");

    public PhotoAlbumContainer(DidlObject other) {
        super(other);
    }
}
