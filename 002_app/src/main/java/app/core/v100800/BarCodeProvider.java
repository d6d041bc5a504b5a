package app.core.v100800;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote bar code recogniser (interface token com.nearme.instant.barcode.IBarCodeProvider) that BarCodeProviderProxy
 * calls.
 */
public interface BarCodeProvider extends IInterface {
    boolean recognize(int imageType, String originImageData, String imagePath) throws RemoteException;
}
