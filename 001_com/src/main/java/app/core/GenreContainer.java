package app.core;

/**
 * A DIDL-Lite genre container (cling's GenreContainer).
 */
public class GenreContainer extends DidlObject {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.container.genre");

    public GenreContainer() {
        setClazz(CLASS);
    }

    public GenreContainer(DidlObject other) {
        super(other);
    }

    public GenreContainer(String id, String parentID, String title, String creator, Integer childCount) {
        super(id, parentID, title, creator, CLASS, childCount);
    }
}
