package app.core;

/**
 * A DIDL-Lite person container (cling's PersonContainer).
 */
public class PersonContainer extends DidlObject {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.container.person");

    public PersonContainer(DidlObject other) {
        super(other);
    }
}
