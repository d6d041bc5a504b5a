// Stand-in for com.android.contacts.business.IBusinessHallService, the contacts app's SIM calibration
// (business hall) service interface (a device service; no registry serves it): called members only. A
// service in this process is taken as it is; a remote one is not reached (null: nothing is asked).
package com.android.contacts.business;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBusinessHallService extends IInterface {
    /** Asks for the SIM in the slot to be calibrated; 0 when the request is taken, the callback gets the result. */
    int inquire(int slotId, IBusinessHallInquireCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IBusinessHallService {
        private static final String DESCRIPTOR = "com.android.contacts.business.IBusinessHallService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBusinessHallService asInterface(IBinder obj) {
            IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IBusinessHallService ? (IBusinessHallService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
