package app.core;

/**
 * A DIDL-Lite storage volume container (cling's StorageVolume, renamed).
 */
public class StorageVolumeContainer extends DidlObject {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.container.storageVolume");

    public StorageVolumeContainer(DidlObject other) {
        super(other);
    }
}
