package app.core.v100800;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote bar code recogniser (interface token com.nearme.instant.barcode.IBarCodeProvider) that BarCodeProviderProxy
 * calls; registered in the app as "BarCodeProvider", which system.barcode asks for its scanner permission.
 */
public interface BarCodeProvider extends IInterface {
    boolean recognize(int imageType, String originImageData, String imagePath) throws RemoteException;

    /**
     * Whether the app clientId may open the system scanner of scanType (system.barcode's
     * smartScan). Chosen here: the scanner app's per-type rules are not in the tree, so it refuses.
     */
    default boolean checkPermission(int scanType, String clientId) {
        return false;
    }
}
