// Stand-in for com.android.contacts.business.IBusinessHallInquireCallback of the contacts app's SIM
// calibration service (a device service; no registry serves it): called members only.
package com.android.contacts.business;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IBusinessHallInquireCallback extends IInterface {
    void onFinish(int res);

    abstract class Stub extends Binder implements IBusinessHallInquireCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
