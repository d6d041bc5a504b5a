package app.core;

/**
 * A DIDL-Lite movie genre container (cling's MovieGenre, renamed).
 */
public class MovieGenreContainer extends GenreContainer {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.container.genre.movieGenre");

    public MovieGenreContainer(DidlObject other) {
        super(other);
    }
}
