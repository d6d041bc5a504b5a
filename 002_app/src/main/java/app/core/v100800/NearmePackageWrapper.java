/*
 * Holds a NearmePackage so it can be passed where a PlatformMarker is expected; it adds no
 * behavior of its own.
 */
package app.core.v100800;

import org.brivirel.features.nearme.NearmePackage;

public final class NearmePackageWrapper implements PlatformMarker {
    public final NearmePackage nearmePackage;

    public NearmePackageWrapper(NearmePackage nearmePackage) {
        this.nearmePackage = nearmePackage;
    }
}
