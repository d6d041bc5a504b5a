/*
 * Binder stub for the media controller callback interface. It registers itself under that
 * descriptor, and onTransact unpacks each transaction code into typed arguments. Some codes go to
 * the listener methods on this object; others fetch the owning ControllerCallback through a weak
 * reference and hand it a numbered message. Those codes cast this to WeakHolder, so only
 * WeakHolder instances can handle them. If the owner has been collected, the transaction is still
 * acknowledged but nothing is delivered.
 */
package app.core.v100800;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

public abstract class MediaControllerCallbackStub extends Binder implements MediaControllerListener {
   public MediaControllerCallbackStub() {
      // attachInterface lets queryLocalInterface return this object to in-process callers asking
      // for the same descriptor.
      this.attachInterface(this, "android.support.v4.media.session.IMediaControllerCallback");
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // For this code the stub writes its descriptor into reply, answering a query for which
      // interface it implements; all other codes go to the switch.
      if (code != 1598968902) {
         switch (code) {
            case 1: {
               // Each case first checks the descriptor token, then must read the Parcel in exactly
               // the order the sender wrote it.
               data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
               String event = data.readString();
               // A leading int of 0 marks a null object and any other value means the object
               // follows; the other nullable arguments below use the same convention.
               Bundle extras = data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);
               // The owner may already have been collected, hence the null check; the transaction
               // returns true either way.
               ControllerCallback callback = (ControllerCallback) ((WeakHolder) this).ownerRef.get();
               if (callback != null) {
                  // Message numbers do not always match transaction codes: code 1 becomes message
                  // 1 but code 3 becomes message 2, while codes 9, 11, 12 and 13 keep their own
                  // numbers.
                  callback.dispatch(1, event, extras);
               }

               return true;
            }
            case 2:
               data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
               // Session destruction, metadata, queue, queue title, extras and volume changes go
               // to this object's listener methods instead of the owner.
               this.onSessionDestroyed();
               return true;
            case 3: {
               data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
               PlaybackStateCompat state = data.readInt() == 0 ? null : PlaybackStateCompat.CREATOR.createFromParcel(data);
               ControllerCallback callback = (ControllerCallback) ((WeakHolder) this).ownerRef.get();
               if (callback != null) {
                  callback.dispatch(2, state, null);
               }

               return true;
            }
            case 4:
               data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
               MediaMetadataCompat metadata = data.readInt() == 0 ? null : MediaMetadataCompat.CREATOR.createFromParcel(data);
               this.onMetadataChanged(metadata);
               return true;
            case 5:
               data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
               // The list carries its own length prefix, so no separate null marker is read here.
               this.onQueueChanged(data.createTypedArrayList(MediaSessionCompat.QueueItem.CREATOR));
               return true;
            case 6:
               data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
               CharSequence title = data.readInt() == 0 ? null : TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
               this.onQueueTitleChanged(title);
               return true;
            case 7:
               data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
               Bundle extras7 = data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);
               this.onExtrasChanged(extras7);
               return true;
            case 8:
               data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
               ParcelableVolumeInfo volumeInfo = data.readInt() == 0 ? null : ParcelableVolumeInfo.CREATOR.createFromParcel(data);
               this.onVolumeInfoChanged(volumeInfo);
               return true;
            case 9: {
               data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
               int rmc = data.readInt();
               ControllerCallback callback = (ControllerCallback) ((WeakHolder) this).ownerRef.get();
               if (callback != null) {
                  callback.dispatch(9, rmc, null);
               }

               return true;
            }
            case 10:
               data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
               // the value is read and ignored
               data.readInt();
               return true;
            case 11: {
               data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
               // Any non-zero int reads as true.
               boolean shuffleModeEnabledRequested = data.readInt() != 0;
               ControllerCallback callback = (ControllerCallback) ((WeakHolder) this).ownerRef.get();
               if (callback != null) {
                  callback.dispatch(11, shuffleModeEnabledRequested, null);
               }

               return true;
            }
            case 12: {
               data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
               int rmc12 = data.readInt();
               ControllerCallback callback = (ControllerCallback) ((WeakHolder) this).ownerRef.get();
               if (callback != null) {
                  callback.dispatch(12, rmc12, null);
               }

               return true;
            }
            case 13: {
               data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
               ControllerCallback callback = (ControllerCallback) ((WeakHolder) this).ownerRef.get();
               if (callback != null) {
                  // Code 13 carries nothing beyond the descriptor, so both dispatch arguments are
                  // null.
                  callback.dispatch(13, null, null);
               }

               return true;
            }
            default:
               // Unknown codes fall back to Binder's default handling.
               return super.onTransact(code, data, reply, flags);
         }
      } else {
         reply.writeString("android.support.v4.media.session.IMediaControllerCallback");
         return true;
      }
   }
}
