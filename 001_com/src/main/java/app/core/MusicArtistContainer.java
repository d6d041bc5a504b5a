package app.core;

/**
 * A DIDL-Lite music artist container (cling's MusicArtist, renamed).
 */
public class MusicArtistContainer extends PersonContainer {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.container.person.musicArtist");

    public MusicArtistContainer(DidlObject other) {
        super(other);
    }
}
