package app.core;

/**
 * A DIDL-Lite storage folder container (cling's StorageFolder, renamed).
 */
public class StorageFolderContainer extends DidlObject {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.container.storageFolder");

    public StorageFolderContainer(DidlObject other) {
        super(other);
    }
}
