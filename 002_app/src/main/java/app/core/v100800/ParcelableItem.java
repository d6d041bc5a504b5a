/*
 * Makes a result receiver Parcelable by carrying a binder for the
 * android.support.v4.os.IResultReceiver interface. When written, the object sends the binder of
 * its receiver, creating a ResultReceiverStub for itself if it has none. When read, it holds a
 * callback, and send forwards each result code and bundle through that callback.
 */
package app.core.v100800;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class ParcelableItem implements Parcelable {
   public static final Parcelable.Creator<ParcelableItem> CREATOR = new ParcelableCreator();
   public IResultCallback receiver;

   public ParcelableItem(Parcel parcel) {
      IBinder binder = parcel.readStrongBinder();
      IResultCallback callback;
      if (binder == null) {
         callback = null;
      } else {
         // queryLocalInterface returns non-null only for a binder in this process, which is then
         // used directly; a remote binder is wrapped in a ResultReceiverProxy.
         IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
         if (localInterface != null && localInterface instanceof IResultCallback) {
            callback = (IResultCallback)localInterface;
         } else {
            ResultReceiverProxy proxy = new ResultReceiverProxy();
            proxy.binder = binder;
            callback = proxy;
         }
      }

      this.receiver = callback;
   }

   /**
    * Empty hook for subclasses; nothing in this class calls it.
    */
   public void onReceiveResult(int resultCode, Bundle resultData) {
   }

   public final void send(int resultCode, Bundle resultData) {
      IResultCallback callback = this.receiver;
      // A null receiver makes send a no-op, and a RemoteException is swallowed, so the caller gets
      // no sign of failure.
      if (callback != null) {
         try {
            callback.sendResult(resultCode, resultData);
         } catch (RemoteException e) {
         }
      }

   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      // The lock ensures concurrent writes create only one stub, and after the first write
      // receiver stays non-null.
      synchronized(this) {
         if (this.receiver == null) {
            this.receiver = new ResultReceiverStub(this);
         }

         dest.writeStrongBinder(this.receiver.asBinder());
      }
   }
}
