package app.core;

/**
 * A DIDL-Lite album container (cling's Album, renamed).
 */
public class AlbumContainer extends DidlObject {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.container.album");

    public AlbumContainer(DidlObject other) {
        super(other);
    }
}
