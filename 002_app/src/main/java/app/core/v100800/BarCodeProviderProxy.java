/*
 * Sends barcode-recognition requests across a Binder. recognize writes the interface token, both
 * strings and then the image type, issues transaction 1 on remote, and treats a non-zero reply int
 * as success.
 */
package app.core.v100800;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BarCodeProviderProxy implements BarCodeProvider {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final boolean recognize(int imageType, String originImageData, String imagePath) throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // Parcel fields are positional, so this write order and the receiver's read order must
            // agree.
            _data.writeInterfaceToken("com.nearme.instant.barcode.IBarCodeProvider");
            _data.writeString(originImageData);
            _data.writeString(imagePath);
            _data.writeInt(imageType);
            this.remote.transact(1, _data, _reply, 0);
            // Rethrows an exception the remote side recorded in the reply, before the result int
            // is read.
            _reply.readException();
            if (_reply.readInt() != 0) {
                _result = true;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
