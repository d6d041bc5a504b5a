package app.core;

/**
 * A DIDL-Lite storage system container (cling's StorageSystem, renamed).
 */
public class StorageContainer extends DidlObject {
    public static final DidlProperties.ClassName CLASS_STORAGE_SYSTEM = new DidlProperties.ClassName("object.container.storageSystem");

    public StorageContainer(DidlObject other) {
        super(other);
    }
}
