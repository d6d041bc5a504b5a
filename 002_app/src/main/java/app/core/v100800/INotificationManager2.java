/*
 * Binder interface for posting and cancelling notifications by string uri, id and tag. Every call
 * may throw RemoteException.
 */
package app.core.v100800;

import android.app.Notification;
import android.os.IInterface;
import android.os.RemoteException;

public interface INotificationManager2 extends IInterface {
    void cancel(String uri, int id, String tag) throws RemoteException;

    void cancelAll(String uri) throws RemoteException;

    void notify(String uri, int id, String tag, Notification notification) throws RemoteException;
}
