package app.core.v100800;

import android.os.IInterface;

/**
 * Binder callback handed to TaskCallback's notifyStart/notifyEnd; BinderProxy2 answers asBinder.
 */
public interface ICallbackBinder extends IInterface {
}
